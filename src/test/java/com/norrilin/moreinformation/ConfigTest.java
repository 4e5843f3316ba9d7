/*
 * Tests the client config file: its creation with defaults and comments, how a reload copies file
 * values into Config's static fields, and how invalid values are reset to defaults in both the
 * file and those fields.
 */
package com.norrilin.moreinformation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ConfigTest {
    @BeforeEach
    void start() throws Exception {
        // Each test starts a new game in a new dir, so it begins with a freshly written default
        // config.
        TestGame.start();
    }

    private static List<String> lines() throws Exception {
        return Files.readAllLines(TestGame.configFile()).stream().map(String::strip).toList();
    }

    @Test
    void fileIsCreatedWithDefaultsAndComments() throws Exception {
        List<String> lines = lines();
        // The comment line sits directly above the enabled entry.
        assertEquals("enabled = true", lines.get(lines.indexOf("#Show the information HUD") + 1));
        assertTrue(lines.contains("position = \"top_left\""));
        assertTrue(lines.contains("player = \"{player} FPS: {fps} {clock}\""));
    }

    @Test
    void reloadMirrorsValuesAndKeepsPositionVariantRaw() throws Exception {
        // TestGame.configure writes these paths, saves and reloads, after which Config must hold
        // each value; the position keeps its spaces and capitals in both the field and the file.
        TestGame.configure("hud.position", " Top-Left ", "hud.clockTimeZone", "+08:00", "hud.offsetX", -12,
                "hud.scale", 2.5, "hud.showBiome", true, "integrations.showProjectE", true);
        assertEquals(" Top-Left ", Config.hudPosition);
        assertEquals("+08:00", Config.clockTimeZone);
        assertEquals(-12, Config.hudOffsetX);
        assertEquals(2.5, Config.hudScale);
        assertTrue(Config.showBiome);
        assertTrue(Config.showProjectE);
        assertTrue(lines().contains("position = \" Top-Left \""));
    }

    @Test
    void invalidValuesAreCorrectedToDefaults() throws Exception {
        TestGame.configure("hud.position", "bottom_right", "hud.clockTimeZone", "UTC", "hud.offsetX", 7,
                "hud.scale", 2.0);
        // Valid non-default values are set first, so the assertions show that invalid ones fall
        // back to the defaults and not to the previous values.
        TestGame.configure("hud.position", "sideways", "hud.clockTimeZone", "Mars/Base", "hud.offsetX", 99999,
                "hud.scale", 9.0);
        List<String> lines = lines();
        assertTrue(lines.containsAll(List.of("position = \"top_left\"", "clockTimeZone = \"Asia/Shanghai\"",
                "offsetX = 0", "scale = 1.0")), lines::toString);
        assertEquals("top_left", Config.hudPosition);
        assertEquals("Asia/Shanghai", Config.clockTimeZone);
        assertEquals(0, Config.hudOffsetX);
        assertEquals(1.0, Config.hudScale);
    }
}
