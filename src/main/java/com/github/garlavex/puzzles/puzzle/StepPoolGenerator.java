/*
 * Draws steps uniformly, with replacement, from a configured pool as many times as `steps`; a
 * given seed always yields the same sequence.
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

/**
 * 从 step_pool 内均匀随机抽取，重复次数 = steps。
 */
public record StepPoolGenerator(int steps, List<PuzzleStep> stepPool) implements PuzzleGenerator {

    public static final String TYPE = "step_pool";

    /**
     * Decoding limits steps to 1..100000, so a decoded generator never returns an empty list.
     */
    public static final MapCodec<StepPoolGenerator> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            Codec.intRange(1, 100_000).fieldOf("steps").forGetter(StepPoolGenerator::steps),
            PuzzleStep.CODEC.listOf().fieldOf("step_pool").forGetter(StepPoolGenerator::stepPool)
    ).apply(i, StepPoolGenerator::new));

    /**
     * An empty pool is rejected here so nextInt never gets a zero bound.
     */
    public StepPoolGenerator {
        if (stepPool.isEmpty()) throw new IllegalArgumentException("step_pool 不能为空");
    }

    @Override
    public String typeId() {
        return TYPE;
    }

    @Override
    public List<PuzzleStep> generate(ServerLevel lvl, BlockPos pos, long seed) {
        Random rng = new Random(seed);
        List<PuzzleStep> out = new ArrayList<>(steps);
        for (int i = 0; i < steps; i++) {
            // With a pool of 3 and steps 5, five indices in 0..2 are drawn; repeats are allowed.
            out.add(stepPool.get(rng.nextInt(stepPool.size())));
        }
        return out;
    }
}
