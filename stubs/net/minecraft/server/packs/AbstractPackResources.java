// Stand-in for Minecraft: the base of a pack's resources.
package net.minecraft.server.packs;

public abstract class AbstractPackResources implements PackResources {
    /**
     * Both arguments are dropped here, while Minecraft keeps them as the pack id and built-in
     * flag.
     */
    protected AbstractPackResources(String name, boolean isBuiltin) {
    }
}
