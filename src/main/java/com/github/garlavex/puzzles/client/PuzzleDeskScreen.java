/*
 * Draws the puzzle desk screen by hand with flat fills: a workbench panel with two slot frames, a
 * scrollable list of registered puzzle ids, a selection line, a tip line and three buttons, over
 * an inventory area. Rendering, clicks and wheel scrolling all rebuild the same sorted id list,
 * and they share the `scroll` page field, so a list row and its index stay in step. Selecting,
 * loading and refreshing are sent to the server as menu button ids. The puzzle button stays on the
 * client: it creates the world datapack folder and `pack.mcmeta` if needed, then opens the folder.
 */
package com.github.garlavex.puzzles.client;

import com.github.garlavex.puzzles.Puzzles;
import com.github.garlavex.puzzles.puzzle.PuzzleRegistry;
import com.github.garlavex.puzzles.puzzle.PuzzleType;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.level.storage.LevelResource;

/**
 * 谜题台 GUI。
 *
 * <p>布局（176x232）：
 * <ul>
 *   <li>输入/输出槽</li>
 *   <li>玩家背包 + 快捷栏</li>
 *   <li>注册谜题列表 4 行（虚拟 ScrollPane，可滚轮）</li>
 *   <li>按钮行：[谜题] [加载] [刷新]</li>
 * </ul>
 */
public class PuzzleDeskScreen extends AbstractContainerScreen<PuzzleDeskMenu> {

    // ---- 按钮 ID ----

    private static final int BTN_SELECT_BASE = 1000;
    /**
     * Selection ids start at BTN_SELECT_BASE and list indices are never negative, so they can
     * never equal this id or the load id 0.
     */
    private static final int BTN_REFRESH_ID  = 2;

    // ---- 布局常量 ----

    private static final int PANEL_HEIGHT = 155;
    private static final int SLOT_IN_X = 8;
    private static final int SLOT_OUT_X = 152;
    private static final int SLOT_Y = 24;
    private static final int LIST_X = 8;
    private static final int LIST_Y = 46;
    private static final int LIST_W = 160;
    private static final int LIST_H = 48;
    private static final int ROW_H = 12;
    /**
     * 48 / 12 gives four visible rows, the page size used by scrolling and by click-to-index
     * maths.
     */
    private static final int ROWS = LIST_H / ROW_H;
    private static final int SELECTED_Y = 96;
    private static final int TIP_Y = 108;
    private static final int BTN_ROW_Y = 122;
    private static final int BTN_ROW_H = 14;
    private static final int BTN_PUZZLE_X = 8;
    private static final int BTN_PUZZLE_W = 48;
    private static final int BTN_LOAD_X = 62;
    private static final int BTN_LOAD_W = 52;
    private static final int BTN_REFRESH_X = 120;
    private static final int BTN_REFRESH_W = 48;

    // ---- 面板颜色 ----

    private static final int COL_PANEL_BG     = 0xFF6B4A2A;
    private static final int COL_PANEL_HIGH   = 0xFF9A7A5A;
    private static final int COL_PANEL_SHADOW = 0xFF2E1F10;
    private static final int COL_INV_BG       = 0xFFD4C2A0;
    private static final int COL_INV_BORDER   = 0xFF8A7A5A;
    private static final int COL_LIST_BG      = 0xFF4A3A2A;
    private static final int COL_LIST_SEL     = 0xFF8B5A2B;
    private static final int COL_LIST_HOVER   = 0xFF5A3F22;
    private static final int COL_TEXT_MAIN    = 0xFFF4E4C8;
    private static final int COL_TEXT_DIM     = 0xFFAA9070;

    // ---- 滚动 ----

    private int scroll = 0;

    // ---- world datapack 路径常量 ----

    private static final String PACK_ROOT = "datapacks/puzzles";

    // ---- 构造 ----

    public PuzzleDeskScreen(PuzzleDeskMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
        // Only the height is raised here. The panel takes the top 155 px and the inventory area
        // the remaining 77 px.
        this.imageHeight = 232;
    }

