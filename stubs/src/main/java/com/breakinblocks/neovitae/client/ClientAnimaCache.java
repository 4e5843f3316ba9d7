/* Stand-in for NeoVitae (the mod is not served): one API path that the HUD reflects on, with values from the launcher's world file. */
package com.breakinblocks.neovitae.client;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;

/** The local player's life essence as the server last sent it. */
public final class ClientAnimaCache {
    private ClientAnimaCache() {
    }

    public static boolean has(UUID player) {
        return player.equals(Minecraft.getInstance().player.getUUID()) && Main.value("neovitae.ev", null) != null;
    }

    public static int getCurrentEV() {
        return Integer.parseInt(Main.value("neovitae.ev", "-1"));
    }
}
