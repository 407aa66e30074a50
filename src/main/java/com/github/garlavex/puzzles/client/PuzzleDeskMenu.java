/*
 * Runs the desk's container logic on both sides and turns button clicks into desk actions. The
 * server constructor wraps the block entity's two slots with placement filters and exposes its
 * selected index through one data slot. The client constructor builds placeholder slots in the
 * same order, plus a plain array that receives the synced index. clickMenuButton acts only where a
 * block entity exists: ID 0 crafts, 2 reloads every puzzle JSON from the world's datapack folder
 * into PuzzleRegistry, and 1000 plus i selects puzzle i. quickMoveStack and stillValid rely on the
 * slot order: 0 input, 1 output, then 36 player slots.
 */
package com.github.garlavex.puzzles.client;

import com.github.garlavex.puzzles.ModBlocks;
import com.github.garlavex.puzzles.ModMenus;
import com.github.garlavex.puzzles.Puzzles;
import com.github.garlavex.puzzles.block.PuzzleDeskBlockEntity;
import com.github.garlavex.puzzles.puzzle.PuzzleRegistry;
import com.github.garlavex.puzzles.puzzle.PuzzleType;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.RegistryOps;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.storage.LevelResource;
import net.neoforged.neoforge.items.SlotItemHandler;

import org.jetbrains.annotations.Nullable;

/**
 * Menu 行为：
 * - 服务端：修改 BE（塞纸 / 取纸）+ 对外 clickMenuButton 三类：
 *   <ul>
 *     <li>0 = 打纸（使用当前选中谜题）</li>
 *     <li>[1000, 1000 + 谜题数) = 选择谜题</li>
 *     <li>2 = 刷新谜题库（从文件系统重读）</li>
 *   </ul>
 * - 客户端：从 RegistryFriendlyByteBuf 构造，使用占位槽位
 */
public class PuzzleDeskMenu extends AbstractContainerMenu {

    // ===== 按钮 ID 常量 =====
    private static final int BTN_SELECT_BASE = 1000;    // 选择谜题按钮
    /**
     * Crafting uses ID 0 with no constant; the select range starting at 1000 cannot collide with 0
     * or with this value.
     */
    private static final int BTN_REFRESH = 2;            // 刷新谜题库按钮

    // ===== UI 布局 =====
    private static final int SLOT_IN_X = 8,   SLOT_OUT_X = 152;  // 纸槽 x
    private static final int SLOT_Y = 24;
    private static final int INV_X = 8;        // 玩家背包起 x
    /**
     * Player rows sit 18 pixels apart at y 156, 174 and 192, and the hotbar row comes below them
     * at HOTBAR_Y.
     */
    private static final int INV_Y = 156;      // 玩家背包起 y
    private static final int HOTBAR_Y = 214;

    /**
     * Null only in the client copy of the menu, and each path that uses it checks for that first.
     */
    private final @Nullable PuzzleDeskBlockEntity be;
    private final ContainerData data;

    /** 服务端构造：带 BE */
    public PuzzleDeskMenu(int id, Inventory inv, PuzzleDeskBlockEntity be) {
        super(ModMenus.PUZZLE_DESK_MENU.get(), id);
        this.be = be;

        // slot 0 输入（只收 paper）
        addSlot(new SlotItemHandler(be.getInventory(), PuzzleDeskBlockEntity.SLOT_INPUT, SLOT_IN_X, SLOT_Y) {
            @Override public boolean mayPlace(ItemStack s) { return s.is(Items.PAPER); }
        });
        // slot 1 输出（不能塞）
        addSlot(new SlotItemHandler(be.getInventory(), PuzzleDeskBlockEntity.SLOT_OUTPUT, SLOT_OUT_X, SLOT_Y) {
            @Override public boolean mayPlace(ItemStack s) { return false; }
        });

        addPlayerInventory(inv);

        // 索引同步（服务器权威 → 客户端）
        this.data = new ContainerData() {
            // Index 0 mirrors the block entity's selection; addDataSlots has the server send it so
            // the client's getSelectedIndex follows, and a value arriving through set is written
            // back into the block entity.
            @Override public int get(int i) { return i == 0 ? be.getSelectedIndex() : 0; }
            @Override public void set(int i, int v) { if (i == 0) be.setSelectedIndex(v); }
            @Override public int getCount() { return 1; }
        };
        addDataSlots(data);
    }

