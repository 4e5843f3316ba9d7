/* Stand-in for Minecraft (the game is not to be had here): only what the mod calls, holding state. */
package net.minecraft.util;

public final class Mth {
    private Mth() {
    }

    public static float sqrt(float value) {
        return (float) Math.sqrt(value);
    }
}
