/* Stand-in for Minecraft (the game is not to be had here): only what the mod calls, holding state. */
package net.minecraft.core.component;

import net.minecraft.world.item.alchemy.PotionContents;

public final class DataComponents {
    public static final Type<PotionContents> POTION_CONTENTS = new Type<>();

    private DataComponents() {
    }

    /** A kind of data an item stack can carry. */
    public static final class Type<T> {
    }
}
