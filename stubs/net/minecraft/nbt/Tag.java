// Stand-in for the host (Minecraft 1.21.1): an NBT value.
package net.minecraft.nbt;

public interface Tag {
    /** The type id of a compound, as a list read asks for it. */
    byte TAG_COMPOUND = 10;

    /** A string or number leaf. */
    record Value(Object value) implements Tag {}
}
