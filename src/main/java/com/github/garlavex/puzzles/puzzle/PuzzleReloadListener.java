/*
 * Loads puzzle types from data packs during resource reload: in the background it lists JSON files
 * under puzzle_type, keeps only those from packs whose id starts with "file/", and decodes each
 * one with PuzzleType.CODEC. After the reload barrier it replaces the registry contents on the
 * game executor. An empty result is skipped once, without clearing, if PuzzleRegistry has a
 * pending seed flag. A file that fails to read or parse is logged and skipped, so one bad file
 * never stops the rest from loading.
 */
package com.github.garlavex.puzzles.puzzle;

import com.github.garlavex.puzzles.Puzzles;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.JsonOps;

import java.io.Reader;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.RegistryOps;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.profiling.ProfilerFiller;

/**
 * 自定义 reload listener：自己读 puzzle_type/*.json，用带注册表的 JsonOps
 * 交给 {@link PuzzleType#CODEC} 解析，结果写入 {@link PuzzleRegistry}。
 *
 * <p>只扫 file/ 来源的 pack。
 */
public class PuzzleReloadListener implements PreparableReloadListener {

    /**
     * Resource folder scanned in each namespace; it is also the prefix stripped to form puzzle
     * ids.
     */
    private static final String DIRECTORY = "puzzle_type";

    /**
     * Kept for building registry-aware ops, which the item stack fields in puzzle JSON need in
     * order to decode.
     */
    private final RegistryAccess registryAccess;

    public PuzzleReloadListener(RegistryAccess registryAccess) {
        this.registryAccess = registryAccess;
    }

    /**
     * Parsing runs on the background executor, then waits at the barrier, and only then writes the
     * registry on the game executor, so registry changes happen on the game thread.
     */
    @Override
    public CompletableFuture<Void> reload(PreparationBarrier barrier,
                                          ResourceManager manager,
                                          ProfilerFiller prepareProfiler,
                                          ProfilerFiller applyProfiler,
                                          Executor backgroundExecutor,
                                          Executor gameExecutor) {
        // 后台线程扫描并逐条解析，之后在游戏线程写入注册表
        return CompletableFuture.supplyAsync(() -> load(manager), backgroundExecutor)
                .thenCompose(barrier::wait)
                .thenAcceptAsync(loaded -> {
                    // 首次 seeder 填充使得第一次 reload 输入为空，跳过 clear + 保留 seed 结果
                    if (loaded.isEmpty() && PuzzleRegistry.consumeSeedPending()) {
                        // The seed flag is consumed only when the load is empty; a non-empty load
                        // leaves it set, and a skipped reload leaves the registry and its version
                        // unchanged.
                        Puzzles.LOGGER.info("[Puzzle] 首次 seeder 填充后的空 reload，保留 {} 个谜题",
                                PuzzleRegistry.size());
                        return;
                    }
                    // Clear runs before the puts, so types whose files are gone disappear and the
                    // version is incremented even if nothing is loaded.
                    PuzzleRegistry.clear();
                    loaded.forEach(PuzzleRegistry::put);
                    Puzzles.LOGGER.info("[Puzzle] 已加载 {} 个谜题", loaded.size());
                    loaded.keySet().forEach(id -> Puzzles.LOGGER.info("[Puzzle]   - {}", id));
                }, gameExecutor);
    }

    private Map<ResourceLocation, PuzzleType> load(ResourceManager manager) {
        // HashMap, so the order in which types reach the registry follows hash order, not file
        // order.
        Map<ResourceLocation, PuzzleType> out = new HashMap<>();
        // Wraps plain JSON ops with registry access so registry-backed codecs can resolve
        // references.
        RegistryOps<JsonElement> ops = RegistryOps.create(JsonOps.INSTANCE, registryAccess);

        Map<ResourceLocation, Resource> files = manager.listResources(
                DIRECTORY, id -> id.getPath().endsWith(".json"));

        for (var entry : files.entrySet()) {
            ResourceLocation fileId = entry.getKey();
            Resource resource = entry.getValue();

            // 仅扫描 file/ 来源的 pack
            if (!resource.sourcePackId().startsWith("file/")) continue;

            String path = fileId.getPath(); // puzzle_type/foo.json
            // Guards the substring below, which assumes this exact prefix.
            if (!path.startsWith(DIRECTORY + "/")) continue;

            // 剪去 "puzzle_type/" 前缀和 ".json" 后缀，得到 foo 或 dir/foo
            String name = path.substring(DIRECTORY.length() + 1, path.length() - ".json".length());
            // For puzzle_type/dir/foo.json the substring runs from index 12 up to length - 5,
            // giving "dir/foo", combined with the file's namespace.
            ResourceLocation id = ResourceLocation.fromNamespaceAndPath(fileId.getNamespace(), name);

            // Try-with-resources closes the reader whether parsing succeeds or throws.
            try (Reader reader = resource.openAsReader()) {
                JsonElement json = JsonParser.parseReader(reader);
                DataResult<PuzzleType> result = PuzzleType.CODEC.parse(ops, json);
                // A successful parse stores the type under the derived id; a failed result is
                // logged with its error message, or "unknown" if there is none, and the file is
                // skipped.
                result.result().ifPresentOrElse(
                        t -> {
                            out.put(id, t);
                            Puzzles.LOGGER.info("[Puzzle] 读取 {} -> {}", fileId, t.displayName().resolveString());
                        },
                        () -> Puzzles.LOGGER.error("[Puzzle] 解析失败 {}: {}",
                                fileId, result.error().map(Object::toString).orElse("unknown"))
                );
            } catch (Exception ex) {
                // Exceptions thrown while opening, reading or parsing are logged with the file id,
                // and the loop continues with the next file.
                Puzzles.LOGGER.error("[Puzzle] 读取异常 {}", fileId, ex);
            }
        }
        return out;
    }
}
