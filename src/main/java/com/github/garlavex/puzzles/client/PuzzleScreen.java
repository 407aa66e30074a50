/*
 * Draws the puzzle block's container screen entirely from flat fills and text, with no texture: a
 * dark header with title, wrapped description, two item frames joined by an arrow, a step counter,
 * an answer counter, a progress bar and a mode button, and below it a light panel with the player
 * inventory grid. The displayed values come from the menu: a registry lookup of the client-side
 * type id, integer data slots for step and answer counts, and the client-side mode. The mode
 * button's rectangle is shared by the hover test in renderBg and the hit test in mouseClicked, and
 * a left click on it sends button id 0 to the server rather than changing anything locally.
 */
package com.github.garlavex.puzzles.client;

import com.github.garlavex.puzzles.block.PuzzleMode;
import com.github.garlavex.puzzles.puzzle.PuzzleRegistry;
import com.github.garlavex.puzzles.puzzle.PuzzleType;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.entity.player.Inventory;

/**
 * 谜题方块 GUI（176x166）：
 *  - 顶部 header 84px：标题 + 描述(2行) + 谜题槽/答案槽 + ─box→─进度 + 第N/M步 + 模式按钮
 *  - 玩家背包：9x3 + 热栏
 */
public class PuzzleScreen extends AbstractContainerScreen<PuzzleMenu> {

    // ───── 布局常量 ─────
    private static final int PANEL_HEIGHT = 84;          // header 区高度（含描述 2 行）

    /**
     * Header-relative rectangle of the mode button (x 120..170, y 4..18); renderBg and
     * mouseClicked both derive their bounds from these four values, so drawing and clicking stay
     * aligned.
     */
    private static final int BTN_MODE_X = 120;
    private static final int BTN_MODE_Y = 4;
    private static final int BTN_MODE_W = 50;
    private static final int BTN_MODE_H = 14;

    // 文本区右边界 / 描述宽度
    private static final int TEXT_LEFT     = 8;
    private static final int TEXT_RIGHT    = 176 - 8;
    /**
     * 168 - 8 = 160 px; used as the wrap width for the description and as the width of the
     * progress bar.
     */
    private static final int DESC_WIDTH    = TEXT_RIGHT - TEXT_LEFT;
    /**
     * Description lines past the second are dropped, so at 9 px per line the text stays within
     * y+18..y+27, above the step row at y+62.
     */
    private static final int DESC_MAX_LINES = 2;

    public PuzzleScreen(PuzzleMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        // 玩家背包标签的 Y 坐标
        this.inventoryLabelY = 72;
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Order matters: super draws the backdrop with renderBg, then the slot items, and the
        // tooltip goes last so it sits on top of everything.
        super.render(graphics, mouseX, mouseY, partialTick);
        this.renderTooltip(graphics, mouseX, mouseY);
    }

