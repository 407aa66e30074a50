// Stand-in for the host (Minecraft 1.21.1): the buffer a menu's extra data travels in. Values are read back
// in the order they were written; reading another type than the one written next fails.
package net.minecraft.network;

import java.util.ArrayDeque;
import java.util.Deque;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;

public class RegistryFriendlyByteBuf {
    private final Deque<Object> values = new ArrayDeque<>();

    public void writeBlockPos(BlockPos pos) {
        values.add(pos);
    }

    public void writeBoolean(boolean value) {
        values.add(value);
    }

    public void writeVarInt(int value) {
        values.add(value);
    }

    public void writeResourceLocation(ResourceLocation id) {
        values.add(id);
    }

    public BlockPos readBlockPos() {
        return (BlockPos) values.remove();
    }

    public boolean readBoolean() {
        return (Boolean) values.remove();
    }

    public ResourceLocation readResourceLocation() {
        return (ResourceLocation) values.remove();
    }
}
