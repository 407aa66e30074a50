// Stand-in for the host (Minecraft 1.21.1): access to the registries while saving and loading.
package net.minecraft.core;

import com.mojang.serialization.DynamicOps;

import net.minecraft.resources.RegistryOps;

public interface HolderLookup {
    interface Provider {
        /** Ops that can look up these registries, as codecs of a world's data (enchantments) need. */
        default <V> RegistryOps<V> createSerializationContext(DynamicOps<V> ops) {
            return RegistryOps.create(ops, this);
        }
    }
}
