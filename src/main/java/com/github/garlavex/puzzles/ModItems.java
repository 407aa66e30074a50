/*
 * Registers the mod's items: a single-stack editing paper and the block items that let both blocks
 * be held and placed. The block items reuse their block's registry name, so block and item share
 * an id such as puzzles:puzzle_block.
 */
package com.github.garlavex.puzzles;

import com.github.garlavex.puzzles.item.PuzzlePaperItem;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModItems {
    /**
     * Attached to the mod bus in the Puzzles constructor.
     */
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems(Puzzles.MOD_ID);

    // 编辑用纸，不可堆叠
    public static final DeferredItem<PuzzlePaperItem> PUZZLE_PAPER =
            ITEMS.register("puzzle_paper", () -> new PuzzlePaperItem(new Item.Properties().stacksTo(1)));

    // 谜题方块物品
    public static final DeferredItem<BlockItem> PUZZLE_BLOCK_ITEM =
            ITEMS.registerSimpleBlockItem("puzzle_block", ModBlocks.PUZZLE_BLOCK);

    // 谜题展示台物品
    public static final DeferredItem<BlockItem> PUZZLE_DESK_ITEM =
            ITEMS.registerSimpleBlockItem("puzzle_desk", ModBlocks.PUZZLE_DESK);
}
