/*
 * Registers the two menu types, one for the puzzle block and one for the desk. Both are made with
 * the extension factory, so the client-side menu constructor also receives the data buffer the
 * server sent when it opened the menu.
 */
package com.github.garlavex.puzzles;

import com.github.garlavex.puzzles.client.PuzzleDeskMenu;
import com.github.garlavex.puzzles.client.PuzzleMenu;

import java.util.function.Supplier;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * 容器菜单注册：通过 {@link IMenuTypeExtension#create} 创建可在客户端读取额外数据的菜单类型。
 */
public class ModMenus {
    /**
     * Attached to the mod bus in the Puzzles constructor; screens are bound to these types on the
     * client.
     */
    public static final DeferredRegister<MenuType<?>> MENUS =
            DeferredRegister.create(BuiltInRegistries.MENU, Puzzles.MOD_ID);

    public static final Supplier<MenuType<PuzzleMenu>> PUZZLE_MENU =
            MENUS.register("puzzle_menu",
                    () -> IMenuTypeExtension.create(PuzzleMenu::new));

    public static final Supplier<MenuType<PuzzleDeskMenu>> PUZZLE_DESK_MENU =
            MENUS.register("puzzle_desk_menu",
                    () -> IMenuTypeExtension.create(PuzzleDeskMenu::new));
}
