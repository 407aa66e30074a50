/*
 * Creates the block entity types for the puzzle block and the puzzle desk through a deferred
 * register. Each type is built lazily inside its supplier and binds its constructor to exactly one
 * block from ModBlocks, so the blocks must already be registered when these suppliers run.
 */
package com.github.garlavex.puzzles;

import com.github.garlavex.puzzles.block.PuzzleBlockEntity;
import com.github.garlavex.puzzles.block.PuzzleDeskBlockEntity;

import java.util.function.Supplier;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModBlockEntities {
    /**
     * Must be attached to the mod event bus, as the Puzzles constructor does, or neither type is
     * ever created.
     */
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(BuiltInRegistries.BLOCK_ENTITY_TYPE, Puzzles.MOD_ID);

    /**
     * Passing null to build means the type carries no data-fixer schema.
     */
    public static final Supplier<BlockEntityType<PuzzleBlockEntity>> PUZZLE_BLOCK_ENTITY =
            BLOCK_ENTITIES.register("puzzle_block", () ->
                    BlockEntityType.Builder.of(PuzzleBlockEntity::new, ModBlocks.PUZZLE_BLOCK.get()).build(null));

    public static final Supplier<BlockEntityType<PuzzleDeskBlockEntity>> PUZZLE_DESK_ENTITY =
            BLOCK_ENTITIES.register("puzzle_desk", () ->
                    BlockEntityType.Builder.of(PuzzleDeskBlockEntity::new, ModBlocks.PUZZLE_DESK.get()).build(null));
}