    /**
     * Sorting gives a stable order, so a row index drawn in one frame matches the index sent on a
     * later click, as long as the registry keys have not changed in between.
     */
    private static List<ResourceLocation> getSortedIds() {
        return PuzzleRegistry.keys().stream().sorted().toList();
    }

    // ---- 渲染 ----

    @Override
    public void render(GuiGraphics g, int mx, int my, float pt) {
        // Super draws the background first and the tooltip goes last, so the tooltip draws over
        // the slots and items.
        super.render(g, mx, my, pt);
        renderTooltip(g, mx, my);
    }

    /**
     * Left empty so the default title and inventory labels are not drawn; the title is drawn in
     * renderBg instead.
     */
    @Override
    protected void renderLabels(GuiGraphics g, int mx, int my) {
        // 所有文字在 renderBg 中绘制
    }

    @Override
    protected void renderBg(GuiGraphics g, float pt, int mx, int my) {
        int x = leftPos, y = topPos;

        // 上半部分：工作台
        g.fill(x, y, x + imageWidth, y + PANEL_HEIGHT, COL_PANEL_BG);
        // One-pixel light top and left edges and dark right and bottom edges give the panel a
        // raised bevel.
        g.fill(x, y, x + imageWidth, y + 1, COL_PANEL_HIGH);
        g.fill(x, y, x + 1, y + PANEL_HEIGHT, COL_PANEL_HIGH);
        g.fill(x + imageWidth - 1, y, x + imageWidth, y + PANEL_HEIGHT, COL_PANEL_SHADOW);
        g.fill(x, y + PANEL_HEIGHT - 1, x + imageWidth, y + PANEL_HEIGHT, COL_PANEL_SHADOW);

        // 下半部分：背包
        g.fill(x, y + PANEL_HEIGHT, x + imageWidth, y + imageHeight, COL_INV_BG);
        g.fill(x, y + PANEL_HEIGHT, x + imageWidth, y + PANEL_HEIGHT + 1, COL_INV_BORDER);
        g.fill(x + imageWidth - 1, y + PANEL_HEIGHT, x + imageWidth, y + imageHeight, COL_INV_BORDER);
        g.fill(x, y + imageHeight - 1, x + imageWidth, y + imageHeight, COL_INV_BORDER);

        // 槽位
        drawSlot(g, x + SLOT_IN_X, y + SLOT_Y);
        drawSlot(g, x + SLOT_OUT_X, y + SLOT_Y);

        // 玩家背包
        // 18 px pitch per slot; the hotbar sits 59 px below the panel top, leaving a gap after the
        // three rows.
        for (int r = 0; r < 3; r++)
            for (int c = 0; c < 9; c++)
                drawSlot(g, x + 8 + c * 18, y + PANEL_HEIGHT + 1 + r * 18);
        for (int c = 0; c < 9; c++)
            drawSlot(g, x + 8 + c * 18, y + PANEL_HEIGHT + 59);

        // 标题
        g.drawString(font, Component.translatable("gui.puzzles.puzzle_desk.title"),
                x + 8, y + 6, COL_TEXT_MAIN, false);

        // ===== 谜题列表 =====
        List<ResourceLocation> ids = getSortedIds();
        int selected = menu.getSelectedIndex();

        // A one-pixel dark frame drawn first, then the list background inset inside it.
        g.fill(x + LIST_X - 1, y + LIST_Y - 1, x + LIST_X + LIST_W + 1, y + LIST_Y + LIST_H + 1, COL_PANEL_SHADOW);
        g.fill(x + LIST_X, y + LIST_Y, x + LIST_X + LIST_W, y + LIST_Y + LIST_H, COL_LIST_BG);

        // Scroll counts pages, not rows. With 9 ids, page 1 shows indices 4 to 7 and page 2 shows
        // only index 8. A refresh may leave fewer pages, so scroll is clamped again here.
        scroll = Math.clamp(scroll, 0, Math.max(0, (ids.size() - 1) / ROWS));
        int start = scroll * ROWS;
        for (int row = 0; row < ROWS; row++) {
            int idx = start + row;
            if (idx >= ids.size()) break;

            // Rows start one pixel below the list top, so row 3 spans LIST_Y + 37 to LIST_Y + 49.
            int rowY = y + LIST_Y + 1 + row * ROW_H;
            boolean hover = mx >= x + LIST_X && mx < x + LIST_X + LIST_W
                    && my >= rowY && my < rowY + ROW_H;
            // Selection takes precedence over hover, so a hovered selected row keeps the selection
            // colour.
            if (idx == selected) {
                g.fill(x + LIST_X + 1, rowY, x + LIST_X + LIST_W - 1, rowY + ROW_H, COL_LIST_SEL);
            } else if (hover) {
                g.fill(x + LIST_X + 1, rowY, x + LIST_X + LIST_W - 1, rowY + ROW_H, COL_LIST_HOVER);
            }

            ResourceLocation id = ids.get(idx);
            Component name = resolveName(id);
            g.drawString(font, name, x + LIST_X + 4, rowY + 2, COL_TEXT_MAIN, false);

            // The id path is drawn dimmed and right-aligned, but only if it clears the name by 6
            // px. With a 60 px name and a 40 px path, suffixX is x + 122, which is past x + 78, so
            // it is drawn.
            String suffix = id.getPath();
            int suffixW = font.width(suffix);
            int suffixX = x + LIST_X + LIST_W - suffixW - 6;
            if (suffixX > x + LIST_X + 4 + font.width(name) + 6) {
                g.drawString(font, suffix, suffixX, rowY + 2, COL_TEXT_DIM, false);
            }
        }

        // 滚动条
        if (ids.size() > ROWS) {
            int trackX = x + LIST_X + LIST_W - 4;
            g.fill(trackX, y + LIST_Y + 1, trackX + 3, y + LIST_Y + LIST_H - 1, COL_PANEL_SHADOW);
            int maxScroll = (ids.size() - 1) / ROWS;
            int innerH = LIST_H - 2;
            // With 9 ids, thumbH = max(6, 46 * 4 / 9) = 20. thumbY offsets for pages 0, 1 and 2
            // are then 0, 13 and 26, so the last page puts the thumb at the track bottom.
            int thumbH = Math.max(6, innerH * ROWS / ids.size());
            int thumbY = y + LIST_Y + 1 + scroll * (innerH - thumbH) / maxScroll;
            g.fill(trackX, thumbY, trackX + 3, thumbY + thumbH, COL_PANEL_HIGH);
        }

        // 已选提示
        Component selText = (selected >= 0 && selected < ids.size())
                ? Component.translatable("gui.puzzles.puzzle_desk.selected", resolveName(ids.get(selected)))
                : Component.translatable("gui.puzzles.puzzle_desk.please_select");
        g.drawString(font, selText, x + LIST_X, y + SELECTED_Y, COL_TEXT_MAIN, false);

        // 提示行
        List<FormattedCharSequence> tipLines = font.split(Component.translatable("gui.puzzles.puzzle_desk.tip"), LIST_W);
        // Only the first line wrapped at list width is shown, so any longer tip text is cut off.
        if (!tipLines.isEmpty()) {
            g.drawString(font, tipLines.getFirst(), x + LIST_X, y + TIP_Y, COL_TEXT_DIM, false);
        }

        // ===== 操作按钮行 =====

        // [谜题]
        drawButton(g, x + BTN_PUZZLE_X, y + BTN_ROW_Y, BTN_PUZZLE_W,
                Component.translatable("gui.puzzles.puzzle_desk.btn.puzzle"), mx, my, 0xFF5577CC, 0xFF2A3A66);

        // [加载]
        drawButton(g, x + BTN_LOAD_X, y + BTN_ROW_Y, BTN_LOAD_W,
                Component.translatable("gui.puzzles.puzzle_desk.load"), mx, my, 0xFF55AA55, 0xFF337733);

        // [刷新]
        drawButton(g, x + BTN_REFRESH_X, y + BTN_ROW_Y, BTN_REFRESH_W,
                Component.translatable("gui.puzzles.puzzle_desk.refresh"), mx, my, 0xFFCC8844, 0xFF8B5A2B);
    }

