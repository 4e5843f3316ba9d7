/* Stand-in for Minecraft (the game is not to be had here): only what the mod calls, holding state. */
package net.minecraft.client.gui.screens;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;

public class Screen {
    public static boolean hasShiftDown() {
        return Minecraft.getInstance().getWindow().shiftDown;
    }

    public void render(GuiGraphics graphics) {
    }
}
