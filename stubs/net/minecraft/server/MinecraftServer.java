// Stand-in for the host (Minecraft 1.21.1): a server on one world folder. Starting it reloads the datapacks, then
// posts ServerAboutToStartEvent. A reload runs every listener that AddReloadListenerEvent collects over the mod's
// data (pack mod/<modid>) and each <world>/datapacks/<pack> with a pack.mcmeta (pack file/<pack>).
package net.minecraft.server;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;
import java.util.stream.Stream;

import net.minecraft.core.RegistryAccess;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.level.storage.LevelResource;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AddReloadListenerEvent;
import net.neoforged.neoforge.event.server.ServerAboutToStartEvent;

public class MinecraftServer {
    private final Path worldPath;
    private final RegistryAccess registryAccess = new RegistryAccess() {};
    private final ServerLevel overworld;
    private final List<ServerPlayer> players = new ArrayList<>();

    public MinecraftServer(Path worldPath, long seed) {
        this.worldPath = worldPath;
        this.overworld = new ServerLevel(this, seed);
    }

    public Path getWorldPath(LevelResource resource) {
        return worldPath.resolve(resource.id()).normalize();
    }

    public RegistryAccess registryAccess() {
        return registryAccess;
    }

    public ServerLevel overworld() {
        return overworld;
    }

    public List<ServerPlayer> getPlayerList() {
        return players;
    }

    public void start() {
        reloadResources();
        NeoForge.EVENT_BUS.post(new ServerAboutToStartEvent(this));
    }

    /** As /reload: the packs are listed anew and every listener runs to its end. */
    public void reloadResources() {
        List<ResourceManager.Pack> packs = new ArrayList<>();
        for (var mod : ModList.get().getModFiles()) {
            packs.add(new ResourceManager.Pack("mod/" + mod.modId(), mod.findResource("data")));
        }
        Path datapacks = getWorldPath(LevelResource.ROOT).resolve("datapacks");
        if (Files.isDirectory(datapacks)) {
            try (Stream<Path> dirs = Files.list(datapacks)) {
                // Only folders are read, sorted by name, while the host also loads zipped packs,
                // in the order the world's settings keep.
                dirs.filter(d -> Files.isRegularFile(d.resolve("pack.mcmeta"))).sorted().forEach(
                        d -> packs.add(new ResourceManager.Pack("file/" + d.getFileName(), d.resolve("data"))));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        ResourceManager manager = new ResourceManager(packs);
        AddReloadListenerEvent event = NeoForge.EVENT_BUS.post(new AddReloadListenerEvent(registryAccess));
        // The barrier completes at once and each listener finishes before the next starts, unlike
        // the host, where all prepare before any applies.
        PreparableReloadListener.PreparationBarrier barrier = CompletableFuture::completedFuture;
        Executor direct = Runnable::run;
        for (PreparableReloadListener listener : event.getListeners()) {
            // Profilers are null here.
            listener.reload(barrier, manager, null, null, direct, direct).join();
        }
    }
}
