/* Stand-in for NeoForge and FML (the loader is not to be had here): only what the mod calls. */
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

public final class FMLEnvironment {
    /** Set by the launcher. */
    public static Dist dist = Dist.CLIENT;

    private FMLEnvironment() {
    }
}
