/*
 * Checks the lines the HUD adds for other mods, using scripted values for each mod's API. Every
 * test starts with all eight mod ids present and five integration toggles on, draws a frame, and
 * compares the texts drawn after the two default lines. The compass tests also look for the frame
 * entry recording that the compass mod's own overlay layer was cancelled. The last test turns off
 * the master switch, then single toggles, then mods, and checks what remains.
 */
package com.norrilin.moreinformation.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norrilin.moreinformation.TestGame;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class IntegrationsTest {
    /**
     * Mod ids reported as loaded. Removing one drops its line.
     */
    private static final String MODS = "eclipticseasons,tfc,l2hostility,projecte,naturesaura,naturescompass,explorerscompass,neovitae";
    private static final String NATURES_LAYER = "layer naturescompass:natures_compass cancelled";
    private static final String EXPLORERS_LAYER = "layer explorerscompass:explorers_compass cancelled";
    /**
     * One value per integration, with both compasses held and searching, so a full frame draws
     * eight lines.
     */
    private static final String[] EVERYTHING = {"eclipticseasons.season=Spring", "tfc.rainfall=1", "l2hostility.max=9",
        "projecte.emc=5", "naturesaura.aura=5", "neovitae.ev=5", "mainHand=naturescompass:naturescompass",
        "naturescompass.state=searching", "offHand=explorerscompass:explorerscompass", "explorerscompass.state=searching"};

    @BeforeEach
    void startWithEveryToggleOn() throws Exception {
        start("mods=" + MODS);
    }

    private static void start(String mods) throws Exception {
        TestGame.start(mods);
        // The compass lines need no toggle here, as the eight-line count in the last test shows.
        TestGame.configure("integrations.showEclipticSeasons", true, "integrations.showTerraFirmaCraft", true,
                "integrations.showL2Hostility", true, "integrations.showProjectE", true, "integrations.showNaturesAura", true);
    }

    /** The texts drawn below the default performance and player lines. */
    private static List<String> lines(List<String> frame) {
        // Texts are in draw order, so skipping two drops the performance and player lines.
        return TestGame.texts(frame).stream().skip(2).toList();
    }

    private static List<String> lines(String... world) {
        return lines(TestGame.frame(world));
    }

    @Test
    void eclipticSeasonsShowsSeasonAndSolarTerm() {
        assertEquals(List.of("Seasons Season: Spring Solar term: Clear and Bright"),
                lines("eclipticseasons.season=Spring", "eclipticseasons.solarTerm=Clear and Bright"));
    }

    @Test
    void terraFirmaCraftShowsClimateWithTwoDecimals() {
        // 1200 is padded to two decimals, and -3.456 rounds to -3.46.
        assertEquals(List.of("Climate Rainfall: 1200.00mm Temperature: -3.46°C"),
                lines("tfc.rainfall=1200", "tfc.temperature=-3.456"));
    }

    @Test
    void l2HostilityShowsPlayerChunkAndMax() {
        assertEquals(List.of("Hostility Player: 12 Chunk: 34 Max: 100"),
                lines("l2hostility.player=12", "l2hostility.chunk=34", "l2hostility.max=100"));
    }

    @Test
    void projectEShowsCompactEmcAndEveryDigitWithShift() {
        assertEquals(List.of("EMC: 1.23M"), lines("projecte.emc=1234567"));
        // With shift held, the compact form gives way to the full grouped number.
        assertEquals(List.of("EMC: 1,234,567"), lines("projecte.emc=1234567", "shift=true"));
    }

    @Test
    void naturesAuraShowsGroupedAuraAndPercentOfTwiceTheDefault() {
        // The percent is of twice the default aura: 1,234,567 / 2,000,000 = 61.7%, shown as 62.
        assertEquals(List.of("Aura: 1,234,567 (62%)"), lines("naturesaura.aura=1234567"));
    }

    @Test
    void neoVitaeShowsGroupedEv() {
        assertEquals(List.of("Life Essence: 1,234,567 EV"), lines("neovitae.ev=1234567"));
    }

    @Test
    void naturesCompassFoundShowsTargetCoordinatesAndDistance() {
        List<String> frame = TestGame.frame("pos=10 64 10", "mainHand=naturescompass:naturescompass",
                "naturescompass.state=found", "naturescompass.target=minecraft:dark_forest",
                "naturescompass.x=40", "naturescompass.z=-30");
        // Distance is horizontal, from the player at 10, 10 to 40, -30. The 30 and 40 legs give
        // 50.
        assertEquals(List.of("Status：Found  Biome：Dark forest  Coordinates：40, -30  Distance：50"), lines(frame));
        // While the HUD shows the compass, the frame records the compass mod's own overlay layer
        // as cancelled.
        assertTrue(frame.contains(NATURES_LAYER));
    }

    @Test
    void explorersCompassSearchingShowsRadiusAndNotFoundAlsoSamples() {
        List<String> frame = explorersCompass("searching");
        assertEquals(List.of("Status：Searching  Structure：Village plains  Radius：500"), lines(frame));
        assertTrue(frame.contains(EXPLORERS_LAYER));
        // The not_found state adds the samples count to the searching text.
        assertEquals(List.of("Status：Not found  Structure：Village plains  Radius：500  Samples：7"),
                lines(explorersCompass("not_found")));
    }

    private static List<String> explorersCompass(String state) {
        return TestGame.frame("mainHand=explorerscompass:explorerscompass", "explorerscompass.state=" + state,
                "explorerscompass.radius=500", "explorerscompass.samples=7",
                "explorerscompass.target=minecraft:village_plains");
    }

    @Test
    void compassNotHeldShowsNoLine() {
        // A found result is not shown unless the compass is held.
        assertEquals(List.of(), lines("naturescompass.state=found", "naturescompass.target=minecraft:dark_forest"));
    }

    @Test
    void togglesAndMissingModsRemoveLines() throws Exception {
        assertEquals(8, lines(EVERYTHING).size());

        TestGame.configure("integrations.enabled", false);
        List<String> frame = TestGame.frame(EVERYTHING);
        // The master switch removes every integration line and stops both compass layers from
        // being cancelled.
        assertEquals(List.of(), lines(frame));
        assertFalse(frame.contains(NATURES_LAYER) || frame.contains(EXPLORERS_LAYER));

        TestGame.configure("integrations.enabled", true, "integrations.showTerraFirmaCraft", false,
                "integrations.showNaturesCompass", false);
        frame = TestGame.frame(EVERYTHING);
        // Turning off climate and Nature's Compass leaves six lines. The Explorer's Compass layer
        // is still cancelled because its own toggle stays on.
        assertEquals(6, lines(frame).size());
        assertTrue(lines(frame).stream().noneMatch(line -> line.startsWith("Climate") || line.contains("Biome")));
        assertFalse(frame.contains(NATURES_LAYER));
        assertTrue(frame.contains(EXPLORERS_LAYER));

        // Restarting without tfc and neovitae brings back a fresh config with the same toggles, so
        // the two lost lines come only from the missing mods.
        start("mods=" + MODS.replace("tfc,", "").replace(",neovitae", ""));
        List<String> lines = lines(EVERYTHING);
        assertEquals(6, lines.size());
        assertTrue(lines.stream().noneMatch(line -> line.startsWith("Climate") || line.startsWith("Life")));
    }
}
