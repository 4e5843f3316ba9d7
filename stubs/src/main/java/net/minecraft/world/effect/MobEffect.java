/* Stand-in for Minecraft (the game is not to be had here): only what the mod calls, holding state. */
package net.minecraft.world.effect;

import net.minecraft.network.chat.Component;

public class MobEffect {
    private final MobEffectCategory category;
    private final String descriptionId;

    public MobEffect(MobEffectCategory category, String descriptionId) {
        this.category = category;
        this.descriptionId = descriptionId;
    }

    public MobEffectCategory getCategory() {
        return category;
    }

    public Component getDisplayName() {
        return Component.translatable(descriptionId);
    }
}
