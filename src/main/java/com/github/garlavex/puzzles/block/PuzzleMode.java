package com.github.garlavex.puzzles.block;

/**
 * 谜题模式。
 *
 * <ul>
 *   <li>{@link #ONE_SHOT}：一次性（默认）</li>
 *   <li>{@link #LOCKED}：锁定</li>
 * </ul>
 *
 * {@link #next()} 在 ONE_SHOT ↔ LOCKED 之间切换。
 */
public enum PuzzleMode {
    ONE_SHOT("one_shot"),
    LOCKED("locked");

    private final String key;

    PuzzleMode(String key) { this.key = key; }
    public String getKey() { return key; }

    /**
     * Unknown or null keys fall back to ONE_SHOT instead of failing.
     */
    public static PuzzleMode byKey(String k) {
        for (var m : values()) if (m.key.equals(k)) return m;
        return ONE_SHOT;
    }

    /**
     * Calling this twice returns the starting mode.
     */
    public PuzzleMode next() {
        return this == ONE_SHOT ? LOCKED : ONE_SHOT;
    }
}
