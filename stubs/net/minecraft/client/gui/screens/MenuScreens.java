// Stand-in for the host (Minecraft 1.21.1): the screen constructors registered for each menu type.
package net.minecraft.client.gui.screens;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

public final class MenuScreens {
    private static final Map<MenuType<?>, ScreenConstructor<?, ?>> SCREENS = new HashMap<>();

    private MenuScreens() {}

    public static <M extends AbstractContainerMenu> void register(MenuType<? extends M> type, ScreenConstructor<M, ?> constructor) {
        if (SCREENS.putIfAbsent(type, constructor) != null) throw new IllegalStateException("Duplicate screen for " + type);
    }

    @SuppressWarnings("unchecked")
    public static ScreenConstructor<AbstractContainerMenu, ?> getConstructor(MenuType<?> type) {
        return (ScreenConstructor<AbstractContainerMenu, ?>) SCREENS.get(type);
    }

    /**
     * The host's ScreenConstructor also has a default fromPacket method that builds and opens the
     * screen; this stub has only create.
     */
    public interface ScreenConstructor<M extends AbstractContainerMenu, U extends AbstractContainerScreen<M>> {
        U create(M menu, Inventory inventory, Component title);
    }
}
