/* Stand-in for Minecraft (the game is not to be had here): only what the mod calls, holding state. */
package net.minecraft.core.registries;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

public final class BuiltInRegistries {
    public static final Registry<Item> ITEM = new Registry<>(() -> Items.AIR);
    public static final Registry<MobEffect> MOB_EFFECT = new Registry<>(() -> null);

    private BuiltInRegistries() {
    }

    /** Ids to values both ways; an unknown id gives the registry's default value. */
    public static final class Registry<T> {
        private final Map<ResourceLocation, T> byId = new HashMap<>();
        private final Map<T, ResourceLocation> byValue = new HashMap<>();
        private final Supplier<T> defaultValue;

        Registry(Supplier<T> defaultValue) {
            this.defaultValue = defaultValue;
        }

        public synchronized <V extends T> V register(ResourceLocation id, V value) {
            byId.put(id, value);
            byValue.put(value, id);
            return value;
        }

        public T get(ResourceLocation id) {
            // The default is read first: for items that loads Items, which fills the registry.
            T fallback = defaultValue.get();
            synchronized (this) {
                return byId.getOrDefault(id, fallback);
            }
        }

        public synchronized ResourceLocation getKey(T value) {
            return byValue.get(value);
        }
    }
}
