// Stand-in for the host (Minecraft 1.21.1): an NBT value.
package net.minecraft.nbt;

public interface Tag {
    /** A string or number leaf. */
    record Value(Object value) implements Tag {}
}
