/*
 * Checks the arithmetic and formatting helpers of HudMath with fixed inputs: screen anchoring,
 * clamping and scaling, the status-effect grid, portal coordinates, durations, TPS, RAM, EMC,
 * digit grouping, clock and calendar. No game is started, and each assertion is a standalone call
 * whose expected value can be worked out by hand.
 */
package com.norrilin.moreinformation.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norrilin.moreinformation.client.HudMath.EffectLayout;
import com.norrilin.moreinformation.client.HudMath.Vertical;

import java.math.BigInteger;
import java.time.Instant;

import org.junit.jupiter.api.Test;

class HudMathTest {
    @Test
    void positionStringsAreNormalisedToSideAndVertical() {
        // Position strings are trimmed and matched without regard to case, with either '-' or '_'
        // between the words. null counts as left.
        assertTrue(HudMath.hudRight(" Bottom-Right "));
        assertFalse(HudMath.hudRight("top_left"));
        assertFalse(HudMath.hudRight(null));
        assertEquals(Vertical.BOTTOM, HudMath.hudVertical(" Bottom-Right "));
        assertEquals(Vertical.MIDDLE, HudMath.hudVertical("MIDDLE_left"));
        assertEquals(Vertical.TOP, HudMath.hudVertical("top_right"));
        // An unrecognised position falls back to the top.
        assertEquals(Vertical.TOP, HudMath.hudVertical("nowhere"));
    }

    @Test
    void anchorsAndPlacementStayOnScreen() {
        assertEquals(4, HudMath.anchorX(false, 400, 100, 4));
        // The right anchor keeps the margin at the far edge: 400 - 100 - 4 = 296.
        assertEquals(296, HudMath.anchorX(true, 400, 100, 4));
        assertEquals(4, HudMath.anchorY(Vertical.TOP, 240, 40, 4));
        // Middle centres without a margin: (240 - 40) / 2 = 100. Bottom is 240 - 40 - 4 = 196.
        assertEquals(100, HudMath.anchorY(Vertical.MIDDLE, 240, 40, 4));
        assertEquals(196, HudMath.anchorY(Vertical.BOTTOM, 240, 40, 4));
        // The placed value is anchor + offset, clamped to 0..screen - size. So 4 - 10 goes to 0,
        // 296 + 50 = 346 goes to 300, and a box wider than the screen stays at 0.
        assertEquals(14, HudMath.placedX(4, 10, 400, 100));
        assertEquals(0, HudMath.placedX(4, -10, 400, 100));
        assertEquals(300, HudMath.placedX(296, 50, 400, 100));
        assertEquals(0, HudMath.placedX(4, 0, 400, 500));
        // 196 + 100 = 296 clamps to 240 - 40 = 200.
        assertEquals(200, HudMath.placedY(196, 100, 240, 40));
        assertEquals(0, HudMath.placedY(4, -50, 240, 40));
    }

    @Test
    void fitScaleShrinksToFitButNeverGrowsOrGoesBelowAQuarter() {
        // 2.0 already fits the screen, so it is kept, since fitting never enlarges.
        assertEquals(2.0f, HudMath.fitScale(2.0, 100, 50, 400, 240));
        // Both 0.5 cases sit exactly where the scaled box plus 8 pixels fills the screen: 784 ×
        // 0.5 + 8 = 400 and 464 × 0.5 + 8 = 240.
        assertEquals(0.5f, HudMath.fitScale(1.0, 784, 10, 400, 240));
        assertEquals(0.5f, HudMath.fitScale(1.0, 10, 464, 400, 240));
        // Content far too wide is floored at 0.25, even though it still overflows.
        assertEquals(0.25f, HudMath.fitScale(1.0, 10000, 10, 400, 240));
        // Empty content keeps the requested scale.
        assertEquals(1.5f, HudMath.fitScale(1.5, 0, 0, 400, 240));
    }

    @Test
    void effectLayoutFillsColumnsAndTwoRowsThenCountsTheRest() {
        // Icon 18: slot 110, pitch 118; one column needs 18 + 118, two need 2 * 118 + 18.
        assertEquals(new EffectLayout(1, 1, 110, 0, 110, 20), HudMath.effectLayout(1, 136, 18, 20));
        // 253 is one short of two columns, so both effects stack in one column of two rows, 40
        // high.
        assertEquals(new EffectLayout(2, 1, 110, 0, 110, 40), HudMath.effectLayout(2, 253, 18, 20));
        // At 254 two columns fit, and three effects take 118 + 110 = 228.
        assertEquals(new EffectLayout(3, 2, 110, 0, 228, 40), HudMath.effectLayout(3, 254, 18, 20));
        // Two columns of two rows show 4 of 5. The fourth field counts the one left over, and the
        // overflow widens the strip by 26, from 228 to 254.
        assertEquals(new EffectLayout(4, 2, 110, 1, 254, 40), HudMath.effectLayout(5, 254, 18, 20));
        // Even a width of 10 gets one column, and the overflow adds 26 to 110, giving 136.
        assertEquals(new EffectLayout(2, 1, 110, 1, 136, 40), HudMath.effectLayout(3, 10, 18, 20));
        // With no effects nothing is visible and the size is zero, while columns and slot still
        // follow from the width.
        assertEquals(new EffectLayout(0, 2, 110, 0, 0, 0), HudMath.effectLayout(0, 254, 18, 20));
    }

