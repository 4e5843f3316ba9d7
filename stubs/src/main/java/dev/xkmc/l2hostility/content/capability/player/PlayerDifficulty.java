/* Stand-in for L2 Hostility (the mod is not served): one API path that the HUD reflects on, with values from the launcher's world file. */
package dev.xkmc.l2hostility.content.capability.player;

import net.minecraft.client.main.Main;
import net.minecraft.client.player.LocalPlayer;

public final class PlayerDifficulty {
    private PlayerDifficulty() {
    }

    public static PlayerDifficulty get(LocalPlayer player) {
        return new PlayerDifficulty();
    }

    public Integer getLevel() {
        Double level = Main.number("l2hostility.player");
        return level == null ? null : level.intValue();
    }
}
