/* Stand-in for Minecraft (the game is not to be had here): only what the mod calls, holding state. */
package net.minecraft;

public enum ChatFormatting {
    DARK_RED, GOLD, GRAY, GREEN, AQUA, RED, LIGHT_PURPLE, YELLOW, WHITE
}
