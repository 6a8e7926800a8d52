// Stand-in for Minecraft: a plain sound instance of one sound event.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

public class SimpleSoundInstance implements SoundInstance {
    private final ResourceLocation location;

    private SimpleSoundInstance(ResourceLocation location) {
        this.location = location;
    }

    /**
     * Keeps only the location, whereas Minecraft's instance also carries volume, pitch and
     * attenuation.
     */
    public static SimpleSoundInstance m_119745_(SoundEvent sound) {
        return new SimpleSoundInstance(sound.location());
    }

    @Override
    public ResourceLocation getLocation() {
        return location;
    }
}
