// Stand-in for the host (NeoForge 21.1): answers a capability for one object.
package net.neoforged.neoforge.capabilities;

public interface ICapabilityProvider<O, C, T> {
    T getCapability(O object, C context);
}