    /**
     * Leaving this empty suppresses the base class's own title and inventory labels, which would
     * otherwise be drawn over the custom header.
     */
    @Override
    protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
        // 标签全部在 renderBg 里自己画
    }

    /**
     * Everything is painted here in order, so later fills and strings cover earlier ones; all
     * coordinates are offsets from leftPos and topPos, the screen's top-left corner.
     */
    @Override
    protected void renderBg(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        int x = this.leftPos;
        int y = this.topPos;

        // header 主背景
        g.fill(x, y, x + this.imageWidth, y + PANEL_HEIGHT, 0xFF3A3A3A);
        // One-pixel edges, light on top and left and dark on right and bottom, give the header a
        // raised look.
        g.fill(x, y, x + this.imageWidth, y + 1, 0xFF5A5A5A);
        g.fill(x, y, x + 1, y + PANEL_HEIGHT, 0xFF5A5A5A);
        g.fill(x + this.imageWidth - 1, y, x + this.imageWidth, y + PANEL_HEIGHT, 0xFF101010);
        g.fill(x, y + PANEL_HEIGHT - 1, x + this.imageWidth, y + PANEL_HEIGHT, 0xFF101010);

        // 玩家背包背景
        int pinvY = y + PANEL_HEIGHT;
        // The inventory panel is 82 px tall, starting at y+84, so the whole image spans 84 + 82 =
        // 166 px.
        g.fill(x, pinvY, x + this.imageWidth, pinvY + 82, 0xFFC6C6C6);
        g.fill(x, pinvY, x + this.imageWidth, pinvY + 1, 0xFF555555);
        g.fill(x + this.imageWidth - 1, pinvY, x + this.imageWidth, pinvY + 82, 0xFF555555);
        g.fill(x, pinvY + 82 - 1, x + this.imageWidth, pinvY + 82, 0xFF555555);

        // 槽位
        drawSlot(g, x + 56, y + 40);
        // These frames only paint backgrounds; items are rendered where the menu's slots sit, so
        // these offsets need to match those slot positions.
        drawSlot(g, x + 116, y + 40);

        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // 18 px pitch per slot: column 8 of row 2 lands at x+152, y+120.
                drawSlot(g, x + 8 + col * 18, y + 84 + row * 18);
            }
        }
        for (int col = 0; col < 9; col++) {
            // The hotbar row sits at y+142, leaving a 4 px gap after the last main row ends at
            // y+138.
            drawSlot(g, x + 8 + col * 18, y + 142);
        }

        // 标题 + 描述（多行自动换行）
        ResourceLocation typeId = this.menu.getClientTypeId();
        // A missing id and an id absent from the registry both fall through to the yellow fallback
        // text below.
        PuzzleType puzzleType = typeId != null ? PuzzleRegistry.get(typeId) : null;

        if (puzzleType != null) {
            // 标题：白色（单行）
            g.drawString(this.font, puzzleType.displayName().resolve(),
                    x + TEXT_LEFT, y + 6, 0xFFFFFF, false);

            // 描述：自动换行，最多 2 行
            List<FormattedCharSequence> lines = this.font.split(
                    puzzleType.description().resolve(), DESC_WIDTH);
            // Caps at two lines but also handles shorter text; a description that wraps to three
            // lines shows only the first two.
            int maxLines = Math.min(DESC_MAX_LINES, lines.size());
            for (int i = 0; i < maxLines; i++) {
                // Lines are drawn 9 px apart, at y+18 and y+27.
                g.drawString(this.font, lines.get(i),
                        x + TEXT_LEFT, y + 18 + i * 9, 0xAAAAAA, false);
            }
        } else {
            // Fallback header used while no registered puzzle type is known on the client.
            g.drawString(this.font, Component.translatable("gui.puzzles.puzzle_block.unlocked"),
                    x + TEXT_LEFT, y + 6, 0xFFFF55, false);
            g.drawString(this.font, Component.translatable("gui.puzzles.puzzle_block.hint"),
                    x + TEXT_LEFT, y + 18, 0xAAAAAA, false);
        }

        // 箭头
        g.drawString(this.font, "→",
                x + 88,
                y + 45, 0xDDDDDD, false);

        // 进度条 + 第 N/M 步 + 答对数（同一行）
        int stepI = this.menu.data(0);
        int stepTotal = this.menu.data(1);
        int answerRecv = this.menu.data(5);
        int answerTotal = this.menu.data(6);
        // The step row, answer counter and progress bar are drawn only when the total is positive,
        // which also keeps the division in the progress calculation away from zero.
        if (stepTotal > 0) {
            // 「第 N/M 步」
            g.drawString(this.font,
                    Component.translatable("gui.puzzles.puzzle_block.step", stepI, stepTotal),
                    x + TEXT_LEFT, y + 62, 0xFFFFFF, false);

            // 答对数（当前步未完成时显示，完成后隐藏让 completed 接管）
            if (answerTotal > 0 && stepI < stepTotal) {
                // Right-aligned by subtracting the measured text width from TEXT_RIGHT, so its
                // right edge stays at x+168 whatever the translation's length.
                Component answerText = Component.translatable("gui.puzzles.puzzle_block.answer",
                        answerRecv, answerTotal);
                int textW = this.font.width(answerText);
                g.drawString(this.font, answerText,
                        x + TEXT_RIGHT - textW, y + 62, 0x88CCFF, false);
            }

            // 进度条（描述和「第N步」共同撑满顶部，紧接在下方）
            int barX = x + TEXT_LEFT;
            int barY = y + 74;
            int barW = TEXT_RIGHT - TEXT_LEFT;
            int barH = 6;
            // Fraction of 160 px, truncated: step 3 of 8 gives 160 * 0.375 = 60 px of fill.
            int progress = (int) (barW * ((double) stepI / stepTotal));

            g.fill(barX, barY, barX + barW, barY + barH, 0xFF202020);        // 背景
            // Drawn after the dark background so the green portion covers its left part.
            g.fill(barX, barY, barX + progress, barY + barH, 0xFF55FF55);    // 进度填充
        }

        // 完成标签
        if (this.menu.data(3) == 1) {
            // Shown when data slot 3 equals 1, right-aligned on the same row and at the same spot
            // as the answer counter.
            Component label = Component.translatable("gui.puzzles.puzzle_block.completed");
            int labelW = this.font.width(label);
            g.drawString(this.font, label,
                    x + TEXT_RIGHT - labelW, y + 62, 0xFFFF00, false);
        }

        // 模式按钮
        PuzzleMode mode = this.menu.getClientMode();
        // Any mode other than ONE_SHOT, including null, shows the locked label.
        Component modeText = Component.translatable(
                mode == PuzzleMode.ONE_SHOT
                        ? "gui.puzzles.puzzle_block.mode.one_shot"
                        : "gui.puzzles.puzzle_block.mode.locked");

        int btnX = x + BTN_MODE_X;
        int btnY = y + BTN_MODE_Y;
        // Half-open bounds, the same test mouseClicked uses, so the highlight matches exactly the
        // pixels that react to a click.
        boolean hover = mouseX >= btnX && mouseX < btnX + BTN_MODE_W
                     && mouseY >= btnY && mouseY < btnY + BTN_MODE_H;
        int btnBg = hover ? 0xFF4466AA : 0xFF2A3A66;
        g.fill(btnX, btnY, btnX + BTN_MODE_W, btnY + BTN_MODE_H, btnBg);
        g.fill(btnX, btnY, btnX + BTN_MODE_W, btnY + 1, 0xFF5577CC);
        // Text is centred horizontally at the button's midpoint and sits 3 px down inside the 14
        // px height.
        g.drawCenteredString(this.font, modeText,
                btnX + BTN_MODE_W / 2, btnY + 3, 0xFFFFFF);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Only the left button (0) is checked against the mode button; every other button goes
        // straight to the default handling.
        if (button != 0) return super.mouseClicked(mouseX, mouseY, button);

        int x = this.leftPos;
        int y = this.topPos;
        int btnX = x + BTN_MODE_X;
        int btnY = y + BTN_MODE_Y;

        if (mouseX >= btnX && mouseX < btnX + BTN_MODE_W
         && mouseY >= btnY && mouseY < btnY + BTN_MODE_H) {
            if (this.minecraft != null && this.minecraft.gameMode != null) {
                // Sends button id 0 for this container to the server; the label changes only once
                // getClientMode reports a new mode.
                this.minecraft.gameMode.handleInventoryButtonClick(this.menu.containerId, 0);
            }
            // Returns true even when no game mode is available, so a click on the button never
            // reaches the slot handling below.
            return true;
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    /**
     * Paints an 18x18 dark border with a 16x16 grey inner square; (x, y) is the top-left of the
     * 16x16 item area.
     */
    private static void drawSlot(GuiGraphics g, int x, int y) {
        g.fill(x - 1, y - 1, x + 17, y + 17, 0xFF373737);
        g.fill(x, y, x + 16, y + 16, 0xFF8B8B8B);
    }
}
