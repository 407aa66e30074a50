package com.github.garlavex.puzzles;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.BlockHitResult;

/** Writes puzzle files into a world's datapacks, as a player would. */
final class TestWorlds {
    static final BlockPos POS = new BlockPos(0, 64, 0);

    private TestWorlds() {}

    /** Places the block at POS and has a new player beside it use it, as a right click does. */
    static ServerPlayer placeAndUse(MinecraftServer server, Block block) {
        server.overworld().setBlockAndUpdate(POS, block.defaultBlockState());
        ServerPlayer player = new ServerPlayer(server, 0.5, 65, 1.5);
        server.overworld().getBlockState(POS).useWithoutItem(server.overworld(), player, new BlockHitResult(POS));
        return player;
    }

    /** Left-clicks the open screen at x, y of its panel. */
    static void click(int x, int y) {
        var screen = Minecraft.getInstance().screen;
        screen.mouseClicked(screen.getGuiLeft() + x, screen.getGuiTop() + y, 0);
    }

    /** What the open screen draws, its strings in order. */
    static java.util.List<String> render() {
        GuiGraphics graphics = new GuiGraphics();
        Minecraft.getInstance().screen.render(graphics, 0, 0, 0);
        return graphics.texts();
    }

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
