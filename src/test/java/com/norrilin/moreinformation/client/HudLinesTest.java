/*
 * Renders frames of a scripted game world and checks the text of each HUD line against the config.
 * Tests set config entries through TestGame.configure, build a frame from key=value world entries,
 * and pick out one drawn line by its leading text. The ping test instead picks the first sprite
 * drawn. Config changes made earlier in a test method stay in force for its later assertions.
 */
package com.norrilin.moreinformation.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norrilin.moreinformation.TestGame;

import java.time.LocalTime;
import java.time.temporal.ChronoUnit;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** A fresh start before each test gives a new config file with every entry at its default. */
class HudLinesTest {
    @BeforeEach
    void start() throws Exception {
        TestGame.start();
    }

    @Test
    void performanceLineShowsTpsMsptAndRam() {
        // At a server tick time of 100 ms, TPS is 1000 / 100 = 10.0. RAM depends on the JVM, so
        // only its shape is matched.
        String line = line("TPS: ", "serverMspt=100");
        assertTrue(line.matches("TPS: 10\\.0 MSPT: 100\\.0 RAM: \\d+/\\d+ MB \\(\\d+%\\)"), line);
        // 12.5 ms would give 80 TPS, so the expected 20.0 shows that TPS is capped at twenty.
        assertTrue(line("TPS: ", "serverMspt=12.5").startsWith("TPS: 20.0 MSPT: 12.5 "));
        // Multiplayer: no earlier sample to estimate from, so 50 ms.
        assertTrue(line("TPS: ").startsWith("TPS: 20.0 MSPT: 50.0 "));
    }

    @Test
    void playerLineShowsNameFpsAndClockInTheConfiguredZone() {
        // The same frame is drawn in two zones, so the check compares the two clocks with each
        // other rather than against a fixed time.
        TestGame.configure("hud.clockTimeZone", "UTC");
        String utc = line("Alex FPS: 144 ", "player=Alex", "fps=144");
        TestGame.configure("hud.clockTimeZone", "+08:00");
        String east = line("Alex FPS: 144 ", "player=Alex", "fps=144");
        assertTrue(utc.matches("Alex FPS: 144 \\d\\d:\\d\\d:\\d\\d"), utc);
        // Index 14 is just past "Alex FPS: 144 ", which leaves the hh:mm:ss clock.
        long shift = ChronoUnit.SECONDS.between(LocalTime.parse(utc.substring(14)), LocalTime.parse(east.substring(14)));
        // floorMod folds a shift that wraps past midnight into 0..86399. The 5-second delta allows
        // for the clock ticking between the two frames.
        assertEquals(8 * 3600, Math.floorMod(shift, 86400), 5);
    }

    @Test
    void pingSpriteShowsLatencyInGroups() {
        // With no ping entry, the unknown-latency sprite is drawn.
        assertEquals("minecraft:icon/ping_unknown", ping());
        // Each pair is a latency and its expected sprite number. 149 still gives 5, and 150, 300,
        // 600 and 1000 are each the first value to drop one step.
        String[][] groups = {{"149", "5"}, {"150", "4"}, {"300", "3"}, {"600", "2"}, {"1000", "1"}};
        for (String[] group : groups) {
            assertEquals("minecraft:icon/ping_" + group[1], ping("ping=" + group[0]), group[0]);
        }
    }

    @Test
    void timeLineShowsDateTimePeriodAndMoonPhase() {
        TestGame.configure("hud.showTime", true, "hud.showMoon", true);
        // dayTime 30000 is day index 1 (30000 / 24000), shown as Day 2, and tick 6000 of that day
        // reads 12:00.
        assertEquals("Year 1 Day 2 12:00 Day  Moon: Waning Crescent", line("Year ", "dayTime=30000", "moonPhase=3"));
        // 8742000 / 24000 = 364.25, which is the last day of year 1. With no moonPhase entry, the
        // phase reads Full Moon.
        assertEquals("Year 1 Day 365 12:00 Day  Moon: Full Moon", line("Year ", "dayTime=8742000"));
        // Day 365 starts year 2; tick 18000 of a day is midnight.
        assertEquals("Year 2 Day 1 00:00 Night  Moon: New Moon", line("Year ", "dayTime=8778000", "moonPhase=4"));
    }

    @Test
    void moonTemplateIsAppendedOnlyToATimeTemplateWithoutPhase() {
        TestGame.configure("hud.showTime", true, "hud.templates.time", "{time} {phase}");
        // The time template already holds {phase}, so the phase appears once and no moon text is
        // added.
        assertEquals("12:00 Waning Crescent", line("12:00", "dayTime=30000", "moonPhase=3"));
        TestGame.configure("hud.templates.time", "{time}", "hud.templates.moon", "({phase})", "hud.showMoon", true);
        // This time template lacks {phase}, so the moon template is appended after the time text.
        assertEquals("12:00  (Waning Crescent)", line("12:00", "dayTime=30000", "moonPhase=3"));
    }

    @Test
    void worldLineShowsDimensionAndChunks() {
        TestGame.configure("hud.showWorld", true);
        assertEquals("World: minecraft:the_nether Chunks: 441",
                line("World: ", "dimension=minecraft:the_nether", "chunks=441"));
    }

