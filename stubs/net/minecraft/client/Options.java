// Stand-in for Minecraft: the player's options.
package net.minecraft.client;

public class Options {
    public boolean f_92062_;
}
