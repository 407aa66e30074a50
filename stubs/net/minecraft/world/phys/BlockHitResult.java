// Stand-in for the host (Minecraft 1.21.1): where a player's click hit a block.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;

public record BlockHitResult(BlockPos getBlockPos) {}
