// Stand-in for Minecraft: the feature flags a pack asks for (none here).
package net.minecraft.world.flag;

public class FeatureFlagSet {
    public static FeatureFlagSet m_246902_() {
        return new FeatureFlagSet();
    }
}
