// Stand-in for the host (Minecraft 1.21.1): a player with a position, an inventory and an open menu.
package net.minecraft.world.entity.player;

import net.minecraft.world.inventory.AbstractContainerMenu;

public abstract class Player {
    private final double x, y, z;
    private final Inventory inventory = new Inventory(this);
    public AbstractContainerMenu containerMenu;

    protected Player(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public double distanceToSqr(double px, double py, double pz) {
        return (x - px) * (x - px) + (y - py) * (y - py) + (z - pz) * (z - pz);
    }
}
