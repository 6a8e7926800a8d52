// Stand-in for Minecraft: texts shared by its screens (Minecraft's own translations are not here).
package net.minecraft.network.chat;

public class CommonComponents {
    public static final Component f_130655_ = Component.m_237113_("Done");
}
