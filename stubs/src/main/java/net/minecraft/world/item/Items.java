/* Stand-in for Minecraft (the game is not to be had here): only what the mod calls, holding state. */
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class Items {
    public static final Item AIR = register("air");
    public static final Item CLOCK = register("clock");
    public static final Item COMPASS = register("compass");
    public static final Item ENDER_PEARL = register("ender_pearl");
    public static final Item GRASS_BLOCK = register("grass_block");
    public static final Item NETHER_STAR = register("nether_star");
    public static final Item OAK_LEAVES = register("oak_leaves");
    public static final Item OAK_SAPLING = register("oak_sapling");
    public static final Item POTION = register("potion");
    public static final Item REDSTONE = register("redstone");
    public static final Item SUNFLOWER = register("sunflower");
    public static final Item TORCH = register("torch");
    public static final Item WATER_BUCKET = register("water_bucket");
    public static final Item ZOMBIE_HEAD = register("zombie_head");

    private Items() {
    }

    /**
     * Every item here is a plain Item, unlike Minecraft, where the grass block, leaves, sapling,
     * torch and zombie head items are block items.
     */
    private static Item register(String path) {
        return BuiltInRegistries.ITEM.register(ResourceLocation.withDefaultNamespace(path), new Item());
    }
}
