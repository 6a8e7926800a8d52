/*
 * Plays one mod music track at a time on the client and draws the track's display name near the
 * bottom centre of the screen. play checks the key against ModSounds, then either starts the track
 * at once or parks it in the single pending slot. On each end-phase client tick, current is
 * dropped once m_120403_ stops reporting it, and any pending track is started. The static fields
 * are shared state across the play calls, the tick handler and the render handler.
 */
package com.dralaren.mas.client;

import com.dralaren.mas.CwsmMas;
import com.dralaren.mas.ModSounds;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = CwsmMas.MOD_ID, value = Dist.CLIENT)
public class ClientMusic {
    private static SoundInstance current;
    private static String currentName;
    private static String pending;
    private static String pendingName;

    public static void play(String key, String name) {
        // An empty key acts as a stop command and also discards any queued track.
        if (key.isEmpty()) {
            stopAll();
            return;
        }

        // Unknown keys are ignored and leave both the current and the pending track untouched.
        if (ModSounds.get(key) == null) {
            return;
        }

        // Queue the track until the currently playing one finishes
        if (current != null && Minecraft.m_91087_().m_91106_().m_120403_(current)) {
            // There is only one slot, so a later call overwrites it: play a, b, c while a is
            // active and c follows a, while b is dropped.
            pending = key;
            pendingName = name;
            return;
        }

        start(key, name);
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        // Clearing current here lets the pending check below start the next track on this same
        // tick.
        if (current != null && !Minecraft.m_91087_().m_91106_().m_120403_(current)) {
            current = null;
            currentName = null;
        }

        if (current == null && pending != null) {
            String key = pending;
            String name = pendingName;
            pending = null;
            pendingName = null;
            start(key, name);
        }
    }

    @SubscribeEvent
    public static void onRenderGui(RenderGuiEvent.Post event) {
        if (currentName == null || currentName.isEmpty()) {
            return;
        }
        Minecraft client = Minecraft.m_91087_();
        // Nothing is drawn while client.f_91066_.f_92062_ is set.
        if (client.f_91066_.f_92062_) {
            return;
        }
        GuiGraphics graphics = event.getGuiGraphics();
        int width = event.getWindow().m_85445_();
        int height = event.getWindow().m_85446_();
        // The text sits 68 pixels above the bottom edge, so a window 240 units tall puts it at y
        // 172.
        graphics.m_280653_(client.f_91062_, Component.m_237110_("cwsm_mas.playing", currentName),
                width / 2, height - 68, 0xFFFFFF);
    }

    private static void start(String key, String name) {
        SoundEvent sound = ModSounds.get(key);
        if (sound == null) {
            return;
        }
        // The previous instance is stopped first because current is about to be reassigned and
        // would otherwise lose its handle while still playing.
        stop();
        current = SimpleSoundInstance.m_119745_(sound);
        currentName = name;
        Minecraft.m_91087_().m_91106_().m_120367_(current);
    }

    public static void stopAll() {
        pending = null;
        pendingName = null;
        stop();
    }

    public static void stop() {
        if (current != null) {
            Minecraft.m_91087_().m_91106_().m_120399_(current);
            current = null;
        }
        // The name is cleared even when nothing was playing, so the overlay never outlives the
        // track.
        currentName = null;
    }
}
