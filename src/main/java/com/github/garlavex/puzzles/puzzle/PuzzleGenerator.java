package com.github.garlavex.puzzles.puzzle;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

/**
 * 步骤生成器接口。所有实现都必须有对应的 MapCodec 静态字段并注册到 {@link PuzzleGenerators}。
 */
public interface PuzzleGenerator {

    /** 唯一类型标识，需与 {@link PuzzleGenerators} 注册的 key 一致。 */
    String typeId();

    /** 根据方块位置和种子生成步骤列表。 */
    List<PuzzleStep> generate(ServerLevel level, BlockPos pos, long seed);
}