    @Test
    void reservedEffectLayoutHoldsAFullStripOrNothing() {
        // A reserved layout is the full two-column, two-row strip. false gives the same empty
        // layout as zero effects.
        EffectLayout full = HudMath.reservedEffectLayout(true, 254, 18, 20);
        assertEquals(4, full.visible());
        assertEquals(254, full.width());
        assertEquals(40, full.height());
        assertEquals(new EffectLayout(0, 2, 110, 0, 0, 0), HudMath.reservedEffectLayout(false, 254, 18, 20));
    }

    @Test
    void portalCoordinatesDivideWithFloorOrMultiply() {
        // A positive factor divides with floor: 100 / 8 = 12, and -37 / 8 = -4.625 floors to -5. Y
        // is unchanged.
        assertEquals("12 64 -5", HudMath.portalCoordinates(100, 64, -37, 8));
        // A negative factor multiplies by its size: 12 × 8 = 96 and -5 × 8 = -40.
        assertEquals("96 70 -40", HudMath.portalCoordinates(12, 70, -5, -8));
    }

    @Test
    void effectDurationIsMinutesOrHoursOrInfinite() {
        // Input is ticks at 20 per second, and -1 gives infinity.
        assertEquals("\u221e", HudMath.formatEffectDuration(-1));
        // 39 ticks is 1.95 s, truncated to 0:01. Below, 71999 ticks is 3599 s, and 73220 ticks is
        // 3661 s, which needs the hour field.
        assertEquals("0:01", HudMath.formatEffectDuration(39));
        assertEquals("59:59", HudMath.formatEffectDuration(71_999));
        assertEquals("1:01:01", HudMath.formatEffectDuration(73_220));
    }

    @Test
    void tpsIsCappedAtTwentyAndMsptAveragesTicks() {
        // TPS is 1000 / mspt capped at 20. 0 ms also gives 20 rather than dividing by zero.
        assertEquals(20.0f, HudMath.tpsFromMspt(0.0f));
        assertEquals(20.0f, HudMath.tpsFromMspt(25.0f));
        assertEquals(10.0f, HudMath.tpsFromMspt(100.0f));
        // Average mspt is nanoseconds / ticks / 1e6, so 200,000,000 / 4 gives 50 ms. Zero ticks
        // gives 0.
        assertEquals(0.0f, HudMath.estimateMspt(0, 1_000_000));
        assertEquals(50.0f, HudMath.estimateMspt(4, 200_000_000));
    }

    @Test
    void ramIsMegabytesWithRoundedPercent() {
        assertEquals("512/2048 MB (25%)", HudMath.formatRam(512L << 20, 2048L << 20));
        // 683 / 1024 = 66.7%, which rounds to 67. A percent of a zero total is 0.
        assertEquals("683/1024 MB (67%)", HudMath.formatRam(683L << 20, 1024L << 20));
        assertEquals(0.0f, HudMath.percent(5, 0));
    }

    @Test
    void emcIsCutToTwoDecimalsWithSuffixOrGroupedInFull() {
        // Two decimals are cut, not rounded, so 1999 gives 1.99K rather than 2.00K. Trailing zeros
        // are dropped, as in 100K, and values under 1000 get no suffix.
        assertEquals("1.23M", HudMath.formatEmc(BigInteger.valueOf(1_234_567), true));
        assertEquals("1.99K", HudMath.formatEmc(BigInteger.valueOf(1_999), true));
        assertEquals("100K", HudMath.formatEmc(BigInteger.valueOf(100_000), true));
        assertEquals("999", HudMath.formatEmc(BigInteger.valueOf(999), true));
        assertEquals("-1.23M", HudMath.formatEmc(BigInteger.valueOf(-1_234_567), true));
        // 10^21 stays at 1000 with the largest suffix.
        assertEquals("1000Qi", HudMath.formatEmc(BigInteger.TEN.pow(21), true));
        // false prints every digit, grouped in threes.
        assertEquals("1,234,567", HudMath.formatEmc(BigInteger.valueOf(1_234_567), false));
    }

    @Test
    void groupDigitsKeepsTheMinusInFront() {
        assertEquals("1,234,567", HudMath.groupDigits("1234567"));
        assertEquals("123", HudMath.groupDigits("123"));
        // The minus sign is not counted as a digit, so -123 gets no comma.
        assertEquals("-123,456", HudMath.groupDigits("-123456"));
        assertEquals("-123", HudMath.groupDigits("-123"));
    }

    @Test
    void clockIsFormattedInTheZone() {
        Instant midnight = Instant.parse("2024-01-01T00:00:00Z");
        // The zone may be a region id or an offset. Midnight UTC is 08:00 at +8, and 19:00 of the
        // previous day at -5.
        assertEquals("08:00:00", HudMath.formatClock(midnight, "Asia/Shanghai"));
        assertEquals("19:00:00", HudMath.formatClock(midnight, "-05:00"));
    }

    @Test
    void daysMakeYearsOf365StartingAtOne() {
        assertEquals(1, HudMath.year(364));
        assertEquals(365, HudMath.dayOfYear(364));
        assertEquals(2, HudMath.year(365));
        assertEquals(1, HudMath.dayOfYear(365));
        // Days count from 0 and years from 1, by floor division and modulo by 365, so day -1 falls
        // in year 0 as its day 365.
        assertEquals(0, HudMath.year(-1));
        assertEquals(365, HudMath.dayOfYear(-1));
    }
}
