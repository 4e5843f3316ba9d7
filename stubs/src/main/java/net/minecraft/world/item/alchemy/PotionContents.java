/* Stand-in for Minecraft (the game is not to be had here): only what the mod calls, holding state. */
package net.minecraft.world.item.alchemy;

import java.util.List;
import java.util.Optional;

import net.minecraft.world.effect.MobEffectInstance;

public record PotionContents(Optional<Object> potion, Optional<Integer> customColor, List<MobEffectInstance> customEffects) {
}
