// Stand-in for the host (Minecraft 1.21.1): a listener that a datapack reload runs.
package net.minecraft.server.packs.resources;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

import net.minecraft.util.profiling.ProfilerFiller;

public interface PreparableReloadListener {
    CompletableFuture<Void> reload(PreparationBarrier barrier, ResourceManager manager, ProfilerFiller prepareProfiler,
                                   ProfilerFiller applyProfiler, Executor backgroundExecutor, Executor gameExecutor);

    /** Where every listener's preparation waits before any applies. */
    interface PreparationBarrier {
        <T> CompletableFuture<T> wait(T value);
    }
}
