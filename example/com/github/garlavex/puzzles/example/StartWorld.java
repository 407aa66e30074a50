package com.github.garlavex.puzzles.example;

import com.github.garlavex.puzzles.puzzle.PuzzleRegistry;
import com.github.garlavex.puzzles.puzzle.PuzzleType;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.loading.FMLEnvironment;

/**
 * The start: does the host's part for a single-player game on one world folder (client side with an integrated
 * server), prints what the mod registered and the world's puzzles, and exits.
 *
 * <p>Usage: {@code StartWorld <world folder>}; the folder is created when missing.
 */
public final class StartWorld {
    public static void main(String[] args) throws IOException {
        start(Path.of(args.length > 0 ? args[0] : "run/world"));
        for (Registry<?> registry : BuiltInRegistries.REGISTRIES) {
            for (ResourceLocation id : registry.keySet()) {
                if (id.getNamespace().equals("puzzles")) System.out.println(registry + " " + id);
            }
        }
        for (ResourceLocation id : BuiltInRegistries.CREATIVE_MODE_TAB.keySet()) {
            var tab = BuiltInRegistries.CREATIVE_MODE_TAB.get(id);
            System.out.println("tab " + id + " \"" + tab.getDisplayName().getString() + "\": " + tab.getDisplayItems().stream()
                    .map(stack -> BuiltInRegistries.ITEM.getKey(stack.getItem()).toString()).toList());
        }
        for (ResourceLocation id : PuzzleRegistry.keys().stream().sorted().toList()) {
            PuzzleType type = PuzzleRegistry.get(id);
            System.out.println("puzzle " + id + " \"" + type.displayName().resolveString() + "\" ("
                    + type.generator().typeId() + ")");
        }
    }

    /** The host's part: loads the mods as a client, then starts the integrated server on the world. */
    public static MinecraftServer start(Path world) throws IOException {
        world = world.toAbsolutePath();
        Files.createDirectories(world);
        FMLEnvironment.dist = Dist.CLIENT;
        ModLoader.loadMods();
        MinecraftServer server = new MinecraftServer(world, world.getFileName().toString().hashCode());
        new Minecraft(world.getParent().toFile(), server);
        server.start();
        return server;
    }
}
