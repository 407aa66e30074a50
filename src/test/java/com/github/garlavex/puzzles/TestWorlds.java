package com.github.garlavex.puzzles;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

/** Writes puzzle files into a world's datapacks, as a player would. */
final class TestWorlds {
    private TestWorlds() {}

    /** Writes <world>/datapacks/<pack>/data/<namespace>/puzzle_type/<name>.json and the pack's pack.mcmeta. */
    static Path puzzle(Path world, String pack, String namespace, String name, String json) throws IOException {
        Path packRoot = world.resolve("datapacks").resolve(pack);
        Path file = packRoot.resolve("data/" + namespace + "/puzzle_type/" + name + ".json");
        Files.createDirectories(file.getParent());
        Files.writeString(packRoot.resolve("pack.mcmeta"), "{\"pack\": {\"pack_format\": 48, \"description\": \"test\"}}");
        return Files.writeString(file, json);
    }

    /** A fixed puzzle named name whose steps each hand out one puzzle item and want the answer stacks given. */
    static String fixed(String name, String... puzzleThenAnswer) {
        StringBuilder steps = new StringBuilder();
        for (int i = 0; i < puzzleThenAnswer.length; i += 2) {
            steps.append(i == 0 ? "" : ",").append("{\"puzzle\": [").append(puzzleThenAnswer[i])
                    .append("], \"answer\": [").append(puzzleThenAnswer[i + 1]).append("]}");
        }
        return "{\"display_name\": \"" + name + "\", \"description\": \"About " + name + "\", "
                + "\"generator\": {\"type\": \"fixed\", \"steps\": [" + steps + "]}, "
                + "\"reward\": {\"id\": \"minecraft:diamond\"}}";
    }

    static String stack(String item, int count) {
        return "{\"id\": \"minecraft:" + item + "\", \"count\": " + count + "}";
    }
}
