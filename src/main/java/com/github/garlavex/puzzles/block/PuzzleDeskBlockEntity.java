/*
 * Stores the puzzle desk's two item slots and a selected puzzle index, and turns one plain paper
 * into a puzzle paper. Slot 0 takes plain paper, slot 1 holds the result, and the index picks
 * which registered puzzle tryCraft makes. The menu reads the inventory and the index and calls
 * setSelectedIndex and tryCraft. Each slot change and index change calls setChanged, so
 * saveAdditional writes both and loadAdditional restores them.
 */
package com.github.garlavex.puzzles.block;

import com.github.garlavex.puzzles.ModBlockEntities;
import com.github.garlavex.puzzles.client.PuzzleDeskMenu;
import com.github.garlavex.puzzles.item.PuzzlePaperItem;
import com.github.garlavex.puzzles.puzzle.PuzzleRegistry;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.items.ItemStackHandler;

import org.jetbrains.annotations.Nullable;

/**
 * 空白纸收纳盒：
 * <ul>
 *   <li>左槽（输入）：只允许原版空白纸</li>
 *   <li>右槽（输出）：玩家拿走</li>
 *   <li>塞纸到左槽 + 客户端选择谜题 → 服务端把纸转换成谜题</li>
 * </ul>
 *
 * <p>数据持久化：通过 ItemStackHandler 的 NBT 序列化自动写入区块 NBT。
 */
public class PuzzleDeskBlockEntity extends BlockEntity implements MenuProvider {

    public static final int SLOT_INPUT = 0;
    public static final int SLOT_OUTPUT = 1;

    /**
     * Marking the entity changed on each slot change makes the chunk save the new contents.
     */
    private final ItemStackHandler inventory = new ItemStackHandler(2) {
        @Override protected void onContentsChanged(int slot) { setChanged(); }
    };

    /** 当前选中的谜题索引（客户端在 Menu 里通过按钮或 ContainerData 设置） */
    private int selectedIndex = -1;

    public PuzzleDeskBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.PUZZLE_DESK_ENTITY.get(), pos, state);
    }

    public ItemStackHandler getInventory() { return inventory; }

    public int getSelectedIndex() { return selectedIndex; }
    /**
     * No range check here; tryCraft rejects an index outside the current key list.
     */
    public void setSelectedIndex(int i) { this.selectedIndex = i; setChanged(); }

    /** 执行"打谜题"：左槽原版纸 → 右槽谜题 */
    public boolean tryCraft() {
        // The index counts into the keys in sorted order, so it names a position, not an id: keys
        // b, a, c sort to a, b, c, and index 1 means b. Adding or removing a puzzle shifts what a
        // stored index names.
        var keys = PuzzleRegistry.keys().stream().sorted().toList();
        if (selectedIndex < 0 || selectedIndex >= keys.size()) return false;

        ItemStack input = inventory.getStackInSlot(SLOT_INPUT);
        if (input.isEmpty() || !input.is(Items.PAPER)) return false;
        // The output must be empty because the result replaces slot 1 outright rather than
        // stacking.
        if (!inventory.getStackInSlot(SLOT_OUTPUT).isEmpty()) return false;

        var id = keys.get(selectedIndex);
        var type = PuzzleRegistry.get(id);
        if (type == null) return false;

        // Every check runs before any change, so a failed call leaves both slots untouched. Each
        // success takes one paper, so a stack of 5 becomes 4.
        inventory.extractItem(SLOT_INPUT, 1, false);
        inventory.setStackInSlot(SLOT_OUTPUT, PuzzlePaperItem.create(id, 1));
        return true;
    }

    @Override
    public Component getDisplayName() {
        return Component.translatable("gui.puzzles.puzzle_desk.title");
    }

    @Override
    public @Nullable AbstractContainerMenu createMenu(int id, Inventory inv, Player p) {
        return new PuzzleDeskMenu(id, inv, this);
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.putInt("Selected", selectedIndex);
        tag.put("Inventory", inventory.serializeNBT(registries));
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // An absent key reads as 0 here, not as the field's -1 default.
        this.selectedIndex = tag.getInt("Selected");
        if (tag.contains("Inventory")) inventory.deserializeNBT(registries, tag.getCompound("Inventory"));
    }
}
