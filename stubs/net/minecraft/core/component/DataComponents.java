// Stand-in for the host (Minecraft 1.21.1): the vanilla data components that puzzle data may name.
package net.minecraft.core.component;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.RegistryOps;
import net.minecraft.resources.ResourceLocation;

public final class DataComponents {
    /**
     * Enchantment id to level. Enchantments are a world's data, not built in, so as in the host the codec works only
     * through registry-aware ops; the stand-in holds no enchantment data and takes any id.
     */
    public static final DataComponentType<Map<ResourceLocation, Integer>> ENCHANTMENTS =
            BuiltInRegistries.DATA_COMPONENT_TYPE.register(ResourceLocation.fromNamespaceAndPath("minecraft", "enchantments"),
                    DataComponentType.<Map<ResourceLocation, Integer>>builder().persistent(new Codec<>() {
                        private final Codec<Map<ResourceLocation, Integer>> levels =
                                Codec.unboundedMap(ResourceLocation.CODEC, Codec.intRange(1, 255));

                        @Override
                        public <T> DataResult<Map<ResourceLocation, Integer>> parse(DynamicOps<T> ops, T input) {
                            return ops instanceof RegistryOps<T> ? levels.parse(ops, input) : noRegistry();
                        }

                        @Override
                        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Map<ResourceLocation, Integer> value) {
                            return ops instanceof RegistryOps<T> ? levels.encodeStart(ops, value) : noRegistry();
                        }
                    }).build());

    private DataComponents() {}

    private static <R> DataResult<R> noRegistry() {
        return DataResult.error(() -> "Can't access registry minecraft:enchantment");
    }
}
