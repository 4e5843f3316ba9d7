package com.norrilin.moreinformation.api;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** The providers whose lines the HUD shows. Other mods register theirs here during client setup. */
public final class HudInfoRegistry {
    private static final List<HudInfoProvider> PROVIDERS = new ArrayList<>();

    private HudInfoRegistry() {
    }

    public static synchronized void register(HudInfoProvider provider) {
        PROVIDERS.add(provider);
    }

    /** Sorted by order(); providers of equal order keep their registration order. */
    public static synchronized List<HudInfoProvider> orderedProviders() {
        List<HudInfoProvider> ordered = new ArrayList<>(PROVIDERS);
        ordered.sort(Comparator.comparingInt(HudInfoProvider::order));
        return List.copyOf(ordered);
    }
}
