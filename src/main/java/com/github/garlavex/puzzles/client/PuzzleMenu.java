/*
 * Container menu for a puzzle block: an input slot, an output slot that accepts nothing placed
 * into it, the player inventory, seven synced ints, and one button that toggles the block's mode.
 * The server constructor reads live values from the block entity. The client constructor reads the
 * buffer and keeps a plain int array that data-slot syncing fills in. Both constructors must add
 * slots in the same order, because indices are shared across the two sides: 0 input, 1 output, 2
 * to 28 main inventory, 29 to 37 hotbar. Screens read state through data, getClientMode and
 * getClientTypeId.
 */
package com.github.garlavex.puzzles.client;

import com.github.garlavex.puzzles.ModBlocks;
import com.github.garlavex.puzzles.ModMenus;
import com.github.garlavex.puzzles.block.PuzzleBlockEntity;
import com.github.garlavex.puzzles.block.PuzzleMode;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.SlotItemHandler;

import org.jetbrains.annotations.Nullable;

public class PuzzleMenu extends AbstractContainerMenu {

    /**
     * Must match the seven switch cases 0 to 6 and the size of the client array.
     */
    private static final int DATA_COUNT = 7;
    private static final int BTN_TOGGLE_MODE = 0;

    @Nullable private final PuzzleBlockEntity be;
    @Nullable private final ResourceLocation clientTypeId;
    private final ContainerData containerData;

    /** 服务端构造。 */
    public PuzzleMenu(int id, Inventory inv, PuzzleBlockEntity be) {
        super(ModMenus.PUZZLE_MENU.get(), id);
        this.be = be;
        // The server copy takes its type id from the block entity; the client copy reads it from
        // the opening buffer.
        this.clientTypeId = be.getPuzzleTypeId();

        this.addSlot(new SlotItemHandler(be.getInputHandler(), 0, 56, 40));
        this.addSlot(new SlotItemHandler(be.getOutputHandler(), 0, 116, 40) {
            @Override
            public boolean mayPlace(ItemStack s) { return false; }
        });

        addPlayerInventory(inv);

        // Values are read from the block entity each time get is called, and set is a no-op, so
        // the server side only reports state.
        containerData = new ContainerData() {
            @Override
            public int get(int i) {
                return switch (i) {
                    case 0 -> be.getCurrentStep();
                    case 1 -> be.getTotalSteps();
                    case 2 -> be.isLocked() ? 1 : 0;
                    case 3 -> be.isComplete() ? 1 : 0;
                    case 4 -> be.getMode().ordinal();
                    case 5 -> be.getAnswerRecvIndex();
                    case 6 -> be.getCurrentStepAnswerSize();
                    default -> 0;
                };
            }
            @Override public void set(int i, int v) { }
            @Override public int getCount() { return DATA_COUNT; }
        };
        this.addDataSlots(containerData);
    }

    /** 客户端构造。 */
    public PuzzleMenu(int id, Inventory inv, RegistryFriendlyByteBuf buf) {
        super(ModMenus.PUZZLE_MENU.get(), id);
        // The position is read only to advance the buffer. The writer must put the pos first, then
        // a presence flag, then the id.
        buf.readBlockPos();
        this.clientTypeId = buf.readBoolean() ? buf.readResourceLocation() : null;
        this.be = null;

        // Stand-alone one-slot containers on the client. Their contents come from server slot
        // syncing.
        this.addSlot(new Slot(new SimpleContainer(1), 0, 56, 40));
        this.addSlot(new Slot(new SimpleContainer(1), 0, 116, 40) {
            @Override
            public boolean mayPlace(ItemStack s) { return false; }
        });

        addPlayerInventory(inv);

        containerData = new ContainerData() {
            private final int[] v = new int[DATA_COUNT];
            @Override public int get(int i) { return v[i]; }
            @Override public void set(int i, int val) { v[i] = val; }
            @Override public int getCount() { return DATA_COUNT; }
        };
        this.addDataSlots(containerData);
    }

    private void addPlayerInventory(Inventory inv) {
        // Inventory indices 9 to 35 are the main rows and 0 to 8 the hotbar. The 18 px pitch
        // matches the usual inventory layout.
        for (int r = 0; r < 3; r++)
            for (int c = 0; c < 9; c++)
                addSlot(new Slot(inv, c + r * 9 + 9, 8 + c * 18, 84 + r * 18));
        for (int c = 0; c < 9; c++)
            addSlot(new Slot(inv, c, 8 + c * 18, 142));
    }

    @Override
    public boolean clickMenuButton(Player player, int buttonId) {
        // The client copy has no block entity, so it never handles buttons.
        if (be == null) return false;
        switch (buttonId) {
            case BTN_TOGGLE_MODE -> {
                be.toggleMode();
                // Passing true shows the mode message above the hotbar rather than in chat.
                if (player instanceof ServerPlayer sp) {
                    sp.displayClientMessage(Component.translatable(
                            be.getMode() == PuzzleMode.ONE_SHOT
                                    ? "gui.puzzles.puzzle_block.mode.switched.one_shot"
                                    : "gui.puzzles.puzzle_block.mode.switched.locked"), true);
                }
                return true;
            }
            default -> { return false; }
        }
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = this.slots.get(index);
        if (!slot.hasItem()) return ItemStack.EMPTY;
        ItemStack stack = slot.getItem();
        ItemStack result = stack.copy();

        // Stacks from the input or output go to the player slots, filled from the end (the hotbar)
        // first. Player stacks only ever go into input slot 0.
        if (index < 2) {
            if (!this.moveItemStackTo(stack, 2, this.slots.size(), true))
                return ItemStack.EMPTY;
        } else {
            if (!this.moveItemStackTo(stack, 0, 1, false))
                return ItemStack.EMPTY;
        }
        // Returning the pre-move copy while the source is non-empty makes the caller retry the
        // move until it stops changing.
        if (stack.isEmpty()) slot.setByPlayer(ItemStack.EMPTY);
        else slot.setChanged();
        return result;
    }

    @Override
    public boolean stillValid(Player p) {
        // The client copy always stays valid; the server copy also checks the player is still near
        // the puzzle block.
        if (be == null || be.getLevel() == null) return true;
        return stillValid(ContainerLevelAccess.create(be.getLevel(), be.getBlockPos()), p, ModBlocks.PUZZLE_BLOCK.get());
    }

    // ---- 供 Screen 使用的数据访问 ----

    public int data(int i) { return containerData.get(i); }

    @Nullable public ResourceLocation getClientTypeId() { return clientTypeId; }

    public PuzzleMode getClientMode() {
        int ord = data(4);
        PuzzleMode[] all = PuzzleMode.values();
        // An ordinal outside the enum range falls back to ONE_SHOT instead of throwing.
        return (ord >= 0 && ord < all.length) ? all[ord] : PuzzleMode.ONE_SHOT;
    }
}
