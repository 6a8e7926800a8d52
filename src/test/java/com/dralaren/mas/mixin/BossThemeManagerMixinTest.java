/*
 * Calls the mixin's two injected handlers by reflection and checks them against the theme setting
 * in settings.json. With the setting off, playLoop is cancelled and tick stops the current loop
 * and clears theme. After the setting is turned on through MasSettings, which writes the file,
 * neither handler touches the loop.
 */
package com.dralaren.mas.mixin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dralaren.mas.MasSettings;
import com.dralaren.mas.TestGame;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;

import nonamecrackers2.witherstormmod.client.audio.bosstheme.BossThemeLoop;
import nonamecrackers2.witherstormmod.common.entity.BossThemeEntity;

import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

class BossThemeManagerMixinTest {
    private static final Path SETTINGS = TestGame.configMas().resolve("settings.json");

    @Test
    void withTheThemeOffTheLoopIsStoppedAndPlayLoopCancelledWithItOnNothingChanges() throws Exception {
        // The file is written before anything here calls MasSettings, so the handlers see the
        // theme off.
        Files.writeString(SETTINGS, "{\"play_wither_storm_theme\":false}");
        // An anonymous subclass gives an instance of the mixin class.
        BossThemeManagerMixin manager = new BossThemeManagerMixin() { };
        BossThemeLoop loop = new BossThemeLoop();
        manager.theme = loop;
        assertFalse(playLoop(manager));
        tick(manager);
        assertTrue(loop.isStopped());
        assertNull(manager.theme);

        MasSettings.setPlayWitherStormTheme(true);
        assertEquals("{\"play_wither_storm_theme\":true}", Files.readString(SETTINGS));
        BossThemeLoop playing = new BossThemeLoop();
        manager.theme = playing;
        assertTrue(playLoop(manager));
        tick(manager);
        assertFalse(playing.isStopped());
        assertSame(playing, manager.theme);
    }

    // Mixin calls each handler at the head of the target method
    private static void tick(BossThemeManagerMixin manager) throws Exception {
        handler("cwsmMas$tick").invoke(manager, new CallbackInfo("tick", false));
    }

    private static boolean playLoop(BossThemeManagerMixin manager) throws Exception {
        // The second argument makes the callback cancellable, while tick's callback is built with
        // false.
        CallbackInfo callback = new CallbackInfo("playLoop", true);
        // null goes in for the entity argument.
        handler("cwsmMas$playLoop", BossThemeEntity.class).invoke(manager, null, callback);
        return !callback.isCancelled();
    }

    private static Method handler(String name, Class<?>... before) throws Exception {
        // A handler takes the target's own parameters followed by CallbackInfo, so the lookup
        // appends CallbackInfo.
        Class<?>[] parameters = java.util.Arrays.copyOf(before, before.length + 1);
        parameters[before.length] = CallbackInfo.class;
        Method method = BossThemeManagerMixin.class.getDeclaredMethod(name, parameters);
        // setAccessible lets invoke succeed even if the handler is not public.
        method.setAccessible(true);
        return method;
    }
}
