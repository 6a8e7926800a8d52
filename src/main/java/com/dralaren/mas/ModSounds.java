/*
 * Builds the SoundEvent for cwsm_mas:music.<key>, or returns null when the key matches no current
 * .ogg file.
 */
package com.dralaren.mas;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

public class ModSounds {
    public static SoundEvent get(String key) {
        if (key == null || key.isEmpty() || !MasConfig.hasKey(key)) {
            return null;
        }
        return SoundEvent.m_262824_(new ResourceLocation(CwsmMas.MOD_ID, "music." + key));
    }
}
