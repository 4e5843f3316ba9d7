package com.norrilin.moreinformation.client;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

/** The HUD's arithmetic and number text. Numbers are written with Locale.ROOT. */
final class HudMath {
    private static final int SCREEN_MARGIN = 4;
    private static final float MIN_SCALE = 0.25f;
    /** Room for an effect's label: 15 characters. */
    private static final int EFFECT_TEXT_WIDTH = 90;
    private static final int EFFECT_SPACER = 8;
    /** Room for the "+n" of effects that did not fit. */
    private static final int OVERFLOW_WIDTH = 18;
    private static final int EFFECT_ROWS = 2;
    private static final String[] EMC_SUFFIXES = {"K", "M", "B", "T", "Qa", "Qi"};
    private static final DateTimeFormatter CLOCK = DateTimeFormatter.ofPattern("HH:mm:ss", Locale.ROOT);

    private HudMath() {
    }

    static int scaledSize(int size, float scale) {
        return Math.round(size * scale);
    }

    /** The configured effect icon scale, kept within the config's 0.5..3.0. */
    static float effectIconScale(double configured) {
        return (float) Math.max(0.5, Math.min(3.0, configured));
    }

    /** A row is at least two text lines tall, plus the gap below it. */
    static int effectRowHeight(int iconHeight, int lineHeight, int gap) {
        return Math.max(iconHeight, lineHeight * 2) + gap;
    }

    /**
     * The configured scale, lowered until content of this size fits on the screen inside the
     * margins, and never below 0.25.
     */
    static float fitScale(double configured, int contentWidth, int contentHeight, int screenWidth, int screenHeight) {
        float scale = (float) configured;
        if (contentWidth > 0) {
            scale = Math.min(scale, (screenWidth - 2 * SCREEN_MARGIN) / (float) contentWidth);
        }
        if (contentHeight > 0) {
            scale = Math.min(scale, (screenHeight - 2 * SCREEN_MARGIN) / (float) contentHeight);
        }
        return Math.max(MIN_SCALE, scale);
    }

    /**
     * Effects in fixed-width slots, as many columns as fit in the width beside room for "+n",
     * and two rows at most; the rest are counted as hidden. One column needs iconWidth + 118.
     */
    static EffectLayout effectLayout(int count, int availableWidth, int iconWidth, int rowHeight) {
        int slotWidth = iconWidth + HudManager.EFFECT_ICON_GAP + EFFECT_TEXT_WIDTH;
        int pitch = slotWidth + EFFECT_SPACER;
        int columns = Math.max(1, (availableWidth - OVERFLOW_WIDTH) / pitch);
        int visible = Math.min(count, columns * EFFECT_ROWS);
        int hidden = count - visible;
        if (count == 0) {
            return new EffectLayout(0, columns, slotWidth, 0, 0, 0);
        }
        int width = hidden > 0 ? columns * pitch + OVERFLOW_WIDTH : Math.min(count, columns) * pitch - EFFECT_SPACER;
        int rows = (visible + columns - 1) / columns;
        return new EffectLayout(visible, columns, slotWidth, hidden, width, rows * rowHeight);
    }

    /** The space of a full strip with its "+n", or nothing when effects are not shown. */
    static EffectLayout reservedEffectLayout(boolean showEffects, int availableWidth, int iconWidth, int rowHeight) {
        return effectLayout(showEffects ? Integer.MAX_VALUE : 0, availableWidth, iconWidth, rowHeight);
    }

    /** Trimmed, lower-cased and with '-' as '_', as the config validator reads it. */
    private static String normalizePosition(String position) {
        return position == null ? "" : position.trim().toLowerCase(Locale.ROOT).replace('-', '_');
    }

    static boolean hudRight(String position) {
        return normalizePosition(position).endsWith("_right");
    }

    static Vertical hudVertical(String position) {
        String normalized = normalizePosition(position);
        return normalized.startsWith("middle_") ? Vertical.MIDDLE
                : normalized.startsWith("bottom_") ? Vertical.BOTTOM : Vertical.TOP;
    }

    static int anchorX(boolean right, int screenWidth, int scaledWidth, int margin) {
        return right ? screenWidth - scaledWidth - margin : margin;
    }

