// Stand-in for Forge: the side this game runs as, set by the host (the client of a single-player game by default).
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

/**
 * Writable here, unlike Forge, where this field is final.
 */
public class FMLEnvironment {
    public static Dist dist = Dist.CLIENT;
}
