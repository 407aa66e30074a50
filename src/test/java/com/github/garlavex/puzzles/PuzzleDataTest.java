/*
 * Starts worlds from temporary folders and checks how puzzle types load from the world's datapacks
 * into PuzzleRegistry. The built-in pack is copied into a new world once, reloads follow the
 * files, each of the three generator formats loads with its names and draws, broken files are
 * skipped, and localized text falls back by language. Most tests start a world already marked as
 * seeded, so the registry holds only the files the test writes, and then call reloadResources
 * after writing.
 */
package com.github.garlavex.puzzles;

import static com.github.garlavex.puzzles.TestWorlds.fixed;
import static com.github.garlavex.puzzles.TestWorlds.puzzle;
import static com.github.garlavex.puzzles.TestWorlds.stack;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.garlavex.puzzles.example.StartWorld;
import com.github.garlavex.puzzles.puzzle.LocalizedText;
import com.github.garlavex.puzzles.puzzle.PuzzleRegistry;
import com.github.garlavex.puzzles.puzzle.PuzzleStep;
import com.github.garlavex.puzzles.puzzle.PuzzleType;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PuzzleDataTest {
    @TempDir Path world;

    private static ResourceLocation id(String namespace, String path) {
        return ResourceLocation.fromNamespaceAndPath(namespace, path);
    }

    /** A world that was seeded before, so only its own packs count. */
    private MinecraftServer startSeededWorld() throws Exception {
        Files.createDirectories(world.resolve("datapacks/puzzles"));
        Files.writeString(world.resolve("datapacks/puzzles/pack.mcmeta"), "{}");
        return StartWorld.start(world);
    }

    @Test
    void firstStartSeedsTheBuiltInPuzzlesOnce() throws Exception {
        // A fresh world gets datapacks/puzzles with the smelter file and a pack.mcmeta of format
        // 48, and the copy is loaded.
        StartWorld.start(world);
        Path copy = world.resolve("datapacks/puzzles/data/puzzles/puzzle_type/smelter.json");
        assertTrue(Files.isRegularFile(copy));
        assertTrue(Files.readString(world.resolve("datapacks/puzzles/pack.mcmeta")).contains("\"pack_format\": 48"));
        assertEquals("The Smelter's Riddle", PuzzleRegistry.get(id("puzzles", "smelter")).displayName().resolveString());

        // Once a world is seeded, a deleted copy is not restored on the next start.
        Files.delete(copy);
        StartWorld.start(world);
        assertFalse(Files.exists(copy));
    }

    @Test
    void reloadFollowsTheWorldPacksButNeverTheModsOwnCopy() throws Exception {
        MinecraftServer server = startSeededWorld();
        // The seeded pack holds only an empty pack.mcmeta, and the mod's own files are not loaded,
        // so the registry starts empty.
        assertEquals(0, PuzzleRegistry.size());

        Path a = puzzle(world, "mine", "puzzles", "a", fixed("A", stack("sand", 1), stack("glass", 1)));
        // The namespace folder and the path below puzzle_type make up the id, so deep/b becomes
        // other:deep/b; the pack name mine is no part of it.
        puzzle(world, "mine", "other", "deep/b", fixed("B", stack("sand", 1), stack("glass", 1)));
        server.reloadResources();
        assertEquals(Set.of(id("puzzles", "a"), id("other", "deep/b")), PuzzleRegistry.keys());

        // A file removed from disk is gone from the registry after the next reload.
        Files.delete(a);
        server.reloadResources();
        assertEquals(Set.of(id("other", "deep/b")), PuzzleRegistry.keys());
    }

    @Test
    void allThreeFormatsLoadWithTheirNames() throws Exception {
        MinecraftServer server = startSeededWorld();
        puzzle(world, "mine", "puzzles", "fixed", fixed("Plain", stack("sand", 1), stack("glass", 3)));
        puzzle(world, "mine", "puzzles", "random", """
                {"display_name": {"en_us": "Random", "zh_cn": "随机"},
                 "generator": {"type": "random_pool", "steps": 6, "puzzle_count": 2, "answer_count": 5,
                   "puzzle_pool": [{"id": "minecraft:sand"}, {"id": "minecraft:cobblestone"}],
                   "answer_pool": [{"id": "minecraft:glass"}, {"id": "minecraft:stone"}, {"id": "minecraft:emerald"}]},
                 "reward": {"id": "minecraft:emerald", "count": 3}}""");
        puzzle(world, "mine", "puzzles", "steps", """
                {"display_name": "Steps",
                 "generator": {"type": "step_pool", "steps": 8, "step_pool": [
                   {"puzzle": [{"id": "minecraft:sand"}], "answer": [{"id": "minecraft:glass"}]},
                   {"puzzle": [{"id": "minecraft:cobblestone"}], "answer": [{"id": "minecraft:stone"}]}]},
                 "reward": {"id": "minecraft:diamond"}}""");
        server.reloadResources();

        PuzzleType plain = PuzzleRegistry.get(id("puzzles", "fixed"));
        assertEquals("Plain", plain.displayName().resolveString());
        assertEquals("About Plain", plain.description().resolveString());
        // The single fixed step keeps the answer count of 3 from the file.
        PuzzleStep only = plain.generator().generate(server.overworld(), new BlockPos(0, 0, 0), 1).getFirst();
        assertEquals(3, only.answerItems().getFirst().getCount());

        PuzzleType random = PuzzleRegistry.get(id("puzzles", "random"));
        // A language map given as display_name resolves to its English entry here, and a missing
        // description resolves to an empty string.
        assertEquals("Random", random.displayName().resolveString());
        assertEquals("", random.description().resolveString());
        assertEquals(3, random.reward().getCount());
        // With steps 6, puzzle_count 2 and answer_count 5, seed 42 draws six steps whose first
        // puzzle stack has 2 items and whose first answer stack has 5.
        List<PuzzleStep> steps = random.generator().generate(server.overworld(), new BlockPos(0, 0, 0), 42);
        assertEquals(6, steps.size());
        assertTrue(steps.stream().allMatch(s -> s.puzzleItems().getFirst().getCount() == 2
                && s.answerItems().getFirst().getCount() == 5));
        // The same seed at another position draws the same items, so the position does not change
        // the draw.
        assertSameSteps(steps, random.generator().generate(server.overworld(), new BlockPos(9, 9, 9), 42));

        PuzzleType stepPool = PuzzleRegistry.get(id("puzzles", "steps"));
        assertEquals("Steps", stepPool.displayName().resolveString());
        // Eight steps are drawn from a pool of two, so entries repeat; seed 7 gives the same
        // sequence again.
        List<PuzzleStep> drawn = stepPool.generator().generate(server.overworld(), new BlockPos(0, 0, 0), 7);
        assertEquals(8, drawn.size());
        assertSameSteps(drawn, stepPool.generator().generate(server.overworld(), new BlockPos(0, 0, 0), 7));
    }

    /**
     * Each generate call must return a new list, and the steps are compared by the first puzzle
     * item and first answer item of each, counts aside.
     */
    private static void assertSameSteps(List<PuzzleStep> expected, List<PuzzleStep> actual) {
        assertNotSame(expected, actual);
        assertEquals(items(expected), items(actual));
    }

    private static List<List<Object>> items(List<PuzzleStep> steps) {
        return steps.stream().map(s -> List.<Object>of(s.puzzleItems().getFirst().getItem(), s.answerItems().getFirst().getItem())).toList();
    }

    @Test
    void aBrokenFileIsSkippedWhileTheOthersLoad() throws Exception {
        MinecraftServer server = startSeededWorld();
        String good = fixed("Good", stack("sand", 1), stack("glass", 1));
        puzzle(world, "mine", "puzzles", "good", good);
        puzzle(world, "mine", "puzzles", "unknown_type", good.replace("\"fixed\"", "\"spiral\""));
        puzzle(world, "mine", "puzzles", "empty_pool", """
                {"display_name": "E", "reward": {"id": "minecraft:diamond"},
                 "generator": {"type": "random_pool", "steps": 1, "puzzle_pool": [], "answer_pool": [{"id": "minecraft:sand"}]}}""");
        puzzle(world, "mine", "puzzles", "no_steps", """
                {"display_name": "Z", "reward": {"id": "minecraft:diamond"},
                 "generator": {"type": "step_pool", "steps": 0, "step_pool": [{"puzzle": [{"id": "minecraft:sand"}], "answer": [{"id": "minecraft:sand"}]}]}}""");
        puzzle(world, "mine", "puzzles", "unknown_item", good.replace("minecraft:glass", "minecraft:glas"));
        puzzle(world, "mine", "puzzles", "broken", good.substring(0, 40));
        puzzle(world, "mine", "puzzles", "no_name", good.replace("display_name", "name"));
        server.reloadResources();

        assertEquals(Set.of(id("puzzles", "good")), PuzzleRegistry.keys());
    }

    @Test
    void localizedTextPrefersTheSelectedLanguageThenEnglishThenAnyEntry() throws Exception {
        StartWorld.start(world);
        Minecraft.getInstance().getLanguageManager().setSelected("zh_cn");
        assertEquals("随机", new LocalizedText(Map.of("en_us", "Random", "zh_cn", "随机")).resolveString());
        assertEquals("Random", new LocalizedText(Map.of("en_us", "Random", "ja_jp", "ランダム")).resolveString());
        assertEquals("ランダム", new LocalizedText(Map.of("ja_jp", "ランダム")).resolveString());
        assertEquals("", new LocalizedText(Map.of()).resolveString());
    }
}
