// Stand-in for the host (Minecraft 1.21.1): the profiler a reload reports to; nothing here records.
package net.minecraft.util.profiling;

public interface ProfilerFiller {}
