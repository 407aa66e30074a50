// Stand-in for the host (Minecraft 1.21.1): the single-player client, with its integrated server.
package net.minecraft.client;

import java.io.File;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.resources.language.LanguageManager;
import net.minecraft.server.MinecraftServer;

public class Minecraft {
    /** The gui-scaled window size that screens are laid out in. */
    public static final int WIDTH = 427, HEIGHT = 240;

    private static Minecraft instance;

    public final File gameDirectory;
    public final Font font = new Font();
    public final MultiPlayerGameMode gameMode = new MultiPlayerGameMode(this);
    public AbstractContainerScreen<?> screen;
    private final MinecraftServer server;
    private final LanguageManager languageManager = new LanguageManager();

    public Minecraft(File gameDirectory, MinecraftServer server) {
        this.gameDirectory = gameDirectory;
        this.server = server;
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public MinecraftServer getSingleplayerServer() {
        return server;
    }

    public LanguageManager getLanguageManager() {
        return languageManager;
    }

    /**
     * A null screen throws here, while the host's setScreen accepts null to close the current
     * screen.
     */
    public void setScreen(AbstractContainerScreen<?> screen) {
        this.screen = screen;
        screen.init(this, WIDTH, HEIGHT);
    }
}
