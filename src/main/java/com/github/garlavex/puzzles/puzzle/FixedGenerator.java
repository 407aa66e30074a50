/*
 * Generator for puzzles whose steps are written out in full in JSON under "steps"; generate
 * returns that list as is, so every block of this type gets the same steps.
 */
package com.github.garlavex.puzzles.puzzle;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

/** 固定生成器：所有步骤和谜题内容完全由配置指定，不随机。 */
public record FixedGenerator(List<PuzzleStep> steps) implements PuzzleGenerator {

    public static final String TYPE = "fixed";

    public static final MapCodec<FixedGenerator> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            PuzzleStep.CODEC.listOf().fieldOf("steps").forGetter(FixedGenerator::steps)
    ).apply(i, FixedGenerator::new));

    @Override
    public String typeId() {
        return TYPE;
    }

    /**
     * Level, position and seed are ignored, so every call returns the same configured list
     * instance.
     */
    @Override
    public List<PuzzleStep> generate(ServerLevel lvl, BlockPos pos, long seed) {
        return steps;
    }
}
