// Stand-in for the host (Minecraft 1.21.1): drops stacks into the world, where the level keeps them in a list.
package net.minecraft.world;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public final class Containers {
    private Containers() {}

    public static void dropItemStack(Level level, double x, double y, double z, ItemStack stack) {
        level.drops.add(stack);
    }
}
