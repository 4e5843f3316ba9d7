package com.norrilin.moreinformation.api;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/** A source of HUD lines, registered through HudInfoRegistry by this mod or another. */
public interface HudInfoProvider {
    ResourceLocation id();

    /** The mod that must be loaded for this provider to be asked; by default the id's namespace. */
    default String requiredModId() {
        return id().getNamespace();
    }

    /** Providers are shown in ascending order. */
    int order();

    /** Ticks between two collects; the HUD never asks more often than every 20 ticks. */
    default int refreshIntervalTicks() {
        return 20;
    }

    ItemStack icon();

    List<Component> collect(HudContext context);
}
