// Stand-in for Minecraft: records each string drawn, with its position and colour; no renderer here.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public class GuiGraphics {
    public final List<Text> drawn = new ArrayList<>();

    public void m_280653_(Font font, Component text, int centerX, int y, int color) {
        // Keeps the centre x, unshifted.
        drawn.add(new Text(text.getString(), centerX, y, color));
    }

    public void m_280488_(Font font, String text, int x, int y, int color) {
        drawn.add(new Text(text, x, y, color));
    }

    public record Text(String text, int x, int y, int color) {
    }
}
