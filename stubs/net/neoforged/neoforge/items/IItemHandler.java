// Stand-in for the host (NeoForge 21.1): item slots as automation sees them.
package net.neoforged.neoforge.items;

import net.minecraft.world.item.ItemStack;

public interface IItemHandler {
    int getSlots();

    ItemStack getStackInSlot(int slot);

    /** What is left over of stack; nothing changes when simulate is true. */
    ItemStack insertItem(int slot, ItemStack stack, boolean simulate);

    /** What was (or would be) taken; nothing changes when simulate is true. */
    ItemStack extractItem(int slot, int amount, boolean simulate);

    int getSlotLimit(int slot);

    boolean isItemValid(int slot, ItemStack stack);
}
