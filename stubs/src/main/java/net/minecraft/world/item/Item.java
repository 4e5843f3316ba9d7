/* Stand-in for Minecraft (the game is not to be had here): only what the mod calls, holding state. */
package net.minecraft.world.item;

/** An item type; its id is the key it is registered under in BuiltInRegistries.ITEM. */
public class Item {
}
