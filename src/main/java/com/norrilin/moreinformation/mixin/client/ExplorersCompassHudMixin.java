/*
 * Cancels the targeted client event handler's onRenderTick at its start when both Config flags are
 * on, hiding its HUD; @Pseudo and require = 0 let loading continue if that class or method is
 * absent.
 */
package com.norrilin.moreinformation.mixin.client;

import com.norrilin.moreinformation.Config;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Pseudo
@Mixin(targets = "com.chaosthedude.explorerscompass.client.ClientEventHandler", remap = false)
public abstract class ExplorersCompassHudMixin {
    @Inject(method = "onRenderTick", at = @At("HEAD"), cancellable = true, require = 0)
    private void moreinformation$hideOriginalHud(CallbackInfo ci) {
        // Either flag off leaves the original render untouched.
        if (!Config.integrationsEnabled || !Config.showExplorersCompass) {
            return;
        }
        // Cancelling at HEAD skips the whole original method body.
        ci.cancel();
    }
}
