/* Stand-in for Minecraft (the game is not to be had here): only what the mod calls, holding state. */
package net.minecraft.client.renderer;

/** Draws the world. Mixins are not applied here, so it carries no accessor. */
public class LevelRenderer {
}
