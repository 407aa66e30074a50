/*
 * Seeds a world-local datapack the first time a world starts with this mod. The start-up handler
 * stops early when the pack metadata already exists. Otherwise copySeed writes the metadata and
 * copies the JSON puzzles bundled in the mod file into the world. loadAndFillRegistry then decodes
 * those copies and replaces the contents of PuzzleRegistry. Every step logs and returns on failure
 * instead of throwing, so server start-up goes on, and the registry is touched only after copySeed
 * reports success.
 */
package com.github.garlavex.puzzles;

import com.github.garlavex.puzzles.puzzle.PuzzleRegistry;
import com.github.garlavex.puzzles.puzzle.PuzzleType;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.RegistryOps;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.storage.LevelResource;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.server.ServerAboutToStartEvent;
import net.neoforged.neoforgespi.language.IModFileInfo;

/**
 * 世界目录里的首次种子逻辑。
 *
 * 在 {@link ServerAboutToStartEvent} 时，若世界的 {@code datapacks/puzzles} 尚不存在，
 * 则把 mod 内置谜题复制到该数据包的 {@code data/puzzles/puzzle_type} 下，并手动解析填入注册表。
 */
@EventBusSubscriber(modid = Puzzles.MOD_ID)
public final class PuzzleSeeder {

    /**
     * Used both for the lookup inside the mod file and for the target folder in the world pack.
     */
    private static final String DIR = "puzzle_type";
    private static final String PACK_ROOT = "puzzles";
    /**
     * Written verbatim as pack.mcmeta; once it exists, the check in onServerAboutToStart skips
     * seeding.
     */
    private static final String PACK_MCMETA = "{\n"
            + "  \"pack\": {\n"
            + "    \"pack_format\": 48,\n"
            + "    \"description\": \"Puzzles world datapack\"\n"
            + "  }\n"
            + "}\n";

    @SubscribeEvent
    public static void onServerAboutToStart(ServerAboutToStartEvent event) {
        MinecraftServer server = event.getServer();

        Path worldRoot;
        try {
            worldRoot = server.getWorldPath(LevelResource.ROOT);
        } catch (Throwable t) {
            Puzzles.LOGGER.warn("[Puzzle] 无法获取世界目录: {}", t.toString());
            return;
        }

        Path packRoot = worldRoot.resolve("datapacks").resolve(PACK_ROOT);
        Path metaFile = packRoot.resolve("pack.mcmeta");
        // Seeding runs once per world: while this file exists, nothing is recopied, even if puzzle
        // files in the pack were later removed.
        if (Files.exists(metaFile)) return;

        Path targetDir = packRoot.resolve("data").resolve("puzzles").resolve(DIR);
        // copySeed returns false on any failure, and then the registry is left untouched.
        if (!copySeed(packRoot, targetDir)) return;

        loadAndFillRegistry(server, targetDir);
    }

    /** 镜像 mod jar 内 data/puzzles/puzzle_type/* 到世界目录。仅复制缺失文件，不会覆盖已有文件。 */
    private static boolean copySeed(Path packRoot, Path targetDir) {
        IModFileInfo modFile = ModList.get().getModFileById(Puzzles.MOD_ID);
        if (modFile == null) {
            Puzzles.LOGGER.warn("[Puzzle] 无法定位 mod 文件");
            return false;
        }

        Path internalDir;
        try {
            internalDir = modFile.getFile().findResource("data/puzzles/" + DIR);
        } catch (Throwable t) {
            Puzzles.LOGGER.warn("[Puzzle] 无法定位内嵌谜题目录: {}", t.toString());
            return false;
        }
        // In these early-exit cases no pack.mcmeta is written yet, so the next server start tries
        // seeding again.
        if (internalDir == null || !Files.isDirectory(internalDir)) {
            Puzzles.LOGGER.info("[Puzzle] mod 内无内置谜题");
            return false;
        }

        try {
            Files.createDirectories(targetDir);
            // Written before any puzzle is copied, so from here on the world counts as seeded.
            Files.writeString(packRoot.resolve("pack.mcmeta"), PACK_MCMETA);
            int copied = 0;
            List<Path> sources;
            try (var stream = Files.list(internalDir)) {
                // Collected into a list so the directory stream closes before copying; only the
                // top level is scanned, and only names ending in .json are kept.
                sources = stream.filter(p -> p.toString().endsWith(".json")).toList();
            }
            for (Path src : sources) {
                // Resolved by file-name string because the source path may belong to the mod
                // file's own file system, which cannot be mixed with a world path.
                Path dst = targetDir.resolve(src.getFileName().toString());
                if (Files.exists(dst)) continue; // 不覆盖已有
                Files.copy(src, dst, StandardCopyOption.REPLACE_EXISTING);
                copied++;
            }
            // The count leaves out files skipped because they already existed.
            Puzzles.LOGGER.info("[Puzzle] 复制了 {} 个内置谜题", copied);
            return true;
        } catch (IOException e) {
            Puzzles.LOGGER.error("[Puzzle] 复制内置谜题失败", e);
            // pack.mcmeta may already be written at this point, so a later start will not retry.
            return false;
        }
    }

    /**
     * 把目标目录里的 JSON 全部用 CODEC 解析，填进 {@link PuzzleRegistry}。
     */
    private static void loadAndFillRegistry(MinecraftServer server, Path dir) {
        if (!Files.isDirectory(dir)) return;

        // Registry-aware ops let the codec resolve references to entries in the server's
        // registries.
        var ops = RegistryOps.create(JsonOps.INSTANCE, server.registryAccess());
        Map<ResourceLocation, PuzzleType> loaded = new HashMap<>();

        try (var stream = Files.list(dir)) {
            for (Path file : stream.filter(p -> p.toString().endsWith(".json")).toList()) {
                String name = file.getFileName().toString();
                // Strips the extension to form the id, for example maze.json becomes path maze and
                // id puzzles:maze.
                String path = name.substring(0, name.length() - ".json".length());
                var id = ResourceLocation.fromNamespaceAndPath(Puzzles.MOD_ID, path);

                try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                    JsonElement json = JsonParser.parseReader(reader);
                    var result = PuzzleType.CODEC.parse(ops, json);
                    var opt = result.result();
                    // On a decode failure only this file is skipped and logged with the codec's
                    // error message; the other files still load.
                    if (opt.isPresent()) {
                        loaded.put(id, opt.get());
                    } else {
                        Puzzles.LOGGER.error("[Puzzle] 解析失败 {}: {}",
                                id, result.error().map(Object::toString).orElse("unknown"));
                    }
                } catch (Exception e) {
                    Puzzles.LOGGER.error("[Puzzle] 读取异常 {}", id, e);
                }
            }
        } catch (IOException e) {
            Puzzles.LOGGER.error("[Puzzle] 目录遍历失败", e);
        }

        // The registry is cleared even when nothing was loaded, so afterwards it holds exactly the
        // seeded puzzles.
        PuzzleRegistry.clear();
        loaded.forEach(PuzzleRegistry::put);
        // 标记种子数据待处理
        PuzzleRegistry.markSeedPending();
        Puzzles.LOGGER.info("[Puzzle] 首次进入，手动加载了 {} 个谜题", loaded.size());
        // HashMap order, so the logged ids do not follow file order.
        loaded.keySet().forEach(id -> Puzzles.LOGGER.info("[Puzzle]   - {}", id));
    }
}
