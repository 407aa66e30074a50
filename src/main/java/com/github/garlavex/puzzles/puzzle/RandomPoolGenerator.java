/*
 * Generator that builds a fixed number of steps, each pairing one random puzzle_pool stack with
 * one random answer_pool stack, at fixed counts. java.util.Random is seeded from the given seed,
 * so the same seed and configuration always produce the same steps. The level and position are not
 * used.
 */
package com.github.garlavex.puzzles.puzzle;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;

/**
 * 随机池：每步从 {@code puzzle_pool} 随机选一个 puzzle 物品，从 {@code answer_pool} 随机选一个 answer 物品。
 *
 * <p>适用：动态谜题，物品种类多且每步都要不同内容。例如"金属冶炼塔"——从粘土/铁/金等矿物中每步随机指定答案。
 */
public record RandomPoolGenerator(
        int steps,
        List<ItemStack> puzzlePool,
        List<ItemStack> answerPool,
        /** 每步喂食物品的数量（默认 1）。 */
        int puzzleCount,
        /** 每步答案物品的数量（默认 1）。 */
        int answerCount
) implements PuzzleGenerator {

    public static final String TYPE = "random_pool";

    /**
     * Codec ranges bound steps to 1..100000 and both counts to 1..64; the two counts default to 1
     * when absent.
     */
    public static final MapCodec<RandomPoolGenerator> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            Codec.intRange(1, 100000).fieldOf("steps").forGetter(RandomPoolGenerator::steps),
            ItemStack.CODEC.listOf().fieldOf("puzzle_pool").forGetter(RandomPoolGenerator::puzzlePool),
            ItemStack.CODEC.listOf().fieldOf("answer_pool").forGetter(RandomPoolGenerator::answerPool),
            Codec.intRange(1, 64).optionalFieldOf("puzzle_count", 1).forGetter(RandomPoolGenerator::puzzleCount),
            Codec.intRange(1, 64).optionalFieldOf("answer_count", 1).forGetter(RandomPoolGenerator::answerCount)
    ).apply(i, RandomPoolGenerator::new));

    /**
     * Empty pools are rejected here because generate calls nextInt(size), which throws when size
     * is 0.
     */
    public RandomPoolGenerator {
        if (puzzlePool.isEmpty()) {
            throw new IllegalArgumentException("puzzle_pool 不能为空");
        }
        if (answerPool.isEmpty()) {
            throw new IllegalArgumentException("answer_pool 不能为空");
        }
    }

    @Override
    public String typeId() {
        return TYPE;
    }

    @Override
    public List<PuzzleStep> generate(ServerLevel lvl, BlockPos pos, long seed) {
        // A fresh Random per call keeps the output a pure function of the seed and configuration.
        Random rng = new Random(seed);
        List<PuzzleStep> out = new ArrayList<>(steps);
        for (int i = 0; i < steps; i++) {
            // The puzzle draw happens before the answer draw in each step, so reordering these
            // draws changes the steps produced for an existing seed. With a pool of 3, nextInt(3)
            // picks index 0, 1 or 2. copyWithCount returns a new stack, leaving the pool entries
            // untouched.
            ItemStack p = puzzlePool.get(rng.nextInt(puzzlePool.size())).copyWithCount(puzzleCount);
            ItemStack a = answerPool.get(rng.nextInt(answerPool.size())).copyWithCount(answerCount);
            out.add(PuzzleStep.of(p, a));
        }
        return out;
    }
}
