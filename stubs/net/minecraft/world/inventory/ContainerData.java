// Stand-in for the host (Minecraft 1.21.1): ints a menu sends to its client side.
package net.minecraft.world.inventory;

public interface ContainerData {
    int get(int index);

    void set(int index, int value);

    int getCount();
}
