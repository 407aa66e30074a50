/*
 * Desk block that holds a PuzzleDeskBlockEntity with an input slot and an output slot. Using it on
 * the server opens the entity's menu and sends the block position together with the sorted ids of
 * every registered puzzle type. When the block becomes a different block, both slots drop as
 * items. No ticker is defined, so the block drives no per-tick behaviour.
 */
package com.github.garlavex.puzzles.block;

import com.github.garlavex.puzzles.puzzle.PuzzleRegistry;
import com.mojang.serialization.MapCodec;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PuzzleDeskBlock extends BaseEntityBlock {

    public static final MapCodec<PuzzleDeskBlock> CODEC = simpleCodec(PuzzleDeskBlock::new);

    public PuzzleDeskBlock(Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Override
    protected @NotNull RenderShape getRenderShape(@NotNull BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(@NotNull BlockPos pos, @NotNull BlockState state) {
        return new PuzzleDeskBlockEntity(pos, state);
    }

    @Override
    protected @NotNull InteractionResult useWithoutItem(
        @NotNull BlockState state,
        @NotNull Level level,
        @NotNull BlockPos pos,
        @NotNull Player player,
        @NotNull BlockHitResult hitResult
    ) {
        // The client only reports success; the server opens the menu.
        if (level.isClientSide()) return InteractionResult.SUCCESS;

        if (level.getBlockEntity(pos) instanceof PuzzleDeskBlockEntity be
            && player instanceof ServerPlayer sp) {
            // Extra menu data is the position, a var-int count, then that many ids. Sorting gives
            // the same list order on every open, whatever order the registry returns them in.
            sp.openMenu(be, buf -> {
                buf.writeBlockPos(pos);
                List<ResourceLocation> ids = PuzzleRegistry.keys().stream().sorted().toList();
                buf.writeVarInt(ids.size());
                for (ResourceLocation id : ids) {
                    buf.writeResourceLocation(id);
                }
            });
            return InteractionResult.CONSUME;
        }

        return InteractionResult.PASS;
    }

    @Override
    public void onRemove(
        @NotNull BlockState state,
        @NotNull Level level,
        @NotNull BlockPos pos,
        @NotNull BlockState newState,
        boolean movedByPiston
    ) {
        // Only a change to a different block drops items; state changes of the same block keep
        // them.
        if (!state.is(newState.getBlock())) {
            if (level.getBlockEntity(pos) instanceof PuzzleDeskBlockEntity be) {
                // Both slot contents are dropped as copies at the block centre, then the slots are
                // emptied so the entity no longer holds them.
                dropStack(level, pos, be.getInventory().getStackInSlot(PuzzleDeskBlockEntity.SLOT_INPUT).copy());
                dropStack(level, pos, be.getInventory().getStackInSlot(PuzzleDeskBlockEntity.SLOT_OUTPUT).copy());
                be.getInventory().setStackInSlot(PuzzleDeskBlockEntity.SLOT_INPUT, ItemStack.EMPTY);
                be.getInventory().setStackInSlot(PuzzleDeskBlockEntity.SLOT_OUTPUT, ItemStack.EMPTY);
            }
        }
        super.onRemove(state, level, pos, newState, movedByPiston);
    }

    private static void dropStack(Level level, BlockPos pos, ItemStack stack) {
        // Empty stacks spawn nothing.
        if (!stack.isEmpty()) {
            Containers.dropItemStack(level, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, stack);
        }
    }
}
