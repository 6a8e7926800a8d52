/*
 * Mod entry point. Its constructor prepares the config folder and music list, then adds the
 * pack-finder listener to the mod event bus. It also registers the network channel, subscribes the
 * storm music handler to the game event bus, and, on the client only, registers a factory that
 * opens MasConfigScreen as the mod's config screen.
 */
package com.dralaren.mas;

import com.dralaren.mas.client.MasConfigScreen;
import com.dralaren.mas.network.ModNetwork;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod(CwsmMas.MOD_ID)
public class CwsmMas {
    public static final String MOD_ID = "cwsm_mas";

    public CwsmMas() {
        // Runs first so the folder and music.json exist before anything reads them.
        MasConfig.ensureFolders();
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        modBus.addListener(MasPackResources::onAddPackFinders);
        ModNetwork.register();
        MinecraftForge.EVENT_BUS.register(new WitherStormMusicHandler());
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ModLoadingContext.get().registerExtensionPoint(
                ConfigScreenHandler.ConfigScreenFactory.class,
                () -> new ConfigScreenHandler.ConfigScreenFactory((client, parent) -> new MasConfigScreen(parent))));
    }
}