    private void drawButton(GuiGraphics g, int bx, int by, int bw, Component text, int mx, int my,
                           int hoverColor, int baseColor) {
        boolean hover = mx >= bx && mx < bx + bw && my >= by && my < by + BTN_ROW_H;
        g.fill(bx, by, bx + bw, by + BTN_ROW_H, hover ? hoverColor : baseColor);
        // One-pixel light strip along the top edge of the button.
        g.fill(bx, by, bx + bw, by + 1, 0xFFAAAAAA);
        // The vertical offset (14 - 8) / 2 = 3 centres an 8 px text line in the 14 px button.
        g.drawCenteredString(font, text, bx + bw / 2, by + (BTN_ROW_H - 8) / 2, 0xFFFFFF);
    }

    // ---- 鼠标交互 ----

    @Override
    public boolean mouseClicked(double mx, double my, int button) {
        // Only left clicks with a live game mode are handled here, because every action needs
        // gameMode to send the button id.
        if (button != 0 || minecraft == null || minecraft.gameMode == null)
            return super.mouseClicked(mx, my, button);

        int x = leftPos, y = topPos;
        List<ResourceLocation> ids = getSortedIds();

        // 列表行点击 — 选择谜题
        if (mx >= x + LIST_X && mx < x + LIST_X + LIST_W
                && my >= y + LIST_Y && my < y + LIST_Y + LIST_H) {
            // Subtracting the one-pixel row inset maps the list area onto rows 0 to 3 at 12 px
            // each.
            int row = (int) ((my - y - LIST_Y - 1) / ROW_H);
            if (row >= 0 && row < ROWS) {
                int idx = scroll * ROWS + row;
                if (idx >= 0 && idx < ids.size()) {
                    // The button id carries only the position in the id-sorted list
                    // (BTN_SELECT_BASE + index), not the id itself.
                    minecraft.gameMode.handleInventoryButtonClick(menu.containerId, BTN_SELECT_BASE + idx);
                }
                return true;
            }
            // Clicks anywhere in the list area are consumed, even on empty rows, so they never
            // reach the container's slot handling.
            return true;
        }

        // [谜题] — 纯客户端打开世界文件夹，无需打扰服务端
        if (hit(mx, my, x + BTN_PUZZLE_X, y + BTN_ROW_Y, BTN_PUZZLE_W)) {
            // Each click also re-checks the folder tree and pack.mcmeta, creating whatever is
            // absent before opening.
            openFolder(getWorldPuzzleFolder());
            return true;
        }
        // [加载]
        if (hit(mx, my, x + BTN_LOAD_X, y + BTN_ROW_Y, BTN_LOAD_W)) {
            // Load is sent as button id 0.
            minecraft.gameMode.handleInventoryButtonClick(menu.containerId, 0);
            return true;
        }
        // [刷新]
        if (hit(mx, my, x + BTN_REFRESH_X, y + BTN_ROW_Y, BTN_REFRESH_W)) {
            minecraft.gameMode.handleInventoryButtonClick(menu.containerId, BTN_REFRESH_ID);
            return true;
        }

        return super.mouseClicked(mx, my, button);
    }

