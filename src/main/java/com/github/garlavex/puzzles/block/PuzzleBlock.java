/*
 * Machine block that owns a PuzzleBlockEntity and hands all puzzle behaviour to it. On the server
 * it ticks the entity every game tick, opens the entity's menu when used with an empty hand,
 * reports puzzle progress to comparators, and drops the entity's input and output stacks when the
 * block becomes a different block. The client never ticks the entity and only acknowledges clicks,
 * so every state change runs server-side.
 */
package com.github.garlavex.puzzles.block;

import com.github.garlavex.puzzles.ModBlockEntities;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PuzzleBlock extends BaseEntityBlock implements EntityBlock {

    public static final MapCodec<PuzzleBlock> CODEC = simpleCodec(PuzzleBlock::new);

    public PuzzleBlock(Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends PuzzleBlock> codec() {
        return CODEC;
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(@NotNull BlockPos pos, @NotNull BlockState state) {
        return new PuzzleBlockEntity(pos, state);
    }

    @Override
    public @Nullable <T extends BlockEntity> BlockEntityTicker<T> getTicker(
        @NotNull Level level,
        @NotNull BlockState state,
        @NotNull BlockEntityType<T> type) {

        // The client gets no ticker, so progress, item movement and locking run only on the
        // server.
        if (level.isClientSide()) return null;

        // createTickerHelper yields a ticker only when the requested type is the puzzle block
        // entity type, and null otherwise.
        return createTickerHelper(
            type,
            ModBlockEntities.PUZZLE_BLOCK_ENTITY.get(),
            (lvl, pos, st, be) -> be.tick()
        );
    }

    @Override
    protected @NotNull InteractionResult useWithoutItem(
        BlockState state, Level level, BlockPos pos,
        Player player, BlockHitResult hit) {

        // The client only reports the click as handled; the server opens the menu.
        if (level.isClientSide()) return InteractionResult.SUCCESS;

        if (level.getBlockEntity(pos) instanceof PuzzleBlockEntity be
            && player instanceof ServerPlayer sp) {
            // Extra menu data has a fixed order: block position, a flag saying whether a puzzle
            // type is set, then the type id only when the flag is true, so the reader must check
            // the flag before reading an id.
            sp.openMenu(be, buf -> {
                buf.writeBlockPos(be.getBlockPos());
                ResourceLocation currentId = be.getPuzzleTypeId();
                buf.writeBoolean(currentId != null);
                if (currentId != null) {
                    buf.writeResourceLocation(currentId);
                }
            });
            return InteractionResult.CONSUME;
        }

        return InteractionResult.PASS;
    }

    @Override
    protected int getAnalogOutputSignal(BlockState state, Level level, BlockPos pos) {
        if (level.getBlockEntity(pos) instanceof PuzzleBlockEntity be) {
            int total = be.getTotalSteps();
            // A total of zero, as when no puzzle is locked, gives 0 here instead of dividing by
            // zero.
            if (total <= 0) return 0;
            // Scales progress to 0..15, rounding down: step 2 of 4 gives 15 * 2 / 4 = 7.5, read as
            // 7, and a finished puzzle gives 15.
            return (int) (15.0 * be.getCurrentStep() / total);
        }
        return 0;
    }

    @Override
    protected boolean hasAnalogOutputSignal(BlockState state) {
        return true;
    }

    @Override
    public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // Items drop only when the block becomes a different block, so a state change of this same
        // block keeps them.
        if (!state.is(newState.getBlock())) {
            if (level.getBlockEntity(pos) instanceof PuzzleBlockEntity be) {
                // Copies are dropped and then the slots emptied, so the entity no longer holds the
                // stacks that were spawned in the world.
                dropStack(level, pos, be.getInputHandler().getStackInSlot(0).copy());
                dropStack(level, pos, be.getOutputHandler().getStackInSlot(0).copy());
                be.getInputHandler().setStackInSlot(0, ItemStack.EMPTY);
                be.getOutputHandler().setStackInSlot(0, ItemStack.EMPTY);
            }
        }
        super.onRemove(state, level, pos, newState, movedByPiston);
    }

    private static void dropStack(Level level, BlockPos pos, ItemStack stack) {
        if (!stack.isEmpty()) {
            Containers.dropItemStack(
                level,
                pos.getX() + 0.5,
                pos.getY() + 0.5,
                pos.getZ() + 0.5,
                stack
            );
        }
    }

    @Override
    protected @NotNull RenderShape getRenderShape(BlockState blockState) {
        return RenderShape.MODEL;
    }
}
