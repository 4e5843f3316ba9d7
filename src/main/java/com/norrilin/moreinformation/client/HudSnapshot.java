package com.norrilin.moreinformation.client;

import java.util.List;

/** Everything one frame draws, built on the client tick. */
record HudSnapshot(List<HudLine> lines, int contentWidth, EffectsStrip effects) {
    private static final HudSnapshot EMPTY = new HudSnapshot(List.of(), 0, EffectsStrip.EMPTY);

    static HudSnapshot empty() {
        return EMPTY;
    }

    boolean isEmpty() {
        return lines.isEmpty() && effects.isEmpty();
    }
}
