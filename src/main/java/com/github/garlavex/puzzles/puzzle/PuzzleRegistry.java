/*
 * Holds the loaded puzzle types in memory, keyed by id, with every access synchronized on the
 * class. The reload listener clears and refills it, and each clear bumps a version counter. A
 * one-shot seedPending flag lets a caller mark that the next empty reload should keep the current
 * entries; the listener reads it through consumeSeedPending, which also resets it.
 */
package com.github.garlavex.puzzles.puzzle;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

/**
 * 简单的 puzzle_type 内存存储。
 */
public final class PuzzleRegistry {

    /**
     * Insertion-ordered, so keys() and values() list types in the order they were put.
     */
    private static final Map<ResourceLocation, PuzzleType> TYPES = new LinkedHashMap<>();

    /** 每次 clear 递增。 */
    private static int version = 0;

    /** 为 true 时，下一次空 reload 不清空已有谜题。 */
    private static boolean seedPending = false;

    private PuzzleRegistry() {}

    /**
     * Changes only on clear, so a caller holding an older value can tell that the contents have
     * been replaced since.
     */
    public static synchronized int version() {
        return version;
    }

    public static synchronized void clear() {
        TYPES.clear();
        version++;
    }

    /**
     * Replaces any existing entry with the same id.
     */
    public static synchronized void put(ResourceLocation id, PuzzleType type) {
        TYPES.put(id, type);
    }

    @Nullable
    public static synchronized PuzzleType get(ResourceLocation id) {
        return TYPES.get(id);
    }

    /**
     * Returns a read-only view backed by the map, not a copy, so later clears and puts show
     * through it.
     */
    public static synchronized Set<ResourceLocation> keys() {
        return Collections.unmodifiableSet(TYPES.keySet());
    }

    public static synchronized Collection<PuzzleType> values() {
        return Collections.unmodifiableCollection(TYPES.values());
    }

    public static synchronized int size() {
        return TYPES.size();
    }

    /** 标记下一次空 reload 应保留已有谜题。 */
    public static synchronized void markSeedPending() {
        seedPending = true;
    }

    /** 检查并清除 seedPending。返回 true 表示下一次 empty reload 应当跳过清空。 */
    public static synchronized boolean consumeSeedPending() {
        // Returns true at most once per markSeedPending call, because it resets the flag before
        // returning.
        if (!seedPending) return false;
        seedPending = false;
        return true;
    }
}
