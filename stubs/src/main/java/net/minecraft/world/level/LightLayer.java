/* Stand-in for Minecraft (the game is not to be had here): only what the mod calls, holding state. */
package net.minecraft.world.level;

public enum LightLayer {
    SKY, BLOCK
}