    /** 客户端构造：从 RegistryFriendlyByteBuf 解码 */
    public PuzzleDeskMenu(int id, Inventory inv, RegistryFriendlyByteBuf buf) {
        super(ModMenus.PUZZLE_DESK_MENU.get(), id);
        // The position is read to consume it, but the client copy keeps no block entity.
        buf.readBlockPos();
        this.be = null;

        // 客户端用虚槽位（slot 容器占位）
        addSlot(new Slot(new SimpleContainer(1), 0, SLOT_IN_X, SLOT_Y));
        // Placeholder one-slot containers give the client the same slot order and positions as the
        // server menu, so slot indices in clicks match on both sides.
        addSlot(new Slot(new SimpleContainer(1), 0, SLOT_OUT_X, SLOT_Y) {
            @Override public boolean mayPlace(ItemStack s) { return false; }
        });

        addPlayerInventory(inv);

        this.data = new ContainerData() {
            // Plain storage that the server's data slot updates fill in.
            private final int[] v = new int[1];
            @Override public int get(int i) { return v[i]; }
            @Override public void set(int i, int val) { v[i] = val; }
            @Override public int getCount() { return 1; }
        };
        addDataSlots(this.data);
    }

    private void addPlayerInventory(Inventory inv) {
        // Adds 27 main-inventory slots, then 9 hotbar slots. The index c + r*9 + 9 skips hotbar
        // indices 0 to 8, so row 0 column 0 is 9 and row 2 column 8 is 35; x = 8 + c*18 puts
        // column 8 at 152.
        for (int r = 0; r < 3; r++)
            for (int c = 0; c < 9; c++)
                addSlot(new Slot(inv, c + r * 9 + 9, INV_X + c * 18, INV_Y + r * 18));
        for (int c = 0; c < 9; c++)
            addSlot(new Slot(inv, c, INV_X + c * 18, HOTBAR_Y));
    }

    @Override
    public boolean clickMenuButton(Player player, int buttonId) {
        // The client copy has no block entity and handles no buttons.
        if (be == null) return false;

        if (buttonId == 0) {
            boolean ok = be.tryCraft();
            if (player instanceof ServerPlayer sp) {
                if (ok) sp.displayClientMessage(Component.translatable("gui.puzzles.puzzle_desk.crafted"), true);
                else    sp.displayClientMessage(Component.translatable("gui.puzzles.puzzle_desk.craft_failed"), true);
            }
            // Returns true even when crafting fails; the player learns the outcome only from the
            // action-bar message.
            return true;
        }

        if (buttonId == BTN_REFRESH) {
            if (player instanceof ServerPlayer sp) {
                var server = sp.getServer();
                if (server != null) refreshFromFilesystem(server);
                // The message is sent however the reload went, including when no server was found.
                sp.displayClientMessage(Component.translatable("gui.puzzles.puzzle_desk.refreshed"), true);
            }
            return true;
        }

        // 选择谜题按钮：buttonId = 1000 + registryIndex
        int n = PuzzleRegistry.keys().size();
        // With 3 puzzles, IDs 1000 to 1002 pass and 1001 selects index 1; the count comes from the
        // current registry, the same key set that tryCraft sorts and indexes.
        if (buttonId >= BTN_SELECT_BASE && buttonId < BTN_SELECT_BASE + n) {
            be.setSelectedIndex(buttonId - BTN_SELECT_BASE);
            return true;
        }

        return false;
    }

