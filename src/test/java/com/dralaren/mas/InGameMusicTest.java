/*
 * Runs the music path end to end on stubbed Minecraft classes: server ticks turn the storm's
 * distance from the player into messages on ModNetwork.CHANNEL, and client tick events let
 * ClientMusic start those tracks in the shared SoundManager and name them on the HUD. The config
 * folder and SOUNDS are static and shared by every test, while JUnit gives each test a fresh
 * level, player, storm and server, so @BeforeEach first stops the music and clears the received
 * messages.
 */
package com.dralaren.mas;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dralaren.mas.client.ClientMusic;
import com.dralaren.mas.network.ModNetwork;
import com.dralaren.mas.network.PlayMusicMessage;
import com.mojang.blaze3d.platform.Window;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.network.PacketDistributor;

import nonamecrackers2.witherstormmod.common.entity.WitherStormEntity;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class InGameMusicTest {
    private static final Path MAS = TestGame.configMas();
    private static final SoundManager SOUNDS = Minecraft.m_91087_().m_91106_();
    private final ServerLevel level = new ServerLevel();
    private final ServerPlayer player = new ServerPlayer(0, 64, 0);
    /**
     * The storm sits 500 blocks from the player, since sqrt(300² + 400²) = 500, which is inside
     * the 100 to 1000 range of Far Away.ogg.
     */
    private final WitherStormEntity storm = new WitherStormEntity(300, 64, 400);
    private final MinecraftServer server = new MinecraftServer(level);

    @BeforeAll
    static void startTheGame() throws Exception {
        new CwsmMas();
        MinecraftForge.EVENT_BUS.register(ClientMusic.class);
        assertEquals("[]", Files.readString(MAS.resolve("music.json")));
        // Each file holds 441000 samples at 44100 Hz: ten seconds, or 200 ticks at the 20 ticks a
        // second that MusicTracksTest expects.
        TestGame.ogg(MAS.resolve("Far Away.ogg"), 44100, 44100 * 10);
        TestGame.ogg(MAS.resolve("close.ogg"), 44100, 44100 * 10);
        Files.writeString(MAS.resolve("music.json"), "[{\"music\":\"Far Away.ogg\",\"min_dist\":100,\"max_dist\":1000},"
                + "{\"music\":\"close.ogg\",\"min_dist\":0,\"max_dist\":100}]");
        MasConfig.reload();
    }

    @BeforeEach
    void enterTheLevel() {
        ClientMusic.stopAll();
        ModNetwork.CHANNEL.received.clear();
        level.add(player);
        level.add(storm);
    }

    @Test
    void theTrackForTheStormsDistancePlaysAndTheHudNamesIt() {
        tick(20);
        assertEquals(List.of("cwsm_mas:music.far_away"), playing());
        // The expected x, 213, is 427 / 2 in integer division, and the GuiGraphics stub records
        // the centre of a centred string as its x.
        assertEquals(List.of(new GuiGraphics.Text("Now playing: Far Away", 213, 172, 0xFFFFFF)), renderHud());
        Minecraft.m_91087_().f_91066_.f_92062_ = true;
        assertTrue(renderHud().isEmpty());
        Minecraft.m_91087_().f_91066_.f_92062_ = false;
    }

    @Test
    void aChangedTargetWaitsUntilThePlayingTrackEnds() {
        tick(20);
        storm.x = 50;
        storm.z = 0;
        tick(150);
        // Moving the storm to (50, 64, 0) puts it in the 0 to 100 range of close.ogg, but after
        // 170 ticks Far Away is still in SOUNDS.playing and short of its 200 ticks, so no second
        // message has come.
        assertEquals(1, ModNetwork.CHANNEL.received.size());
        SOUNDS.playing.clear();
        tick(100);
        assertEquals(List.of("cwsm_mas:music.close"), playing());
    }

    @Test
    void theSameTrackWaitsOutItsCooldown() {
        tick(20);
        SOUNDS.playing.clear();
        // The same track has still not been sent again 1320 ticks after the start, but it has been
        // by 1440.
        tick(1300);
        assertEquals(1, ModNetwork.CHANNEL.received.size());
        tick(120);
        assertEquals(2, ModNetwork.CHANNEL.received.size());
        assertEquals(List.of("cwsm_mas:music.far_away"), playing());
    }

    @Test
    void theClientQueuesATrackWhileOnePlaysAndAnEmptyKeyStopsAll() {
        send("far_away", "Far Away");
        send("close", "close");
        tick(0);
        assertEquals(List.of("cwsm_mas:music.far_away"), playing());
        SOUNDS.playing.clear();
        tick(0);
        assertEquals(List.of("cwsm_mas:music.close"), playing());

        send("far_away", "Far Away");
        send("", "");
        tick(0);
        assertTrue(playing().isEmpty());
        assertTrue(renderHud().isEmpty());
    }

    private void send(String key, String name) {
        ModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new PlayMusicMessage(key, name));
    }

    // Ticks the server that many times, then the client once more
    private void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.tick();
            MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        }
        // This extra client tick lets the client act on what the last server tick sent, and it
        // makes tick(0) tick only the client.
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    private static List<String> playing() {
        return SOUNDS.playing.stream().map(sound -> sound.getLocation().toString()).toList();
    }

    private static List<GuiGraphics.Text> renderHud() {
        GuiGraphics graphics = new GuiGraphics();
        MinecraftForge.EVENT_BUS.post(new RenderGuiEvent.Post(new Window(427, 240), graphics));
        return graphics.drawn;
    }
}
