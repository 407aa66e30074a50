// Stand-in for the host (Minecraft 1.21.1): the side of a block that automation reaches it from.
package net.minecraft.core;

public enum Direction {
    DOWN, UP
}
