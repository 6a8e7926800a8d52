package com.dralaren.mas;

import com.dralaren.mas.network.ModNetwork;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod(CwsmMas.MOD_ID)
public class CwsmMas {
    public static final String MOD_ID = "cwsm_mas";

    public CwsmMas() {
        MasConfig.ensureFolders();
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        modBus.addListener(MasPackResources::onAddPackFinders);
        ModNetwork.register();
        MinecraftForge.EVENT_BUS.register(new WitherStormMusicHandler());
    }
}
