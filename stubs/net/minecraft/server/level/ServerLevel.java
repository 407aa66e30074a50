// Stand-in for the host (Minecraft 1.21.1): the server's world, with its seed.
package net.minecraft.server.level;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;

/**
 * Holds no chunks, entities or dimension data, only the server and the seed.
 */
public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final long seed;

    public ServerLevel(MinecraftServer server, long seed) {
        this.server = server;
        this.seed = seed;
    }

    @Override
    public boolean isClientSide() {
        return false;
    }

    public long getSeed() {
        return seed;
    }

    public MinecraftServer getServer() {
        return server;
    }
}