    @Test
    void biomeAndWeatherLineShowsEachWeather() {
        TestGame.configure("hud.showBiome", true, "hud.showWeather", true);
        assertEquals("Biome: minecraft:desert Weather: Thunder", line("Biome: ", "biome=minecraft:desert", "weather=thunder"));
        assertEquals("Biome: minecraft:desert Weather: Rain", line("Biome: ", "biome=minecraft:desert", "weather=rain"));
        // Without a weather entry, the weather reads Clear.
        assertEquals("Biome: minecraft:desert Weather: Clear", line("Biome: ", "biome=minecraft:desert"));
    }

    @Test
    void blankBiomeTemplateFallsBackToTheDefaultOfWhatIsShown() {
        TestGame.configure("hud.showBiome", true, "hud.templates.biome", "");
        // The blank template falls back to the default for the parts that are on, so the rain
        // entry is left out while only the biome is shown.
        assertEquals("Biome: minecraft:desert", line("Biome: ", "biome=minecraft:desert", "weather=rain"));
        TestGame.configure("hud.showBiome", false, "hud.showWeather", true);
        // With the biome off and the weather on, the same blank template falls back to the
        // weather-only default.
        assertEquals("Weather: Rain", line("Weather: ", "biome=minecraft:desert", "weather=rain"));
    }

    @Test
    void entitiesLineCountsEntitiesAndHostiles() {
        TestGame.configure("hud.showEntities", true);
        // 3 monsters plus 5 creatures make 8 entities, and only the 3 monsters count as hostile.
        String[] world = {"entities=monster 3; creature 5"};
        // Mixins are not applied, so the rendered count is unknown.
        assertEquals("Entities: 8 Hostile: 3 Rendered: ?", line("Entities: ", world));
        // An old default template is read as the current one.
        TestGame.configure("hud.templates.entities", "Entities: {entities} Rendered: {rendered}");
        assertEquals("Entities: 8 Hostile: 3 Rendered: ?", line("Entities: ", world));
        TestGame.configure("hud.showEntities", false, "hud.showHostile", true);
        // With only the hostile toggle on, the line shrinks to the hostile count.
        assertEquals("Hostile: 3", line("Hostile: ", world));
    }

    @Test
    void positionLineShowsChunkOffsetFacingAndPortalCoordinates() {
        TestGame.configure("hud.showPosition", true);
        // For -17 64 -9 the chunk is floor(-17/16) = -2 and floor(-9/16) = -1, and the offsets are
        // 15 0 7 by floor modulo 16. The Nether coordinates are floor(-17/8) = -3 and floor(-9/8)
        // = -2, with Y kept.
        assertEquals("XYZ: -17 64 -9 Chunk: -2 -1 [15 0 7] Facing: East Nether: -3 64 -2",
                line("XYZ: ", "pos=-17 64 -9", "facing=east"));
        // In the Nether the portal target is the Overworld, at eight times X and Z: -136 and -72.
        assertEquals("XYZ: -17 64 -9 Chunk: -2 -1 [15 0 7] Facing: West Overworld: -136 64 -72",
                line("XYZ: ", "pos=-17 64 -9", "facing=west", "dimension=minecraft:the_nether"));
        // The End gets no portal coordinates. 70 mod 16 = 6 gives the middle offset.
        assertEquals("XYZ: 3 70 5 Chunk: 0 0 [3 6 5] Facing: South",
                line("XYZ: ", "pos=3 70 5", "facing=south", "dimension=minecraft:the_end"));
        // A template without {portal} still gets the portal coordinates.
        TestGame.configure("hud.templates.position", "At {block}");
        // 17 / 8 and 9 / 8 floor to 2 and 1.
        assertEquals("At 17 64 9 Nether: 2 64 1", line("At ", "pos=17 64 9"));
    }

    @Test
    void lightLineShowsTheBrighterOfSkyAndBlockLight() {
        TestGame.configure("hud.showLight", true);
        // Light is the larger of the two values: max(4, 9) = 9 here, and max(13, 2) = 13 below.
        assertEquals("Light: 9 Sky: 4 Block: 9", line("Light: ", "skyLight=4", "blockLight=9"));
        assertEquals("Light: 13 Sky: 13 Block: 2", line("Light: ", "skyLight=13", "blockLight=2"));
    }

    @Test
    void customTemplatesReplaceTheDefaultKeepUnknownNamesAndFallBackWhenBlank() {
        TestGame.configure("hud.showWorld", true, "hud.showLight", true,
                "hud.templates.world", "{world} has {chunks} of {seed}", "hud.templates.light", " ");
        // {seed} is not a known name, so it stays as written. The line is found by its
        // "minecraft:" start because the custom template has no label.
        assertEquals("minecraft:overworld has 9 of {seed}", line("minecraft:", "chunks=9"));
        // A template of one space counts as blank and falls back to the default. Without a
        // blockLight entry, block light is 0.
        assertEquals("Light: 7 Sky: 7 Block: 0", line("Light: ", "skyLight=7"));
    }

    /** The text of the first line starting with the prefix in a frame of this world. */
    private static String line(String prefix, String... world) {
        // Gives null when no drawn text starts with the prefix, which then fails the equality
        // check.
        return TestGame.texts(TestGame.frame(world)).stream().filter(text -> text.startsWith(prefix))
                .findFirst().orElse(null);
    }

    /**
     * Sprite entries read "sprite <id> ...", so the second space-separated word is the id. The
     * result is null if no sprite was drawn.
     */
    private static String ping(String... world) {
        return TestGame.frame(world).stream().filter(drawn -> drawn.startsWith("sprite "))
                .map(drawn -> drawn.split(" ")[1]).findFirst().orElse(null);
    }
}
