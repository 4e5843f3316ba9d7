/* Stand-in for Minecraft (the game is not to be had here): only what the mod calls, holding state. */
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.screens.Screen;

/** A screen over a container such as a chest or the inventory. */
public abstract class AbstractContainerScreen<T> extends Screen {
}