    /**
     * 重新从文件系统读取所有谜题 JSON，覆盖 {@link PuzzleRegistry}。
     *
     * <p>路径：{@code <world>/datapacks/puzzles/data/puzzles/puzzle_type/*.json}
     */
    private static void refreshFromFilesystem(MinecraftServer server) {
        Path worldRoot;
        // Any failure to resolve the world folder ends the refresh without touching the registry.
        try { worldRoot = server.getWorldPath(LevelResource.ROOT); }
        catch (Throwable t) {
            Puzzles.LOGGER.warn("[Puzzle] 无法获取世界目录: {}", t.toString());
            return;
        }
        Path dir = worldRoot.resolve("datapacks").resolve("puzzles")
            .resolve("data").resolve("puzzles").resolve("puzzle_type");
        // A missing folder empties the registry, so no puzzle stays selectable.
        if (!Files.isDirectory(dir)) {
            // 目录不存在 → 清空 Registry
            PuzzleRegistry.clear();
            Puzzles.LOGGER.info("[Puzzle] 谜题目录不存在，Registry 已清空");
            return;
        }

        // Registry-aware ops let the codec resolve references to game registries while decoding
        // JSON.
        var ops = RegistryOps.create(JsonOps.INSTANCE, server.registryAccess());

        var loaded = new HashMap<ResourceLocation, PuzzleType>();
        int parsed = 0, failed = 0;

        try (var stream = Files.list(dir)) {
            for (var file : stream.filter(p -> p.toString().endsWith(".json")).toList()) {
                String name = file.getFileName().toString();
                // The file name minus .json becomes the path under the mod namespace, so
                // maze_1.json gives an id with path maze_1.
                String path = name.substring(0, name.length() - ".json".length());
                var id = ResourceLocation.tryBuild(Puzzles.MOD_ID, path);
                if (id == null) {
                    // A name that is no valid id, such as My Maze.json, is skipped like a failed file.
                    failed++;
                    Puzzles.LOGGER.error("[Puzzle] 非法文件名 {}", name);
                    continue;
                }
                // Each file is read and decoded on its own, so one bad file only raises the failed
                // count and the rest still load.
                try (var reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                    var json = JsonParser.parseReader(reader);
                    var result = PuzzleType.CODEC.parse(ops, json);
                    var opt = result.result();
                    if (opt.isPresent()) {
                        loaded.put(id, opt.get());
                        parsed++;
                    } else {
                        failed++;
                        Puzzles.LOGGER.error("[Puzzle] 解析失败 {}: {}", id,
                            result.error().map(Object::toString).orElse("unknown"));
                    }
                } catch (Exception e) {
                    failed++;
                    Puzzles.LOGGER.error("[Puzzle] 读取异常 {}", id, e);
                }
            }
        } catch (IOException e) {
            // If the folder cannot be listed, the registry keeps its old contents.
            Puzzles.LOGGER.error("[Puzzle] 遍历目录失败", e);
            return;
        }

        // 清空现有 Registry → 写入新加载的
        PuzzleRegistry.clear();
        // Clearing happens only after the listing succeeded, just before the refill, so the
        // registry then holds the decoded files; the map is a HashMap, so the log lists them in no
        // set order.
        loaded.forEach(PuzzleRegistry::put);

        Puzzles.LOGGER.info("[Puzzle] 文件系统刷新：成功 {} 个，失败 {} 个", parsed, failed);
        loaded.keySet().forEach(id -> Puzzles.LOGGER.info("[Puzzle]   - {}", id));
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // slots: 0 in, 1 out, 2..28 inv, 29..37 hotbar
        var slot = slots.get(index);
        if (!slot.hasItem()) return ItemStack.EMPTY;
        var stack = slot.getItem();
        var result = stack.copy();
        // Desk slots move into the player slots, filling from the end so the hotbar is tried
        // first. Player slots move only into slot 0, never the output; on the server its
        // paper-only filter makes other items fail.
        if (index < 2) {
            if (!moveItemStackTo(stack, 2, slots.size(), true)) return ItemStack.EMPTY;
        } else if (!moveItemStackTo(stack, 0, 1, false)) return ItemStack.EMPTY;
        // Returning a copy of the original stack tells the caller something moved; EMPTY ends the
        // shift-click.
        if (stack.isEmpty()) slot.setByPlayer(ItemStack.EMPTY);
        else                 slot.setChanged();
        return result;
    }

    /**
     * Reads through the data slot, so it works on both sides: from the block entity on the server
     * and from the synced copy on the client.
     */
    public int getSelectedIndex() { return data.get(0); }

    @Override
    public boolean stillValid(Player p) {
        // The client copy has no block entity to check and always reports valid. The server copy
        // checks the player's distance to the desk and that the block there is still a puzzle
        // desk.
        if (be == null || be.getLevel() == null) return true;
        return stillValid(ContainerLevelAccess.create(be.getLevel(), be.getBlockPos()),
            p, ModBlocks.PUZZLE_DESK.get());
    }
}
