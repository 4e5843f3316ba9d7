/* Stand-in for NeoForge and FML (the loader is not to be had here): only what the mod calls. */
package net.neoforged.neoforge.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.language.I18n;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;

/** Lists each entry of the mod's configs by its translated name, with the value it holds. */
public class ConfigurationScreen extends Screen {
    private final ModContainer container;

    public ConfigurationScreen(ModContainer container, Screen parent) {
        this.container = container;
    }

    @Override
    public void render(GuiGraphics graphics) {
        int y = 0;
        for (ModConfig config : container.configs) {
            for (var entry : config.getSpec().entries().entrySet()) {
                Object value = config.getSpec().value(entry.getKey());
                graphics.drawString(Minecraft.getInstance().font, I18n.get(entry.getValue())
                        + (value == null ? "" : ": " + value), 0, y, 0xFFFFFF, false);
                y += 10;
            }
        }
    }
}
