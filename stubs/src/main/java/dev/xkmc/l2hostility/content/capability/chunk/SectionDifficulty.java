/* Stand-in for L2 Hostility (the mod is not served): one API path that the HUD reflects on, with values from the launcher's world file. */
package dev.xkmc.l2hostility.content.capability.chunk;

import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public final class SectionDifficulty {
    private SectionDifficulty() {
    }

    public static SectionDifficulty sectionAt(Level level, BlockPos pos) {
        return new SectionDifficulty();
    }

    public Integer getDifficulty() {
        Double difficulty = Main.number("l2hostility.chunk");
        return difficulty == null ? null : difficulty.intValue();
    }
}
