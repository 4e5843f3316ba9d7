/*
 * Decides whether vanilla mob effect icons are hidden because the HUD shows effects itself.
 * shouldHide() reads the live client and config state and passes it to a pure boolean overload.
 * showIcon(MobEffectInstance, boolean) combines that result with the original flag and with
 * whether the effect belongs to the local player.
 */
package com.norrilin.moreinformation.client;

import com.norrilin.moreinformation.Config;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.world.effect.MobEffectInstance;

public final class VanillaEffectsVisibility {
    private VanillaEffectsVisibility() {
    }

    public static boolean shouldHide() {
        Minecraft minecraft = Minecraft.getInstance();
        // With no player or level, as on menus and loading screens, nothing is hidden.
        return minecraft != null
                && minecraft.player != null
                && minecraft.level != null
                && shouldHide(
                        Config.hudEnabled,
                        Config.showEffects,
                        minecraft.options.hideGui,
                        minecraft.getDebugOverlay().showDebugScreen(),
                        minecraft.screen instanceof AbstractContainerScreen);
    }

    public static boolean showIcon(MobEffectInstance effect, boolean original) {
        // An icon that is already hidden stays hidden, and calls off the render thread get the
        // original flag back unchanged.
        if (original && RenderSystem.isOnRenderThread() && shouldHide()) {
            Minecraft minecraft = Minecraft.getInstance();
            // Only the local player's own effects are replaced by the HUD
            return showIcon(original, true, minecraft.player.getEffect(effect.getEffect()) == effect);
        }
        return original;
    }

    /**
     * For example, original true, replacement active and local effect true gives false, while
     * another entity's effect (localPlayerEffect false) still shows.
     */
    static boolean showIcon(boolean original, boolean replacementActive, boolean localPlayerEffect) {
        return original && (!replacementActive || !localPlayerEffect);
    }

    static boolean shouldHide(
            boolean hudEnabled,
            boolean showEffects,
            boolean hideGui,
            boolean debugScreen,
            boolean containerScreen) {
        return hudEnabled
                && showEffects
                && !hideGui
                && !debugScreen
                && !containerScreen;
    }
}
