// Stand-in for the host (Minecraft 1.21.1): a block position.
package net.minecraft.core;

public record BlockPos(int getX, int getY, int getZ) {
    /** Packs the position into one long: 26 bits of x, 26 of z, 12 of y. */
    public long asLong() {
        return ((long) getX & 0x3FFFFFFL) << 38 | ((long) getZ & 0x3FFFFFFL) << 12 | (getY & 0xFFFL);
    }
}