    /**
     * Uses the same bounds as the hover test in drawButton, so the highlighted area and the
     * clickable area match.
     */
    private static boolean hit(double mx, double my, int bx, int by, int bw) {
        return mx >= bx && mx < bx + bw && my >= by && my < by + BTN_ROW_H;
    }

    // ---- 滚轮 ----

    @Override
    public boolean mouseScrolled(double mx, double my, double dx, double dy) {
        if (mx >= leftPos + LIST_X && mx < leftPos + LIST_X + LIST_W
                && my >= topPos + LIST_Y && my < topPos + LIST_Y + LIST_H) {
            int total = getSortedIds().size();
            int maxScroll = Math.max(0, (total - 1) / ROWS);
            // signum moves exactly one page per wheel event whatever its size. Wheel up (positive
            // dy) goes back a page, and the clamp stops at page 0 and the last page.
            scroll = Math.clamp(scroll - (int) Math.signum(dy), 0, maxScroll);
            return true;
        }
        // Wheel events outside the list go to the default handling.
        return super.mouseScrolled(mx, my, dx, dy);
    }

    // ---- world datapack 管理 ----

    /** 获取当前世界存档根目录。 */
    private static File getWorldRoot() {
        Minecraft mc = Minecraft.getInstance();
        // The world path is only available when an integrated server runs in this client.
        // Otherwise, or if the lookup throws, the game directory is used, so the pack lands under
        // it.
        if (mc.getSingleplayerServer() != null) {
            try {
                return mc.getSingleplayerServer().getWorldPath(LevelResource.ROOT).toFile();
            } catch (Throwable t) {
                Puzzles.LOGGER.warn("[Puzzle] 无法获取世界目录: {}", t.toString());
            }
        }
        return mc.gameDirectory;
    }

