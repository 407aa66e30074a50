/*
 * Tests the puzzle desk block through its screen. The player picks a puzzle from a list read from
 * the world's puzzle folder and puts paper in slot 0, and Load turns one sheet into a key bound to
 * that puzzle in slot 1. Setup writes five fixed puzzles whose display names are their upper-cased
 * file names, starts the world, places the desk and opens it for a new player. Clicks and scrolls
 * go to the client screen in panel coordinates, while the desk's inventory is read on the server
 * side.
 */
package com.github.garlavex.puzzles;

import static com.github.garlavex.puzzles.TestWorlds.POS;
import static com.github.garlavex.puzzles.TestWorlds.click;
import static com.github.garlavex.puzzles.TestWorlds.fixed;
import static com.github.garlavex.puzzles.TestWorlds.puzzle;
import static com.github.garlavex.puzzles.TestWorlds.render;
import static com.github.garlavex.puzzles.TestWorlds.stack;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.garlavex.puzzles.block.PuzzleDeskBlockEntity;
import com.github.garlavex.puzzles.client.PuzzleDeskScreen;
import com.github.garlavex.puzzles.example.StartWorld;
import com.github.garlavex.puzzles.item.PuzzlePaperItem;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PuzzleDeskTest {
    /**
     * Five names in sorted order; the list shows four rows, so gamma needs a scroll.
     */
    private static final List<String> NAMES = List.of("alpha", "beta", "delta", "epsilon", "gamma");
    /** Row r of the list, the load button and the refresh button, in panel coordinates. */
    private static final int LIST_X = 20, ROW_Y = 49, LOAD_X = 70, REFRESH_X = 130, BUTTON_Y = 125;

    @TempDir Path world;
    MinecraftServer server;
    ServerPlayer player;
    PuzzleDeskBlockEntity desk;
    AbstractContainerMenu menu;

    @BeforeEach
    void openTheDesk() throws Exception {
        // The files are written before the start, so the first load already sees them.
        for (String name : NAMES) {
            puzzle(world, "puzzles", "puzzles", name, fixed(name.toUpperCase(), stack("sand", 1), stack("glass", 1)));
        }
        server = StartWorld.start(world);
        player = TestWorlds.placeAndUse(server, ModBlocks.PUZZLE_DESK.get());
        desk = (PuzzleDeskBlockEntity) server.overworld().getBlockEntity(POS);
        menu = player.containerMenu;
    }

    private String message() {
        return player.getLastMessage().getString();
    }

    private ItemStack clientSlot(int index) {
        // Reads the client screen's copy of the menu, to check what was synced to the player.
        return ((PuzzleDeskScreen) Minecraft.getInstance().screen).getMenu().slots.get(index).getItem();
    }

    @Test
    void pickAPuzzleAndTurnPaperIntoItsKey() {
        assertInstanceOf(PuzzleDeskScreen.class, Minecraft.getInstance().screen);
        List<String> shown = render();
        assertEquals("Puzzle Desk", shown.getFirst());
        // Each row draws the display name, then the id path, and only the first four puzzles
        // appear.
        assertEquals(List.of("ALPHA", "alpha", "BETA", "beta", "DELTA", "delta", "EPSILON", "epsilon"), shown.subList(1, 9));
        assertTrue(shown.containsAll(List.of("Please select a puzzle", "Puzzles", "Load", "Refresh")));
        assertTrue(shown.contains("Add paper, pick one, Load"));

        // Rows are 12 pixels apart, so this picks the second row, beta.
        click(LIST_X, ROW_Y + 12);
        assertTrue(render().contains("Selected: BETA"));

        player.getInventory().setItem(0, new ItemStack(Items.PAPER, 3));
        // Menu index 29 holds player inventory slot 0, and shift-clicking it moves the paper into
        // desk slot 0.
        menu.quickMoveStack(player, 29);
        // Load uses one of the three papers and puts a key named after BETA into slot 1, shown the
        // same on the client.
        click(LOAD_X, BUTTON_Y);
        assertEquals("Puzzle key crafted", message());
        assertEquals(2, desk.getInventory().getStackInSlot(0).getCount());
        assertEquals("Puzzle Key: BETA", clientSlot(1).getHoverName().getString());

        // Shift-clicking the key moves it into player inventory slot 8 and empties the desk's
        // output slot.
        menu.quickMoveStack(player, 1);
        assertEquals("Puzzle Key: BETA", player.getInventory().getItem(8).getHoverName().getString());
        assertTrue(desk.getInventory().getStackInSlot(1).isEmpty());
    }

    @Test
    void loadFailsAndChangesNothingWithoutPaperSelectionOrRoom() {
        player.getInventory().setItem(0, new ItemStack(Items.STONE, 5));
        // Stone is not accepted by the paper slot, so the shift-click leaves all five in the
        // player's inventory.
        menu.quickMoveStack(player, 29);
        assertEquals(5, player.getInventory().getItem(0).getCount());
        assertTrue(desk.getInventory().getStackInSlot(0).isEmpty());

        desk.getInventory().setStackInSlot(0, new ItemStack(Items.PAPER, 4));
        // Paper alone fails because nothing is selected; each failure leaves the four papers
        // untouched.
        click(LOAD_X, BUTTON_Y);
        assertEquals("Crafting failed: paper, a selected puzzle and an empty output slot are needed", message());
        assertEquals(4, desk.getInventory().getStackInSlot(0).getCount());

        click(LIST_X, ROW_Y);
        // Even with a puzzle selected, an occupied output slot still blocks crafting.
        desk.getInventory().setStackInSlot(1, new ItemStack(Items.STONE, 1));
        click(LOAD_X, BUTTON_Y);
        assertTrue(message().startsWith("Crafting failed"));
        assertEquals(4, desk.getInventory().getStackInSlot(0).getCount());

        desk.getInventory().setStackInSlot(0, ItemStack.EMPTY);
        desk.getInventory().setStackInSlot(1, ItemStack.EMPTY);
        // Without paper, Load fails and makes no key.
        click(LOAD_X, BUTTON_Y);
        assertTrue(message().startsWith("Crafting failed"));
        assertTrue(desk.getInventory().getStackInSlot(1).isEmpty());
    }

    @Test
    void refreshFollowsThePuzzleFolder() throws Exception {
        Path folder = world.resolve("datapacks/puzzles/data/puzzles/puzzle_type");
        // The refresh rereads the folder: alpha is gone, so beta becomes the first row, and zeta
        // sorts after the rows shown.
        Files.delete(folder.resolve("alpha.json"));
        Files.writeString(folder.resolve("zeta.json"), fixed("ZETA", stack("sand", 1), stack("glass", 1)));
        Files.writeString(folder.resolve("Bad Name.json"), fixed("BAD", stack("sand", 1), stack("glass", 1)));
        click(REFRESH_X, BUTTON_Y);
        assertEquals("Puzzle list refreshed", message());
        assertEquals(List.of("BETA", "beta", "DELTA", "delta"), render().subList(1, 5));
        // Clicking the first row now picks BETA.
        click(LIST_X, ROW_Y);
        assertTrue(render().contains("Selected: BETA"));

        // With the folder deleted, refresh gives an empty list and drops the selection.
        for (Path file : Files.list(folder).toList()) Files.delete(file);
        Files.delete(folder);
        click(REFRESH_X, BUTTON_Y);
        assertTrue(render().contains("Please select a puzzle"));
        assertFalse(render().contains("BETA"));
    }

    @Test
    void thePuzzleButtonCreatesAndOpensTheWorldPuzzleFolder() throws Exception {
        Path pack = world.resolve("datapacks/puzzles");
        // Deletes the whole pack, files before their folders.
        for (Path p : Files.walk(pack).sorted(java.util.Comparator.reverseOrder()).toList()) Files.delete(p);
        // The button at panel x 20 recreates the folder and a pack.mcmeta of format 48, then asks
        // the platform to open the folder.
        click(20, BUTTON_Y);
        Path folder = pack.resolve("data/puzzles/puzzle_type");
        assertTrue(Files.isDirectory(folder));
        assertTrue(Files.readString(pack.resolve("pack.mcmeta")).contains("\"pack_format\": 48"));
        assertEquals(folder.toFile().getCanonicalFile(), Util.getPlatform().opened().getCanonicalFile());
    }

    @Test
    void scrollingShowsTheRowsPastTheFourth() {
        assertFalse(render().contains("GAMMA"));
        var screen = Minecraft.getInstance().screen;
        // Scrolling down over the list brings GAMMA to the first row, and clicking that row
        // selects it.
        screen.mouseScrolled(screen.getGuiLeft() + LIST_X, screen.getGuiTop() + ROW_Y, 0, -1);
        assertEquals(List.of("GAMMA", "gamma"), render().subList(1, 3));
        click(LIST_X, ROW_Y);
        assertTrue(render().contains("Selected: GAMMA"));
    }

    @Test
    void puzzlePaperNamesItsPuzzleOrShowsItIsObsolete() {
        // The key's name comes from the puzzle's display name. An id with no loaded puzzle names
        // the key obsolete, and paper without a bound id keeps its plain name.
        ItemStack bound = PuzzlePaperItem.create(ResourceLocation.fromNamespaceAndPath("puzzles", "delta"), 1);
        ItemStack gone = PuzzlePaperItem.create(ResourceLocation.fromNamespaceAndPath("puzzles", "gone"), 1);
        ItemStack blank = new ItemStack(ModItems.PUZZLE_PAPER.get());
        assertEquals("Puzzle Key: DELTA", bound.getHoverName().getString());
        assertEquals("Obsolete Puzzle Key (gone)", gone.getHoverName().getString());
        assertEquals("Puzzle Paper", blank.getHoverName().getString());

        var goneTip = gone.getTooltipLines(Item.TooltipContext.EMPTY, player, TooltipFlag.NORMAL);
        // The obsolete key's second tooltip line is red, the bound key's tooltip has a single
        // line, and all three kinds glint.
        assertEquals(ChatFormatting.RED, goneTip.get(1).getStyle().getColor());
        assertEquals(1, bound.getTooltipLines(Item.TooltipContext.EMPTY, player, TooltipFlag.NORMAL).size());
        assertTrue(bound.hasFoil() && gone.hasFoil() && blank.hasFoil());
    }

    @Test
    void breakingDropsBothSlotsAndSavingKeepsThemAndTheSelection() {
        ItemStack key = PuzzlePaperItem.create(ResourceLocation.fromNamespaceAndPath("puzzles", "delta"), 1);
        desk.getInventory().setStackInSlot(0, new ItemStack(Items.PAPER, 7));
        desk.getInventory().setStackInSlot(1, key);
        // The third row, delta, is index 2.
        click(LIST_X, ROW_Y + 24);

        var saved = desk.saveWithoutMetadata(server.registryAccess());
        var level = server.overworld();
        var elsewhere = new net.minecraft.core.BlockPos(5, 64, 5);
        level.setBlockAndUpdate(elsewhere, ModBlocks.PUZZLE_DESK.get().defaultBlockState());
        var copy = (PuzzleDeskBlockEntity) level.getBlockEntity(elsewhere);
        // Loading the saved data into a new desk restores both slots and the selected index.
        copy.loadWithComponents(saved, server.registryAccess());
        assertEquals(7, copy.getInventory().getStackInSlot(0).getCount());
        assertTrue(ItemStack.isSameItemSameComponents(key, copy.getInventory().getStackInSlot(1)));
        assertEquals(2, copy.getSelectedIndex());

        // Breaking drops slot 0 and then slot 1, and removes the block entity.
        level.removeBlock(POS, false);
        assertEquals(2, level.drops.size());
        assertEquals(7, level.drops.get(0).getCount());
        assertEquals("Puzzle Key: DELTA", level.drops.get(1).getHoverName().getString());
        assertNull(level.getBlockEntity(POS));
    }
}
