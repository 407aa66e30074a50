/*
 * Registers the mod's two blocks lazily through a deferred register, each with fixed hardness and
 * sound. The puzzle block is stone-like and drops only when mined with the correct tool. The desk
 * is wooden and does not occlude, which suits a block that does not fill its whole space.
 */
package com.github.garlavex.puzzles;

import com.github.garlavex.puzzles.block.PuzzleBlock;
import com.github.garlavex.puzzles.block.PuzzleDeskBlock;

import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModBlocks {
    /**
     * Attached to the mod bus in the Puzzles constructor; ModItems and ModBlockEntities read these
     * entries.
     */
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks(Puzzles.MOD_ID);

    public static final DeferredBlock<PuzzleBlock> PUZZLE_BLOCK =
            BLOCKS.register("puzzle_block", () ->
                    new PuzzleBlock(BlockBehaviour.Properties.of()
                            .strength(3.5F)
                            .requiresCorrectToolForDrops()
                            .sound(SoundType.STONE)));

    public static final DeferredBlock<PuzzleDeskBlock> PUZZLE_DESK =
            BLOCKS.register("puzzle_desk", () ->
                    new PuzzleDeskBlock(BlockBehaviour.Properties.of()
                            .strength(2.5F)
                            .sound(SoundType.WOOD)
                            .noOcclusion()));
}
