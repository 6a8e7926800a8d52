// Stand-in for Minecraft: the platform's file opener, which only records the path (no desktop here).
package net.minecraft;

import java.io.File;

public class Util {
    private static final OS PLATFORM = new OS();

    public static OS m_137581_() {
        return PLATFORM;
    }

    public static class OS {
        public File opened;

        public void m_137644_(File file) {
            opened = file;
        }
    }
}
