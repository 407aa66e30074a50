// Stand-in for the host (Minecraft 1.21.1): the blocks of a world, their block entities, ticks, capabilities and drops.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.capabilities.BlockCapability;

/**
 * Stores blocks, block entities and drops in plain collections, with no neighbour updates or
 * client sync.
 */
public abstract class Level {
    private static final BlockState AIR = new Block(Block.Properties.of()) {
        @Override
        protected com.mojang.serialization.MapCodec<? extends Block> codec() {
            return null;
        }
    }.defaultBlockState();

    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    /** Stacks dropped into the world, oldest first. */
    public final List<ItemStack> drops = new ArrayList<>();

    public abstract boolean isClientSide();

    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, AIR);
    }

    public BlockEntity getBlockEntity(BlockPos pos) {
        return blockEntities.get(pos);
    }

    /** Places a block: the old one's onRemove runs, and a block entity is created for an entity block. */
    public void setBlockAndUpdate(BlockPos pos, BlockState state) {
        // onRemove runs before the new state is stored, and even for an unchanged state, which the
        // host's chunk skips.
        BlockState old = getBlockState(pos);
        old.onRemove(this, pos, state, false);
        if (!old.is(state.getBlock())) blockEntities.remove(pos);
        blocks.put(pos, state);
        if (state.getBlock() instanceof EntityBlock eb && !blockEntities.containsKey(pos)) {
            BlockEntity be = eb.newBlockEntity(pos, state);
            if (!be.getType().isValid(state)) throw new IllegalStateException("Invalid block entity for " + state.getBlock());
            be.setLevel(this);
            blockEntities.put(pos, be);
        }
    }

    public void removeBlock(BlockPos pos, boolean movedByPiston) {
        setBlockAndUpdate(pos, AIR);
        blocks.remove(pos);
    }

    /** One game tick: every block entity's ticker runs once. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void tick() {
        for (BlockEntity be : List.copyOf(blockEntities.values())) {
            BlockState state = getBlockState(be.getBlockPos());
            if (state.getBlock() instanceof EntityBlock eb) {
                BlockEntityTicker ticker = eb.getTicker(this, state, (net.minecraft.world.level.block.entity.BlockEntityType) be.getType());
                if (ticker != null) ticker.tick(this, be.getBlockPos(), state, be);
            }
        }
    }

    public <T, C> T getCapability(BlockCapability<T, C> capability, BlockPos pos, C context) {
        // Null wherever no block entity stands; NeoForge also serves capabilities registered for
        // blocks without one.
        BlockEntity be = getBlockEntity(pos);
        return be == null ? null : capability.getCapability(be, context);
    }
}
