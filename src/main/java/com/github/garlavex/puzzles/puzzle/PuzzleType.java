/*
 * Defines a puzzle type as loaded from a puzzle_type JSON file: display name, description, step
 * generator and reward stack. display_name, generator and reward are required, while a missing
 * description becomes an empty LocalizedText, which resolves to an empty string.
 */
package com.github.garlavex.puzzles.puzzle;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Map;

import net.minecraft.world.item.ItemStack;

/**
 * 一个谜题类型：名字、描述、步骤生成器、奖励物品。
 */
public record PuzzleType(
        LocalizedText displayName,
        LocalizedText description,
        PuzzleGenerator generator,
        ItemStack reward
) {

    /**
     * The generator field goes through the dispatching codec, so its "type" must name a registered
     * generator.
     */
    public static final Codec<PuzzleType> CODEC = RecordCodecBuilder.create(i -> i.group(
            LocalizedText.CODEC.fieldOf("display_name").forGetter(PuzzleType::displayName),
            LocalizedText.CODEC.optionalFieldOf("description",
                    new LocalizedText(Map.of())).forGetter(PuzzleType::description),
            PuzzleGenerators.CODEC.fieldOf("generator").forGetter(PuzzleType::generator),
            ItemStack.CODEC.fieldOf("reward").forGetter(PuzzleType::reward)
    ).apply(i, PuzzleType::new));
}
