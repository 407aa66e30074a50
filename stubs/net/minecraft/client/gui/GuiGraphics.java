// Stand-in for the host (Minecraft 1.21.1): records each fill and each drawn string, with its position and colour.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public class GuiGraphics {
    /** A fill has text null; a string has x2, y2 at its right and bottom edge. */
    public record Drawn(String text, int x1, int y1, int x2, int y2, int color) {}

    public final List<Drawn> drawn = new ArrayList<>();

    public void fill(int x1, int y1, int x2, int y2, int color) {
        drawn.add(new Drawn(null, x1, y1, x2, y2, color));
    }

    public void drawString(Font font, String text, int x, int y, int color, boolean shadow) {
        drawn.add(new Drawn(text, x, y, x + font.width(text), y + 8, color));
    }

    public void drawString(Font font, Component text, int x, int y, int color, boolean shadow) {
        drawString(font, text.getString(), x, y, color, shadow);
    }

    public void drawString(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) {
        drawString(font, text.text(), x, y, color, shadow);
    }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        drawString(font, text, x - font.width(text) / 2, y, color, true);
    }

    /** The drawn strings, in order. */
    public List<String> texts() {
        return drawn.stream().filter(d -> d.text() != null).map(Drawn::text).toList();
    }
}
