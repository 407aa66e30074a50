// Stand-in for the host (NeoForge 21.1): the mods on the class path, each found by its META-INF/neoforge.mods.toml.
// A mod's root is the folder or jar that holds that file.
package net.neoforged.fml;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystemNotFoundException;
import java.nio.file.FileSystems;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.neoforged.neoforgespi.language.IModFileInfo;
import net.neoforged.neoforgespi.locating.IModFile;

public final class ModList {
    private static final String MODS_TOML = "META-INF/neoforge.mods.toml";
    private static final Pattern MOD_ID = Pattern.compile("(?m)^\\s*modId\\s*=\\s*\"([^\"]+)\"");
    private static ModList instance;

    private final List<ModFile> modFiles;

    private ModList(List<ModFile> modFiles) {
        this.modFiles = modFiles;
    }

    /** A mod: its id and the root its resources are found in. */
    public record ModFile(String modId, Path root) implements IModFileInfo, IModFile {
        @Override
        public IModFile getFile() {
            return this;
        }

        @Override
        public Path findResource(String... path) {
            return root.resolve(String.join("/", path));
        }
    }

    /**
     * Scans the context class loader on the first call and caches the result; NeoForge's list is
     * instead filled by the loader during startup.
     */
    public static synchronized ModList get() {
        if (instance == null) instance = new ModList(scan(Thread.currentThread().getContextClassLoader()));
        return instance;
    }

    public List<ModFile> getModFiles() {
        return Collections.unmodifiableList(modFiles);
    }

    public IModFileInfo getModFileById(String modId) {
        return modFiles.stream().filter(m -> m.modId().equals(modId)).findFirst().orElse(null);
    }

    /** The first mod of each mods.toml on the class path; the loader reads no other field. */
    private static List<ModFile> scan(ClassLoader loader) {
        List<ModFile> found = new ArrayList<>();
        try {
            for (URL url : Collections.list(loader.getResources(MODS_TOML))) {
                String toml;
                try (InputStream in = url.openStream()) {
                    toml = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
                Matcher m = MOD_ID.matcher(toml);
                if (m.find()) found.add(new ModFile(m.group(1), root(url.toURI())));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return found;
    }

    private static Path root(URI toml) throws IOException {
        if (!toml.getScheme().equals("jar")) return Path.of(toml).getParent().getParent();
        String jar = toml.toString().substring(0, toml.toString().indexOf("!/"));
        try {
            return FileSystems.getFileSystem(URI.create(jar + "!/")).getPath("/");
        } catch (FileSystemNotFoundException e) {
            return FileSystems.newFileSystem(URI.create(jar + "!/"), Map.of()).getPath("/");
        }
    }
}
