// Stand-in for Minecraft: the client, with its options, font, window, screen and sound manager.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.sounds.SoundManager;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public final Options f_91066_ = new Options();
    public final Font f_91062_ = new Font();
    public final Window window = new Window(427, 240);
    public Screen screen;
    private final SoundManager soundManager = new SoundManager();

    public static Minecraft m_91087_() {
        return INSTANCE;
    }

    public SoundManager m_91106_() {
        return soundManager;
    }

    public void m_91152_(Screen screen) {
        // Unlike Minecraft, the replaced screen's removed() is never called here.
        this.screen = screen;
        if (screen != null) {
            screen.init(this, window.m_85445_(), window.m_85446_());
        }
    }
}
