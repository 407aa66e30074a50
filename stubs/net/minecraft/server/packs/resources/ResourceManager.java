// Stand-in for the host (Minecraft 1.21.1): the data files of the loaded packs. Each pack is a data/ folder with
// its pack id; a later pack's file replaces an earlier one's at the same id.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;

public class ResourceManager {
    public record Pack(String id, Path dataRoot) {}

    private final List<Pack> packs;

    public ResourceManager(List<Pack> packs) {
        this.packs = packs;
    }

    /** Every file under data/<namespace>/<directory>/, subfolders too, as namespace:directory/... */
    public Map<ResourceLocation, Resource> listResources(String directory, Predicate<ResourceLocation> filter) {
        Map<ResourceLocation, Resource> out = new TreeMap<>();
        for (Pack pack : packs) {
            try (Stream<Path> namespaces = Files.isDirectory(pack.dataRoot()) ? Files.list(pack.dataRoot()) : Stream.empty()) {
                for (Path ns : namespaces.toList()) {
                    Path dir = ns.resolve(directory);
                    if (!Files.isDirectory(dir)) continue;
                    try (Stream<Path> files = Files.walk(dir)) {
                        for (Path file : files.filter(Files::isRegularFile).toList()) {
                            String path = directory + "/" + dir.relativize(file).toString().replace('\\', '/');
                            // As in the host, a file whose name is no valid id is left out.
                            ResourceLocation id = ResourceLocation.tryBuild(ns.getFileName().toString().replace("/", ""), path);
                            if (id != null && filter.test(id)) out.put(id, new Resource(pack.id(), file));
                        }
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return out;
    }
}
