// Stand-in for the host (Minecraft 1.21.1): numbered item slots that a menu slot can show.
package net.minecraft.world;

import net.minecraft.world.item.ItemStack;

public interface Container {
    ItemStack getItem(int slot);

    void setItem(int slot, ItemStack stack);
}
