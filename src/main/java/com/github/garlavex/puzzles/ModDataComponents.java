package com.github.garlavex.puzzles;

import java.util.function.Supplier;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModDataComponents {
    public static final DeferredRegister<DataComponentType<?>> COMPONENTS =
            DeferredRegister.create(BuiltInRegistries.DATA_COMPONENT_TYPE, Puzzles.MOD_ID);

    /**
     * The puzzle a key paper is bound to. Persistent, so a saved paper keeps its puzzle, and synced
     * so the client can name the paper.
     */
    public static final Supplier<DataComponentType<ResourceLocation>> PUZZLE_TYPE_ID =
            COMPONENTS.register("puzzle_type_id", () -> DataComponentType.<ResourceLocation>builder()
                    .persistent(ResourceLocation.CODEC)
                    .networkSynchronized(ResourceLocation.STREAM_CODEC)
                    .build());
}
