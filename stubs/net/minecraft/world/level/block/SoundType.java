// Stand-in for the host (Minecraft 1.21.1): the sounds a block makes.
package net.minecraft.world.level.block;

public final class SoundType {
    public static final SoundType STONE = new SoundType();
    public static final SoundType WOOD = new SoundType();

    private SoundType() {}
}
