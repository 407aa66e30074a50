// Stand-in for the host (Minecraft 1.21.1): how a value is sent to the client.
package net.minecraft.network.codec;

public interface StreamCodec<B, V> {
    V decode(B buf);

    void encode(B buf, V value);
}
