/* Stand-in for Minecraft (the game is not to be had here): only what the mod calls, holding state. */
package net.minecraft.resources;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Keys are interned, so the same location always gives the same key object. */
public final class ResourceKey<T> {
    private static final Map<ResourceLocation, ResourceKey<?>> KEYS = new ConcurrentHashMap<>();
    private final ResourceLocation location;

    private ResourceKey(ResourceLocation location) {
        this.location = location;
    }

    @SuppressWarnings("unchecked")
    public static <T> ResourceKey<T> create(ResourceLocation location) {
        return (ResourceKey<T>) KEYS.computeIfAbsent(location, ResourceKey::new);
    }

    public ResourceLocation location() {
        return location;
    }
}
