/*
 * Adds a HUD line with the player's NeoVitae EV. The reflective data is loaded on the first
 * collect and kept for later calls, and an empty reading adds no lines. The icon falls back to
 * redstone when the NeoVitae item is not registered.
 */
package com.norrilin.moreinformation.client.compat.neovitae;

import com.norrilin.moreinformation.api.HudContext;
import com.norrilin.moreinformation.api.HudInfoProvider;

import java.util.List;
import java.util.Locale;
import java.util.OptionalInt;

import net.minecraft.ChatFormatting;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class NeoVitaeProvider implements HudInfoProvider {
    private static final ResourceLocation ID =
            ResourceLocation.fromNamespaceAndPath("neovitae", "anima");
    static final ResourceLocation ICON_ID =
            ResourceLocation.fromNamespaceAndPath("neovitae", "ara_vitae");
    private NeoVitaeClientData data;

    @Override
    public ResourceLocation id() {
        return ID;
    }

    @Override
    public int order() {
        return 160;
    }

    @Override
    public ItemStack icon() {
        // The item registry returns air for unknown ids, which is what the fallback checks for.
        Item item = BuiltInRegistries.ITEM.get(ICON_ID);
        return new ItemStack(item == Items.AIR ? Items.REDSTONE : item);
    }

    @Override
    public List<Component> collect(HudContext context) {
        if (data == null) {
            data = NeoVitaeClientData.load();
        }

        OptionalInt amount = data.currentEv(context.player().getUUID());
        if (amount.isEmpty()) {
            return List.of();
        }

        // A white label followed by the amount in red, as one component.
        return List.of(Component.translatable("moreinformation.integration.neovitae")
                .withStyle(ChatFormatting.WHITE)
                .append(Component.literal(formatEv(amount.getAsInt())).withStyle(ChatFormatting.RED)));
    }

    /**
     * Commas group the thousands under the root locale whatever the game language is, e.g. 1234567
     * becomes "1,234,567 EV".
     */
    static String formatEv(int amount) {
        return String.format(Locale.ROOT, "%,d", amount) + " EV";
    }
}
