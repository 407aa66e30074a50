// Stand-in for the host (Minecraft 1.21.1): a namespaced id such as puzzles:puzzle_block.
package net.minecraft.resources;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

import org.jetbrains.annotations.Nullable;

public record ResourceLocation(String namespace, String path) implements Comparable<ResourceLocation> {

    public static final Codec<ResourceLocation> CODEC = new Codec<>() {
        @Override
        public <T> DataResult<ResourceLocation> parse(DynamicOps<T> ops, T input) {
            return ops.getStringValue(input).flatMap(s -> {
                try {
                    return DataResult.success(ResourceLocation.parse(s));
                } catch (IllegalArgumentException e) {
                    return DataResult.error(e::getMessage);
                }
            });
        }

        @Override
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, ResourceLocation value) {
            return DataResult.success(ops.createString(value.toString()));
        }
    };

    public static final StreamCodec<RegistryFriendlyByteBuf, ResourceLocation> STREAM_CODEC = new StreamCodec<>() {
        @Override
        public ResourceLocation decode(RegistryFriendlyByteBuf buf) {
            return buf.readResourceLocation();
        }

        @Override
        public void encode(RegistryFriendlyByteBuf buf, ResourceLocation value) {
            buf.writeResourceLocation(value);
        }
    };

    public ResourceLocation {
        if (!namespace.matches("[a-z0-9_.-]+") || !path.matches("[a-z0-9/_.-]+")) {
            // Invalid ids throw IllegalArgumentException here, ResourceLocationException in the
            // host.
            throw new IllegalArgumentException("Non [a-z0-9/._-] character in id " + namespace + ":" + path);
        }
    }

    public static ResourceLocation fromNamespaceAndPath(String namespace, String path) {
        return new ResourceLocation(namespace, path);
    }

    /** Null where the id has a character that ids may not hold. */
    @Nullable
    public static ResourceLocation tryBuild(String namespace, String path) {
        try {
            return new ResourceLocation(namespace, path);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** "ns:path", or "path" in the minecraft namespace. */
    public static ResourceLocation parse(String id) {
        int colon = id.indexOf(':');
        // An id with an empty namespace such as ":stone" fails here, where the host reads it as
        // minecraft:stone.
        return colon < 0 ? new ResourceLocation("minecraft", id)
                : new ResourceLocation(id.substring(0, colon), id.substring(colon + 1));
    }

    public String getNamespace() {
        return namespace;
    }

    public String getPath() {
        return path;
    }

    @Override
    public int compareTo(ResourceLocation other) {
        // Orders by the full text, namespace first, while the host compares paths first and
        // namespaces only on a tie.
        return toString().compareTo(other.toString());
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
