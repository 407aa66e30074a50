// Stand-in for the host (Minecraft 1.21.1): a player's 36 slots; 0 to 8 are the hotbar.
package net.minecraft.world.entity.player;

import net.minecraft.world.SimpleContainer;

public class Inventory extends SimpleContainer {
    public Inventory(Player player) {
        super(36);
    }
}
