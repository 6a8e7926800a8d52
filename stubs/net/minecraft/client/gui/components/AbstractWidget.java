// Stand-in for Minecraft: a widget of a screen, with its position and message.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {
    protected final int x;
    protected final int y;
    private Component message;

    /**
     * Takes no width or height, unlike Minecraft's constructor.
     */
    protected AbstractWidget(int x, int y, Component message) {
        this.x = x;
        this.y = y;
        this.message = message;
    }

    public Component getMessage() {
        return message;
    }

    public void m_93666_(Component message) {
        this.message = message;
    }

    public abstract void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick);
}
