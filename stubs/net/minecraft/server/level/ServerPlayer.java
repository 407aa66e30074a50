// Stand-in for the host (Minecraft 1.21.1): a player on the server. Opening a menu also builds its client side,
// through the menu type's factory and the screen registered for it, as the integrated client does.
package net.minecraft.server.level;

import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class ServerPlayer extends Player {
    private final MinecraftServer server;
    private int containerCounter;
    private Component lastMessage;

    public ServerPlayer(MinecraftServer server, double x, double y, double z) {
        super(x, y, z);
        this.server = server;
        server.getPlayerList().add(this);
    }

    public MinecraftServer getServer() {
        return server;
    }

    public void openMenu(MenuProvider provider, Consumer<RegistryFriendlyByteBuf> extraData) {
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
        if (menu == null) return;
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf();
        extraData.accept(buf);
        containerMenu = menu;

        Minecraft mc = Minecraft.getInstance();
        if (mc == null) return;
        Inventory clientInventory = new Inventory(this);
        AbstractContainerMenu clientMenu = menu.getType().create(containerCounter, clientInventory, buf);
        menu.setClientMenu(clientMenu);
        menu.broadcastChanges();
        var screen = MenuScreens.getConstructor(menu.getType());
        if (screen != null) mc.setScreen(screen.create(clientMenu, clientInventory, provider.getDisplayName()));
    }

    /** Keeps the last message; overlay messages are the action bar's. */
    public void displayClientMessage(Component message, boolean overlay) {
        lastMessage = message;
    }

    public Component getLastMessage() {
        return lastMessage;
    }
}
