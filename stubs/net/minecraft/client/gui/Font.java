// Stand-in for Minecraft: the font; no renderer here.
package net.minecraft.client.gui;

public class Font {
}
