/*
 * Creates the mod's single Forge network channel and binds PlayMusicMessage to it, using that
 * class's encode, decode and handle methods.
 */
package com.dralaren.mas.network;

import com.dralaren.mas.CwsmMas;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public class ModNetwork {

    private static final String VERSION = "1";

    /**
     * Each side accepts the other only if its reported protocol version equals "1".
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation(CwsmMas.MOD_ID, "main"),
            () -> VERSION,
            VERSION::equals,
            VERSION::equals
    );

    public static void register() {
        // Index 0 tags this message type on the wire, so each further type needs its own index.
        CHANNEL.registerMessage(
                0,
                PlayMusicMessage.class,
                PlayMusicMessage::encode,
                PlayMusicMessage::decode,
                PlayMusicMessage::handle
        );
    }
}
