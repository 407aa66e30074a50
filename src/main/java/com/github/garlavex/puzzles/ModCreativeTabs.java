/*
 * Defines one creative tab that lists the puzzle block and the puzzle desk and uses the puzzle
 * block as its icon. The tab is built lazily from the deferred register, so the block lookups
 * inside it run only after blocks are registered. The static register method hooks the tab into
 * the mod bus.
 */
package com.github.garlavex.puzzles;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * 创造模式物品栏注册。
 */
public final class ModCreativeTabs {

    public static final DeferredRegister<CreativeModeTab> TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, Puzzles.MOD_ID);

    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> PUZZLES_TAB =
            TABS.register("main", () -> CreativeModeTab.builder()
                    .title(Component.translatable("itemGroup.puzzles"))
                    .icon(() -> new ItemStack(ModBlocks.PUZZLE_BLOCK.get()))
                    .displayItems((params, output) -> {
                        // Items appear in the tab in the order they are accepted here.
                        output.accept(ModBlocks.PUZZLE_BLOCK.get());
                        output.accept(ModBlocks.PUZZLE_DESK.get());
                    })
                    .build());

    private ModCreativeTabs() {}

    /** 在主类构造中调用，将注册表接入模组事件总线 */
    public static void register(IEventBus modBus) {
        TABS.register(modBus);
    }
}
