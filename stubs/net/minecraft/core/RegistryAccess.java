// Stand-in for the host (Minecraft 1.21.1): a server's registries.
package net.minecraft.core;

public interface RegistryAccess extends HolderLookup.Provider {}
