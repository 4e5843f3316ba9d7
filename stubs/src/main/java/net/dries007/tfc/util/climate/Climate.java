/* Stand-in for TerraFirmaCraft (the mod is not served): one API path that the HUD reflects on, with values from the launcher's world file. */
package net.dries007.tfc.util.climate;

import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public final class Climate {
    private Climate() {
    }

    public static Double getAverageRainfall(Level level, BlockPos pos) {
        return Main.number("tfc.rainfall");
    }

    public static Double getInstantTemperature(Level level, BlockPos pos) {
        return Main.number("tfc.temperature");
    }
}
