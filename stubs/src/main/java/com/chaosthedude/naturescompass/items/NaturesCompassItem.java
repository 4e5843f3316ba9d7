/* Stand-in for Nature's Compass (the mod is not served): one API path that the HUD reflects on, with values from the launcher's world file. */
package com.chaosthedude.naturescompass.items;

import java.util.Locale;

import net.minecraft.client.main.Main;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** Also the base of the Explorer's Compass stand-in: the values are read under the mod's id. */
public class NaturesCompassItem extends Item {
    private final String modId;

    public NaturesCompassItem() {
        this("naturescompass");
    }

    protected NaturesCompassItem(String modId) {
        this.modId = modId;
    }

    public State getState(ItemStack stack) {
        return State.valueOf(value("state", "inactive").toUpperCase(Locale.ROOT));
    }

    public String getBiomeKey(ItemStack stack) {
        return value("target", null);
    }

    public Integer getFoundX(ItemStack stack) {
        return integer("x");
    }

    public Integer getFoundZ(ItemStack stack) {
        return integer("z");
    }

    public Integer getSearchRadius(ItemStack stack) {
        return integer("radius");
    }

    public Integer getSamples(ItemStack stack) {
        return integer("samples");
    }

    public Boolean shouldDisplayCoordinates(ItemStack stack) {
        return Boolean.valueOf(value("showCoordinates", "true"));
    }

    protected String value(String key, String fallback) {
        return Main.value(modId + "." + key, fallback);
    }

    private Integer integer(String key) {
        Double value = Main.number(modId + "." + key);
        return value == null ? null : value.intValue();
    }

    public enum State {
        INACTIVE, SEARCHING, FOUND, NOT_FOUND
    }
}
