/* Stand-in for Ecliptic Seasons (the mod is not served): one API path that the HUD reflects on, with values from the launcher's world file. */
package com.teamtea.eclipticseasons.api;

import net.minecraft.client.main.Main;
import net.minecraft.world.level.Level;

public final class EclipticSeasonsApi {
    private EclipticSeasonsApi() {
    }

    public static String getSeason(Level level) {
        return Main.value("eclipticseasons.season", null);
    }

    public static String getSolarTerm(Level level) {
        return Main.value("eclipticseasons.solarTerm", null);
    }
}
