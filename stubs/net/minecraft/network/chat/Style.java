// Stand-in for the host (Minecraft 1.21.1): a text's colour (null for the default).
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public record Style(ChatFormatting getColor) {}
