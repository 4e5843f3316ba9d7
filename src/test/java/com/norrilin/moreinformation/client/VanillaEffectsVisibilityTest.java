/*
 * Checks when the vanilla status-effect display is hidden. shouldHide is true in one flag
 * combination among those tried, and showIcon hides the local player's own effect instance only
 * when called on the render thread.
 */
package com.norrilin.moreinformation.client;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norrilin.moreinformation.TestGame;

import java.util.concurrent.CompletableFuture;

import net.minecraft.client.Minecraft;
import net.minecraft.world.effect.MobEffectInstance;
import org.junit.jupiter.api.Test;

class VanillaEffectsVisibilityTest {
    @Test
    void hiddenOnlyWhileTheHudShowsEffectsUncovered() {
        // Flipping any single flag away from this true case makes the result false.
        assertTrue(VanillaEffectsVisibility.shouldHide(true, true, false, false, false));
        assertFalse(VanillaEffectsVisibility.shouldHide(false, true, false, false, false));
        assertFalse(VanillaEffectsVisibility.shouldHide(true, false, false, false, false));
        assertFalse(VanillaEffectsVisibility.shouldHide(true, true, true, false, false));
        assertFalse(VanillaEffectsVisibility.shouldHide(true, true, false, true, false));
        assertFalse(VanillaEffectsVisibility.shouldHide(true, true, false, false, true));
    }

    @Test
    void iconHiddenOnlyForTheLocalPlayersEffectWhileReplaced() {
        // Among these cases the icon is hidden when all three flags are true, and also when all
        // three are false.
        assertFalse(VanillaEffectsVisibility.showIcon(true, true, true));
        assertTrue(VanillaEffectsVisibility.showIcon(true, false, true));
        assertTrue(VanillaEffectsVisibility.showIcon(true, true, false));
        assertFalse(VanillaEffectsVisibility.showIcon(false, false, false));
    }

    @Test
    void onlyThePlayersOwnEffectIsHiddenAndOnlyOnTheRenderThread() throws Exception {
        TestGame.start();
        TestGame.configure("hud.showEffects", true);
        // Drawing this frame gives the local player a speed effect to test against.
        TestGame.frame("effects=minecraft:speed beneficial 0 200");
        MobEffectInstance own = Minecraft.getInstance().player.getActiveEffects().iterator().next();
        // A separately built instance of the same effect is still shown, so matching does not go
        // by effect type alone.
        MobEffectInstance other = new MobEffectInstance(own.getEffect(), 200, 0);

        assertFalse(VanillaEffectsVisibility.showIcon(own, true));
        assertTrue(VanillaEffectsVisibility.showIcon(other, true));
        // On a fresh thread, off the render thread, even the player's own effect is shown.
        assertTrue(CompletableFuture.supplyAsync(() -> VanillaEffectsVisibility.showIcon(own, true),
                runnable -> new Thread(runnable).start()).get());
    }
}
