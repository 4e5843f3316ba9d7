/* Stand-in for Explorer's Compass (the mod is not served): one API path that the HUD reflects on, with values from the launcher's world file. */
package com.chaosthedude.explorerscompass.items;

import com.chaosthedude.naturescompass.items.NaturesCompassItem;

import net.minecraft.world.item.ItemStack;

public class ExplorersCompassItem extends NaturesCompassItem {
    public ExplorersCompassItem() {
        super("explorerscompass");
    }

    public String getStructureKey(ItemStack stack) {
        return value("target", null);
    }
}
