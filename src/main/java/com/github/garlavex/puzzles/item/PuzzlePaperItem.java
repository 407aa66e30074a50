/*
 * Defines the puzzle paper item, whose stack carries a puzzle type id in a data component and
 * always renders with the enchantment glint. The name and tooltip look that id up in
 * PuzzleRegistry on each call: a known type gives a formatted name built from its display name, an
 * unknown id gives an "obsolete" name and a red warning line, and a stack without the component
 * behaves like a plain item. The create factory is the way to build a stack with the id set.
 */
package com.github.garlavex.puzzles.item;

import com.github.garlavex.puzzles.ModDataComponents;
import com.github.garlavex.puzzles.ModItems;
import com.github.garlavex.puzzles.puzzle.PuzzleRegistry;
import com.github.garlavex.puzzles.puzzle.PuzzleType;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

import org.jetbrains.annotations.Nullable;

/**
 * 谜题纸：name/tooltip 显示其绑定的谜题（i18n）。
 */
public class PuzzlePaperItem extends Item {

    public PuzzlePaperItem(Properties props) {
        super(props);
    }

    /**
     * Returning true unconditionally gives every puzzle paper stack the glint, bound or not.
     */
    @Override
    public boolean isFoil(ItemStack stack) {
        return true;
    }

    @Override
    public Component getName(ItemStack stack) {
        // Three outcomes: no id keeps the base name; a registered id is formatted with its display
        // name; an id missing from the registry shows only its path, so for namespace:desert the
        // argument is "desert".
        ResourceLocation type = getPuzzleType(stack);
        if (type != null) {
            PuzzleType t =
                    PuzzleRegistry.get(type);
            if (t != null) {
                return Component.translatable("item.puzzles.puzzle_paper.format",
                        t.displayName().resolve());
            }
            return Component.translatable("item.puzzles.puzzle_paper.obsolete",
                    type.getPath());
        }
        return super.getName(stack);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext ctx,
                                List<Component> tooltip, TooltipFlag flag) {
        ResourceLocation type = getPuzzleType(stack);
        if (type != null) {
            PuzzleType t =
                    PuzzleRegistry.get(type);
            // Only an id that no longer resolves adds a line; a registered id adds nothing of its
            // own.
            if (t == null) {
                tooltip.add(Component.translatable("item.puzzles.puzzle_paper.obsolete.tip")
                        .withStyle(ChatFormatting.RED));
            }
        }
        // The base item's lines are appended after the warning, so the warning comes first.
        super.appendHoverText(stack, ctx, tooltip, flag);
    }

    @Nullable
    public static ResourceLocation getPuzzleType(ItemStack stack) {
        // Null when the stack has no puzzle type component.
        return stack.get(ModDataComponents.PUZZLE_TYPE_ID.get());
    }

    /** 工厂：创建一张绑定 puzzle_type 的谜题纸。 */
    public static ItemStack create(ResourceLocation puzzleId, int count) {
        // The count is passed straight through; the id is then written onto the new stack.
        ItemStack stack = new ItemStack(ModItems.PUZZLE_PAPER.get(), count);
        stack.set(ModDataComponents.PUZZLE_TYPE_ID.get(), puzzleId);
        return stack;
    }
}
