/*
 * Maps the "type" string in a generator's JSON to the codec for that generator and builds one
 * dispatching codec from the map. The three built-in types are registered in the static block, and
 * lookups happen lazily when a generator is decoded, so a type registered later is still found.
 * Encoding uses each generator's typeId, so that value must equal the key it was registered under.
 */
package com.github.garlavex.puzzles.puzzle;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 谜题生成器类型注册表。新增生成器时在此注册。
 *
 * JSON 中通过 "type" 字段区分：
 *   {"type":"fixed", "steps":[...]}
 *   {"type":"random_pool", "steps":6, "puzzle_pool":[...], ...}
 *   {"type":"step_pool", ...}
 */
public final class PuzzleGenerators {

    /**
     * LinkedHashMap keeps registration order; keys are the JSON "type" strings.
     */
    private static final Map<String, MapCodec<? extends PuzzleGenerator>> TYPES = new LinkedHashMap<>();

    public static final Codec<PuzzleGenerator> CODEC;

    static {
        register(FixedGenerator.TYPE, FixedGenerator.CODEC);
        register(RandomPoolGenerator.TYPE, RandomPoolGenerator.CODEC);
        register(StepPoolGenerator.TYPE, StepPoolGenerator.CODEC);
        // Decoding reads "type" and selects the codec; an unregistered value throws
        // IllegalArgumentException instead of returning a codec.
        CODEC = Codec.STRING.dispatch("type", PuzzleGenerator::typeId, id -> {
            MapCodec<? extends PuzzleGenerator> mc = TYPES.get(id);
            if (mc == null) {
                throw new IllegalArgumentException("Unknown generator type: " + id);
            }
            return mc;
        });
    }

    /** 注册新的生成器类型。重复注册报错以防笔误。 */
    public static void register(String id, MapCodec<? extends PuzzleGenerator> codec) {
        // putIfAbsent returns the earlier codec for a repeated id, so a duplicate throws and the
        // first registration stays in place.
        if (TYPES.putIfAbsent(id, codec) != null) {
            throw new IllegalStateException("Duplicate generator type: " + id);
        }
    }
}
