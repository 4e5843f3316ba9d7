/*
 * Reads the stored showIcon field of MobEffectInstance directly, so the result is untouched by any
 * injection into the showIcon() method.
 */
package com.norrilin.moreinformation.mixin.client;

import net.minecraft.world.effect.MobEffectInstance;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(MobEffectInstance.class)
public interface MobEffectIconAccessor {
    @Accessor("showIcon")
    boolean moreinformation$getOriginalShowIcon();
}
