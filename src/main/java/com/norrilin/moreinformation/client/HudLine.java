package com.norrilin.moreinformation.client;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/**
 * One HUD line. A null icon draws customIcon instead; iconLevel is the latency for the network
 * icon and -1 otherwise.
 */
record HudLine(Component text, HudIcon icon, ItemStack customIcon, int iconLevel) {
}