    static int anchorY(Vertical vertical, int screenHeight, int scaledHeight, int margin) {
        return switch (vertical) {
            case TOP -> margin;
            case MIDDLE -> (screenHeight - scaledHeight) / 2;
            case BOTTOM -> screenHeight - scaledHeight - margin;
        };
    }

    /** The anchor moved by the offset, kept on the screen. */
    static int placedX(int anchorX, int offsetX, int screenWidth, int scaledWidth) {
        return clampOnScreen(anchorX + offsetX, screenWidth - scaledWidth);
    }

    static int placedY(int anchorY, int offsetY, int screenHeight, int scaledHeight) {
        return clampOnScreen(anchorY + offsetY, screenHeight - scaledHeight);
    }

    private static int clampOnScreen(int value, int max) {
        return Math.max(0, Math.min(value, Math.max(0, max)));
    }

    /** Ticks as m:ss or h:mm:ss; a negative duration is infinite. */
    static String formatEffectDuration(int ticks) {
        if (ticks < 0) {
            return "\u221e";
        }
        int seconds = ticks / 20;
        return seconds >= 3600
                ? String.format(Locale.ROOT, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
                : String.format(Locale.ROOT, "%d:%02d", seconds / 60, seconds % 60);
    }

    /** At most 20, the game's tick rate. */
    static float tpsFromMspt(float mspt) {
        return mspt <= 0.0f ? 20.0f : Math.min(20.0f, 1000.0f / mspt);
    }

    /** Milliseconds per tick from ticks and nanoseconds elapsed; 0 when no tick has passed. */
    static float estimateMspt(long ticks, long nanos) {
        return ticks <= 0 ? 0.0f : nanos / 1_000_000.0f / ticks;
    }

    static String formatOneDecimal(float value) {
        return String.format(Locale.ROOT, "%.1f", value);
    }

    static float percent(long used, long max) {
        return max <= 0 ? 0.0f : used * 100.0f / max;
    }

    /** For example "512/2048 MB (25%)". */
    static String formatRam(long used, long max) {
        return String.format(Locale.ROOT, "%d/%d MB (%d%%)", used >> 20, max >> 20, Math.round(percent(used, max)));
    }

    static String formatClock(Instant now, String zoneId) {
        return CLOCK.withZone(ZoneId.of(zoneId)).format(now);
    }

    /** Calendar years of 365 days, the first being year 1. */
    static long year(long day) {
        return Math.floorDiv(day, 365L) + 1;
    }

    static long dayOfYear(long day) {
        return Math.floorMod(day, 365L) + 1;
    }

    /**
     * "x y z" on the other side of a portal: a positive divisor divides (overworld to nether), a
     * negative one multiplies (nether to overworld). Y is kept.
     */
    static String portalCoordinates(int x, int y, int z, int divisor) {
        return divisor > 0
                ? Math.floorDiv(x, divisor) + " " + y + " " + Math.floorDiv(z, divisor)
                : x * -divisor + " " + y + " " + z * -divisor;
    }

    /** "1234567" gives "1,234,567"; a leading minus stays in front. */
    static String groupDigits(String digits) {
        StringBuilder grouped = new StringBuilder(digits);
        int start = digits.startsWith("-") ? 1 : 0;
        for (int index = digits.length() - 3; index > start; index -= 3) {
            grouped.insert(index, ',');
        }
        return grouped.toString();
    }

    /**
     * Compact EMC cuts to two decimals with a suffix, 1234567 giving "1.23M"; otherwise, and
     * under 1000, every digit is shown grouped.
     */
    static String formatEmc(BigInteger value, boolean compact) {
        int groups = (value.abs().toString().length() - 1) / 3;
        if (!compact || groups == 0) {
            return groupDigits(value.toString());
        }
        int suffix = Math.min(groups, EMC_SUFFIXES.length);
        return new BigDecimal(value).movePointLeft(3 * suffix).setScale(2, RoundingMode.DOWN)
                .stripTrailingZeros().toPlainString() + EMC_SUFFIXES[suffix - 1];
    }

    enum Vertical {
        TOP, MIDDLE, BOTTOM
    }

    record EffectLayout(int visible, int columns, int slotWidth, int hidden, int width, int height) {
    }
}
