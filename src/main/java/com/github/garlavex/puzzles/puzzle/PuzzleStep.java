/*
 * Represents one puzzle step as a list of puzzle item stacks and a list of expected answer stacks,
 * decoded from JSON "puzzle" and "answer" arrays. Both lists must be non-empty, enforced in the
 * constructor.
 */
package com.github.garlavex.puzzles.puzzle;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;

import net.minecraft.world.item.ItemStack;

/**
 * 单步谜题（即一对"待喂食物 + 期望答案"）。
 *
 * 格式（多槽）:
 *   {"puzzle": [钻石, 泥土], "answer": [石头, 沙子]}
 */
public record PuzzleStep(List<ItemStack> puzzleItems, List<ItemStack> answerItems) {

    /**
     * Both fields are required arrays of item stacks; they are decoded through ItemStack.CODEC, so
     * each entry follows the item stack JSON format.
     */
    public static final Codec<PuzzleStep> CODEC = RecordCodecBuilder.create(i -> i.group(
            ItemStack.CODEC.listOf().fieldOf("puzzle")
                    .forGetter(PuzzleStep::puzzleItems),
            ItemStack.CODEC.listOf().fieldOf("answer")
                    .forGetter(PuzzleStep::answerItems)
    ).apply(i, PuzzleStep::new));

    /**
     * Rejects empty lists with IllegalArgumentException, so every step has at least one puzzle
     * item and one answer item.
     */
    public PuzzleStep {
        if (puzzleItems.isEmpty()) {
            throw new IllegalArgumentException("puzzle 不能为空");
        }
        if (answerItems.isEmpty()) {
            throw new IllegalArgumentException("answer 不能为空");
        }
    }

    /** 便捷工厂：单个谜题物品 + 单个答案物品。 */
    public static PuzzleStep of(ItemStack puzzle, ItemStack answer) {
        // List.of builds one-element immutable lists and throws on a null stack.
        return new PuzzleStep(List.of(puzzle), List.of(answer));
    }
}
