// Stand-in for the host (Minecraft 1.21.1): a menu's slots and synced ints. broadcastChanges copies both to the
// client side's menu, as the host's sync does.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

public abstract class AbstractContainerMenu {
    private final MenuType<?> menuType;
    public final int containerId;
    public final List<Slot> slots = new ArrayList<>();
    private final List<ContainerData> dataSlots = new ArrayList<>();
    private AbstractContainerMenu clientMenu;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    public MenuType<?> getType() {
        return menuType;
    }

    protected Slot addSlot(Slot slot) {
        slots.add(slot);
        return slot;
    }

    protected void addDataSlots(ContainerData data) {
        dataSlots.add(data);
    }

    public boolean clickMenuButton(Player player, int id) {
        return false;
    }

    public abstract ItemStack quickMoveStack(Player player, int index);

    public abstract boolean stillValid(Player player);

    /** The block is still there and the player within 8 blocks of its centre. */
    protected static boolean stillValid(ContainerLevelAccess access, Player player, Block block) {
        return access.level().getBlockState(access.pos()).is(block)
                && player.distanceToSqr(access.pos().getX() + 0.5, access.pos().getY() + 0.5, access.pos().getZ() + 0.5) <= 64.0;
    }

    public void setClientMenu(AbstractContainerMenu clientMenu) {
        this.clientMenu = clientMenu;
    }

    public void broadcastChanges() {
        if (clientMenu == null) return;
        for (int i = 0; i < slots.size(); i++) {
            clientMenu.slots.get(i).set(slots.get(i).getItem().copyForClient());
        }
        for (int d = 0; d < dataSlots.size(); d++) {
            for (int i = 0; i < dataSlots.get(d).getCount(); i++) {
                clientMenu.dataSlots.get(d).set(i, dataSlots.get(d).get(i));
            }
        }
    }

    /**
     * Moves as much of stack as fits into slots start..end-1 (backwards when reverse): first onto stacks of the same
     * item and components, then into empty slots that may take it. True when anything moved.
     */
    protected boolean moveItemStackTo(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        for (int pass = 0; pass < 2 && !stack.isEmpty(); pass++) {
            for (int n = 0; n < end - start && !stack.isEmpty(); n++) {
                Slot slot = slots.get(reverse ? end - 1 - n : start + n);
                ItemStack there = slot.getItem();
                int limit = slot.getMaxStackSize(stack);
                if (pass == 0 && !there.isEmpty() && ItemStack.isSameItemSameComponents(there, stack) && there.getCount() < limit) {
                    int add = Math.min(limit - there.getCount(), stack.getCount());
                    ItemStack grown = there.copyWithCount(there.getCount() + add);
                    stack.shrink(add);
                    slot.set(grown);
                    moved = true;
                } else if (pass == 1 && there.isEmpty() && slot.mayPlace(stack)) {
                    int add = Math.min(limit, stack.getCount());
                    slot.set(stack.copyWithCount(add));
                    stack.shrink(add);
                    moved = true;
                }
            }
        }
        return moved;
    }
}
