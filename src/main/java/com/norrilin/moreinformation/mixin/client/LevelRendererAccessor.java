package com.norrilin.moreinformation.mixin.client;

import net.minecraft.client.renderer.LevelRenderer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(LevelRenderer.class)
public interface LevelRendererAccessor {
    /**
     * The number of entities drawn in the last frame.
     */
    @Accessor("renderedEntities")
    int moreinformation$getRenderedEntities();
}
