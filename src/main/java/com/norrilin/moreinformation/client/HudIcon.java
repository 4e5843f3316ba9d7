/*
 * Fixed set of icons for the built-in HUD lines, each constant holding one vanilla item.
 */
package com.norrilin.moreinformation.client;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/** The built-in line icons, each drawn as a vanilla item. */
enum HudIcon {
    PERFORMANCE(Items.REDSTONE),
    NETWORK(Items.ENDER_PEARL),
    TIME(Items.CLOCK),
    WORLD(Items.GRASS_BLOCK),
    BIOME(Items.OAK_SAPLING),
    ENTITIES(Items.ZOMBIE_HEAD),
    POSITION(Items.COMPASS),
    LIGHT(Items.TORCH);

    private final Item item;

    HudIcon(Item item) {
        this.item = item;
    }

    /**
     * Builds a new one-item stack on each call, so each caller gets its own stack.
     */
    ItemStack createStack() {
        return new ItemStack(item);
    }
}
