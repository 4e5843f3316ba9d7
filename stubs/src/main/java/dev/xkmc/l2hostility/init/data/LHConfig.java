/* Stand-in for L2 Hostility (the mod is not served): one API path that the HUD reflects on, with values from the launcher's world file. */
package dev.xkmc.l2hostility.init.data;

import net.minecraft.client.main.Main;

public final class LHConfig {
    public static final LHConfig SERVER = new LHConfig();
    public final MaxLevel maxPlayerLevel = new MaxLevel();

    private LHConfig() {
    }

    public static final class MaxLevel {
        public Integer get() {
            Double max = Main.number("l2hostility.max");
            return max == null ? null : max.intValue();
        }
    }
}
