package com.norrilin.moreinformation.client;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/** One effect: its icon, its label above its duration, and the wider of the two. */
record EffectEntry(ItemStack stack, Component text, Component duration, int textWidth) {
}
