// Stand-in for the host (Minecraft 1.21.1): a block's behaviour, which the host reaches through BlockState.
package net.minecraft.world.level.block.state;

import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;

import java.util.Map;
import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Default block behaviour; onRemove is empty here, while the host's removes the block entity when
 * the block changes.
 */
public abstract class BlockBehaviour {

    protected BlockBehaviour(Properties properties) {
    }

    /** A block codec that rebuilds the block from default properties; it writes no fields. */
    public static <B extends Block> MapCodec<B> simpleCodec(Function<Properties, B> factory) {
        // The host's simple codec round-trips a properties field instead.
        return new MapCodec<>() {
            @Override
            public <T> DataResult<B> decode(DynamicOps<T> ops, Map<String, T> input) {
                return DataResult.success(factory.apply(Properties.of()));
            }

            @Override
            public <T> DataResult<Map<String, T>> encode(B value, DynamicOps<T> ops, Map<String, T> output) {
                return DataResult.success(output);
            }
        };
    }

    protected abstract MapCodec<? extends Block> codec();

    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    protected boolean hasAnalogOutputSignal(BlockState state) {
        return false;
    }

    protected int getAnalogOutputSignal(BlockState state, Level level, BlockPos pos) {
        return 0;
    }

    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
    }

    protected RenderShape getRenderShape(BlockState state) {
        return RenderShape.MODEL;
    }

    public static class Properties {
        /**
         * Each setter here ignores its argument and keeps nothing, unlike the host's, which
         * records it.
         */
        public static Properties of() {
            return new Properties();
        }

        public Properties strength(float strength) {
            return this;
        }

        public Properties requiresCorrectToolForDrops() {
            return this;
        }

        public Properties sound(net.minecraft.world.level.block.SoundType sound) {
            return this;
        }

        public Properties noOcclusion() {
            return this;
        }
    }
}
