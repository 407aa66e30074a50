// Stand-in for the host (Minecraft 1.21.1): one wrapped line of text.
package net.minecraft.util;

public record FormattedCharSequence(String text) {}
