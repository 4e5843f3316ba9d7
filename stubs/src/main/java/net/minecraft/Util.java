/* Stand-in for Minecraft (the game is not to be had here): only what the mod calls, holding state. */
package net.minecraft;

import net.minecraft.resources.ResourceLocation;

public final class Util {
    private Util() {
    }

    /** For example ("biome", minecraft:dark_forest) gives "biome.minecraft.dark_forest". */
    public static String makeDescriptionId(String type, ResourceLocation id) {
        return type + "." + id.getNamespace() + "." + id.getPath().replace('/', '.');
    }
}
