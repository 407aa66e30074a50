// Stand-in for the host (NeoForge 21.1): a mod's file, a folder or a jar.
package net.neoforged.neoforgespi.locating;

import java.nio.file.Path;

public interface IModFile {
    /** The path inside the mod's root; it may not exist. */
    Path findResource(String... path);
}
