// Stand-in for the host (Minecraft 1.21.1): sends a menu button click to the server, where the player with that
// menu open handles it, as the host's packet handler does.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;

public class MultiPlayerGameMode {
    private final Minecraft minecraft;

    public MultiPlayerGameMode(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public void handleInventoryButtonClick(int containerId, int buttonId) {
        for (ServerPlayer player : minecraft.getSingleplayerServer().getPlayerList()) {
            var menu = player.containerMenu;
            if (menu != null && menu.containerId == containerId && menu.stillValid(player)
                    && menu.clickMenuButton(player, buttonId)) {
                menu.broadcastChanges();
            }
        }
    }
}