    /**
     * 获取世界 puzzle 数据包的 puzzle_type 目录。
     * 确保目录结构和 pack.mcmeta 存在。
     */
    private static File getWorldPuzzleFolder() {
        // The folder resolves to <root>/datapacks/puzzles/data/puzzles/puzzle_type.
        File packRoot = new File(getWorldRoot(), PACK_ROOT);
        File dir = new File(packRoot, "data/puzzles/puzzle_type");
        // Creating the deep directory first also creates packRoot, so the mcmeta write normally
        // finds its parent in place.
        ensureDir(dir);
        ensurePackMcmeta(packRoot);
        return dir;
    }

    /**
     * Failures are only logged, never thrown, so callers carry on with a folder that may not
     * exist.
     */
    private static void ensureDir(File dir) {
        if (dir.exists()) return;
        boolean ok = dir.mkdirs();
        // mkdirs also returns false when the directory appeared meanwhile, so isDirectory decides
        // whether it really failed.
        if (!ok && !dir.isDirectory()) {
            Puzzles.LOGGER.warn("[Puzzle] 无法创建目录: {}", dir.getAbsolutePath());
        }
    }

    private static void ensurePackMcmeta(File packRoot) {
        File meta = new File(packRoot, "pack.mcmeta");
        // An existing pack.mcmeta is never overwritten.
        if (meta.exists()) return;
        ensureDir(packRoot);
        try {
            Files.writeString(meta.toPath(),
                    "{\n" +
                    "  \"pack\": {\n" +
                    "    \"pack_format\": 48,\n" +
                    "    \"description\": \"Puzzles world datapack\"\n" +
                    "  }\n" +
                    "}\n", StandardCharsets.UTF_8);
        } catch (IOException e) {
            Puzzles.LOGGER.warn("[Puzzle] 无法创建 pack.mcmeta: {}", e.toString());
        }
    }

    /** 用系统默认应用打开文件夹。 */
    private static void openFolder(File dir) {
        ensureDir(dir);
        try {
            Puzzles.LOGGER.info("[Puzzle] 打开文件夹: {}", dir.getAbsolutePath());
            // Throwable is caught so a platform that cannot open files only logs, and the screen
            // stays open.
            Util.getPlatform().openFile(dir);
        } catch (Throwable t) {
            Puzzles.LOGGER.error("[Puzzle] 打开文件夹失败", t);
        }
    }

    // ---- 渲染辅助 ----

    private static void drawSlot(GuiGraphics g, int x, int y) {
        // An 18 px dark square with a 16 px grey fill inset by one pixel.
        g.fill(x - 1, y - 1, x + 17, y + 17, 0xFF373737);
        g.fill(x, y, x + 16, y + 16, 0xFF8B8B8B);
    }

    private Component resolveName(ResourceLocation id) {
        PuzzleType t = PuzzleRegistry.get(id);
        // When the registry returns null for the id, the path alone is shown.
        return t != null ? t.displayName().resolve() : Component.literal(id.getPath());
    }
}
