/*
 * Keeps the Wither Storm boss theme silent whenever MasSettings.playWitherStormTheme returns
 * false. Each tick stops and drops a loop that is already playing, and any call to start a new
 * loop is cancelled.
 */
package com.dralaren.mas.mixin;

import com.dralaren.mas.MasSettings;

import nonamecrackers2.witherstormmod.client.audio.bosstheme.BossThemeLoop;
import nonamecrackers2.witherstormmod.client.audio.bosstheme.BossThemeManager;
import nonamecrackers2.witherstormmod.common.entity.BossThemeEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = BossThemeManager.class, remap = false)
public abstract class BossThemeManagerMixin {

    @Shadow protected BossThemeLoop theme;

    @Inject(method = "tick", at = @At("HEAD"), remap = false)
    private void cwsmMas$tick(CallbackInfo ci) {
        if (!MasSettings.playWitherStormTheme() && theme != null) {
            theme.forceStop();
            // Clearing the field stops later ticks from calling forceStop again on the same loop.
            theme = null;
        }
    }

    @Inject(method = "playLoop", at = @At("HEAD"), cancellable = true, remap = false)
    private void cwsmMas$playLoop(BossThemeEntity entity, CallbackInfo ci) {
        if (!MasSettings.playWitherStormTheme()) {
            // Cancelling at the head skips the whole method, so no loop is started.
            ci.cancel();
        }
    }
}
