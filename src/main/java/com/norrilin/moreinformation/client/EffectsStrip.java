package com.norrilin.moreinformation.client;

import java.util.List;

/** The active effects, in drawing order, with their icon scale and total width. */
record EffectsStrip(float itemScale, List<EffectEntry> entries, int width) {
    static final EffectsStrip EMPTY = new EffectsStrip(1.0f, List.of(), 0);

    boolean isEmpty() {
        return entries.isEmpty();
    }
}
