/*
 * Drives a placed puzzle block through its item handlers and its screen: a key paper locks it to a
 * puzzle, step items come out of the output slot, answers go into the input slot, and the reward
 * follows the last step. Setup writes two fixed puzzles before the world starts, then places the
 * block and opens it for a new player. Each insert is followed by a tick so the block can react,
 * and its status is read from the drawn strings and the comparator.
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
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.garlavex.puzzles.block.PuzzleBlockEntity;
import com.github.garlavex.puzzles.example.StartWorld;
import com.github.garlavex.puzzles.item.PuzzlePaperItem;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.items.IItemHandler;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PuzzleBlockTest {
    private static final ResourceLocation TWO = ResourceLocation.fromNamespaceAndPath("puzzles", "two");
    private static final ResourceLocation OTHER = ResourceLocation.fromNamespaceAndPath("puzzles", "other");

    @TempDir Path world;
    MinecraftServer server;
    ServerLevel level;
    ServerPlayer player;
    PuzzleBlockEntity block;

    @BeforeEach
    void placeTheBlock() throws Exception {
        // A cobblestone stack carrying an enchantment, so step one hands out a stack with
        // components.
        String enchanted = "{\"id\": \"minecraft:cobblestone\", \"components\": {\"minecraft:enchantments\": {\"minecraft:sharpness\": 1}}}";
        // Two Steps: step one hands out the enchanted cobblestone and one sand and wants one stone
        // plus sixteen glass; step two hands out one sand and wants one glass. The replace turns
        // the diamond reward into an emerald stack with a count of 3.
        puzzle(world, "puzzles", "puzzles", "two", fixed("Two Steps", enchanted + "," + stack("sand", 1),
                stack("stone", 1) + "," + stack("glass", 16), stack("sand", 1), stack("glass", 1))
                .replace("\"minecraft:diamond\"}", "\"minecraft:emerald\", \"count\": 3}"));
        puzzle(world, "puzzles", "puzzles", "other", fixed("Other", stack("sand", 1), stack("glass", 1)));
        server = StartWorld.start(world);
        level = server.overworld();
        player = TestWorlds.placeAndUse(server, ModBlocks.PUZZLE_BLOCK.get());
        block = (PuzzleBlockEntity) level.getBlockEntity(POS);
    }

    private void give(ItemStack stack) {
        assertTrue(block.getInputHandler().insertItem(0, stack, false).isEmpty());
        level.tick();
    }

    /** Ticks and empties the output, as a player taking each item, until nothing more comes. */
    private List<ItemStack> takeOutput() {
        List<ItemStack> taken = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            level.tick();
            ItemStack out = block.getOutputHandler().extractItem(0, 64, false);
            if (!out.isEmpty()) taken.add(out);
        }
        return taken;
    }

    private static List<Item> items(List<ItemStack> stacks) {
        return stacks.stream().map(ItemStack::getItem).toList();
    }

    private int comparator() {
        return level.getBlockState(POS).getAnalogOutputSignal(level, POS);
    }

    /**
     * Using the block again reopens its screen, so render shows the status after the latest
     * changes.
     */
    private List<String> reopen() {
        level.getBlockState(POS).useWithoutItem(level, player, new net.minecraft.world.phys.BlockHitResult(POS));
        return render();
    }

    @Test
    void aKeyLocksTheBlockWhichHandsOutEachStepTakesTheAnswersAndGivesTheReward() {
        // A new block is unlocked, in one-shot mode, and gives a comparator signal of 0.
        assertTrue(render().containsAll(List.of("Unlocked", "Insert a puzzle key to lock this block", "One-shot")));
        assertEquals(1, Collections.frequency(render(), "Unlocked"));
        assertEquals(0, comparator());

        // The key is consumed on insert, and the block hands out step one: cobblestone, then sand.
        give(PuzzlePaperItem.create(TWO, 1));
        assertTrue(block.isLocked());
        assertTrue(block.getInputHandler().getStackInSlot(0).isEmpty());
        assertEquals(List.of(Items.COBBLESTONE, Items.SAND), items(takeOutput()));

        give(new ItemStack(Items.STONE));
        give(new ItemStack(Items.GLASS, 10));
        // The stone is counted but 10 of 16 glass is not, so one of the two answers is met and the
        // step is still 0.
        assertTrue(reopen().containsAll(List.of("Two Steps", "About Two Steps", "Step 0/2", "Answers 1/2")));
        // The 6 more glass make 16, which finishes step one; the comparator then reads 7.
        give(new ItemStack(Items.GLASS, 6));
        level.tick();
        assertEquals(7, comparator());

        assertEquals(List.of(Items.SAND), items(takeOutput()));
        // Stone is not an answer of step two, so it stays in the input slot and is taken out
        // before the glass goes in.
        give(new ItemStack(Items.STONE));
        assertEquals(1, block.getInputHandler().getStackInSlot(0).getCount());
        block.getInputHandler().extractItem(0, 1, false);
        give(new ItemStack(Items.GLASS));
        level.tick();

        // The last answer yields the reward of 3 emerald and a full signal of 15.
        List<ItemStack> reward = takeOutput();
        assertEquals(List.of(Items.EMERALD), items(reward));
        assertEquals(3, reward.getFirst().getCount());
        assertEquals(15, comparator());
        assertTrue(reopen().containsAll(List.of("Step 2/2", "Completed!")));

        // A key for another puzzle goes into the slot but stays there while the block stays
        // locked; a key for the finished puzzle is consumed and unlocks the block.
        give(PuzzlePaperItem.create(OTHER, 1));
        assertTrue(block.isLocked());
        block.getInputHandler().extractItem(0, 1, false);
        give(PuzzlePaperItem.create(TWO, 1));
        assertFalse(block.isLocked());
        assertTrue(block.getInputHandler().getStackInSlot(0).isEmpty());
        assertEquals(0, comparator());
    }

    @Test
    void inLockedModeTheSamePuzzleStartsAgainOnceTheRewardIsTaken() {
        click(125, 8);
        assertEquals("Mode: locked", player.getLastMessage().getString());
        assertTrue(reopen().contains("Locked"));

        give(PuzzlePaperItem.create(TWO, 1));
        takeOutput();
        give(new ItemStack(Items.STONE));
        give(new ItemStack(Items.GLASS, 16));
        takeOutput();
        give(new ItemStack(Items.GLASS));
        List<ItemStack> out = takeOutput();
        // In locked mode the reward is followed at once by step one again, and the step index goes
        // back to 0.
        assertEquals(List.of(Items.EMERALD, Items.COBBLESTONE, Items.SAND), items(out));
        assertTrue(block.isLocked());
        assertEquals(0, block.getCurrentStep());

        click(125, 8);
        assertEquals("Mode: one-shot", player.getLastMessage().getString());
    }

    @Test
    void automationInsertsIntoSlotZeroExtractsFromSlotOneAndCanSolveAPuzzle() {
        // The upward side refuses inserts into slot 1, and the downward side extracts nothing from
        // slot 0 even while it holds sand.
        IItemHandler above = level.getCapability(Capabilities.ItemHandler.BLOCK, POS, Direction.UP);
        IItemHandler below = level.getCapability(Capabilities.ItemHandler.BLOCK, POS, Direction.DOWN);
        ItemStack stone = new ItemStack(Items.STONE);
        assertEquals(stone, above.insertItem(1, stone, false));
        block.getInputHandler().setStackInSlot(0, new ItemStack(Items.SAND));
        assertTrue(below.extractItem(0, 1, false).isEmpty());
        block.getInputHandler().setStackInSlot(0, ItemStack.EMPTY);

        above.insertItem(0, PuzzlePaperItem.create(OTHER, 1), false);
        ItemStack reward = ItemStack.EMPTY;
        // Up to 50 ticks: each sand taken from below is answered with one glass from above, and
        // the loop stops once the diamond reward comes out.
        for (int i = 0; i < 50 && reward.isEmpty(); i++) {
            level.tick();
            ItemStack out = below.extractItem(1, 64, false);
            if (out.is(Items.SAND)) above.insertItem(0, new ItemStack(Items.GLASS), false);
            if (out.is(Items.DIAMOND)) reward = out;
        }
        assertTrue(reward.is(Items.DIAMOND));
    }

    @Test
    void breakingDropsBothSlotsAndSavingMidPuzzleResumes() {
        // After the key, step one's items wait in the outbox while the output slot is still empty.
        give(PuzzlePaperItem.create(TWO, 1));
        level.tick();
        assertTrue(block.isOutputEmpty());
        assertFalse(block.isOutboxEmpty());

        BlockPos elsewhere = new BlockPos(9, 64, 9);
        level.setBlockAndUpdate(elsewhere, ModBlocks.PUZZLE_BLOCK.get().defaultBlockState());
        var copy = (PuzzleBlockEntity) level.getBlockEntity(elsewhere);
        copy.loadWithComponents(block.saveWithoutMetadata(server.registryAccess()), server.registryAccess());
        level.removeBlock(POS, false);
        // Removing the original drops nothing: its input and output slots are empty, and the
        // queued outbox items are not dropped; the saved copy still has them.
        assertTrue(level.drops.isEmpty());

        block = copy;
        level.tick();
        assertTrue(block.getOutputHandler().getStackInSlot(0).is(Items.COBBLESTONE));
        block.getInputHandler().setStackInSlot(0, new ItemStack(Items.GLASS, 3));
        level.tick();
        level.removeBlock(elsewhere, false);
        // Three glass fall short of the step's answers, so they stay; breaking drops the input
        // slot before the output slot.
        assertEquals(List.of(Items.GLASS, Items.COBBLESTONE), items(level.drops));
        assertEquals(3, level.drops.getFirst().getCount());
    }
}
