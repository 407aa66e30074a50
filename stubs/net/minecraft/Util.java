// Stand-in for the host (Minecraft 1.21.1): the platform, which records what it was asked to open and opens nothing.
package net.minecraft;

import java.io.File;

public final class Util {
    private static final OS PLATFORM = new OS();

    private Util() {}

    public static OS getPlatform() {
        return PLATFORM;
    }

    public static final class OS {
        private File opened;

        public void openFile(File file) {
            opened = file;
        }

        public File opened() {
            return opened;
        }
    }
}
