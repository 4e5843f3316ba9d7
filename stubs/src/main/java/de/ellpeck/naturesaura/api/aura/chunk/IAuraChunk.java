/* Stand-in for Nature's Aura (the mod is not served): one API path that the HUD reflects on, with values from the launcher's world file. */
package de.ellpeck.naturesaura.api.aura.chunk;

import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public interface IAuraChunk {
    int DEFAULT_AURA = 1_000_000;

    static Double triangulateAuraInArea(Level level, BlockPos pos, int radius) {
        return Main.number("naturesaura.aura");
    }
}
