/*
 * Carries a track and a name to the client, where they are passed to ClientMusic.play. encode
 * writes the track and then the name, and decode reads them back in that same order, so the two
 * methods must stay in step.
 */
package com.dralaren.mas.network;

import com.dralaren.mas.client.ClientMusic;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class PlayMusicMessage {

    private final String track;
    private final String name;

    public PlayMusicMessage(String track, String name) {
        this.track = track;
        this.name = name;
    }

    public static void encode(PlayMusicMessage msg, FriendlyByteBuf buf) {
        buf.m_130070_(msg.track);
        buf.m_130070_(msg.name);
    }

    public static PlayMusicMessage decode(FriendlyByteBuf buf) {
        return new PlayMusicMessage(
                buf.m_130277_(),
                buf.m_130277_()
        );
    }

    public static void handle(PlayMusicMessage msg, Supplier<NetworkEvent.Context> ctx) {

        NetworkEvent.Context context = ctx.get();

        // Playback is queued onto the main game thread instead of running on the network thread.
        // It runs only on the client side, so a dedicated server never touches ClientMusic.
        context.enqueueWork(() ->

                DistExecutor.unsafeRunWhenOn(
                        Dist.CLIENT,
                        () -> () -> ClientMusic.play(msg.track, msg.name)
                )
        );

        // Marks the packet as handled right away, even though the playback work is only queued.
        context.setPacketHandled(true);
    }
}
