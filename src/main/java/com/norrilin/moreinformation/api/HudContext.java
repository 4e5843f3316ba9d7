package com.norrilin.moreinformation.api;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;

/** What a provider may read while it collects: the client, its level and player, and the client tick. */
public record HudContext(Minecraft minecraft, ClientLevel level, LocalPlayer player, long clientTick) {
}
