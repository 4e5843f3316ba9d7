/* Stand-in for NeoForge and FML (the loader is not to be had here): only what the mod calls. */
package net.neoforged.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    GAMEDIR;

    private Path path = Path.of("");

    public Path get() {
        return path;
    }

    /** Set by the launcher. */
    public void set(Path path) {
        this.path = path;
    }
}
