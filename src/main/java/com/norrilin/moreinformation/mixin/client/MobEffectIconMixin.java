/*
 * Patches MobEffectInstance so showIcon() reports false for icons the HUD replaces, while
 * asDetails keeps the stored flag.
 */
package com.norrilin.moreinformation.mixin.client;

import com.norrilin.moreinformation.client.VanillaEffectsVisibility;

import net.minecraft.world.effect.MobEffectInstance;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(MobEffectInstance.class)
public abstract class MobEffectIconMixin {
    @Shadow
    private boolean showIcon;

    @Inject(method = "showIcon", at = @At("RETURN"), cancellable = true)
    private void moreinformation$hideReplacedIcon(CallbackInfoReturnable<Boolean> cir) {
        // Only a true result is reconsidered, so a hidden icon is never forced visible.
        boolean original = cir.getReturnValueZ();
        if (original && !VanillaEffectsVisibility.showIcon((MobEffectInstance) (Object) this, original)) {
            cir.setReturnValue(false);
        }
    }

    /**
     * asDetails reads the field instead of the patched method, so the details it builds carry the
     * stored flag rather than the render-time choice.
     */
    @Redirect(
            method = "asDetails",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/world/effect/MobEffectInstance;showIcon()Z"))
    private boolean moreinformation$serializeOriginalIcon(MobEffectInstance effect) {
        return showIcon;
    }
}
