/*
 * Starts one client game for both tests and checks what setup registered: the config file, the
 * providers for other mods, the HUD lines and the config screen.
 */
package com.norrilin.moreinformation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norrilin.moreinformation.api.HudInfoRegistry;

import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ModStartTest {
    @BeforeAll
    static void start() throws Exception {
        TestGame.start();
    }

    @Test
    void clientStartRegistersConfigProvidersAndHud() {
        assertTrue(Files.isRegularFile(TestGame.configFile()));
        // All eight integration providers are registered even though start() named no mods, and
        // they are listed by ascending order.
        assertEquals(List.of("eclipticseasons:season 100", "tfc:climate 120", "l2hostility:hostility 130",
                "projecte:emc 140", "naturesaura:aura 150", "neovitae:anima 160", "naturescompass:search 200",
                "explorerscompass:search 210"), HudInfoRegistry.orderedProviders().stream()
                .map(provider -> provider.id() + " " + provider.order()).toList());
        List<String> drawn = TestGame.frame("player=Alex", "ping=42");
        // In the default lines, the performance line starts with TPS 20.0 and the player line
        // shows Alex at 60 fps.
        assertTrue(drawn.stream().anyMatch(line -> line.startsWith("text \"TPS: 20.0 MSPT: ")));
        assertTrue(drawn.stream().anyMatch(line -> line.startsWith("text \"Alex FPS: 60 ")));
    }

    @Test
    void configScreenFromModsListShowsTranslatedEntries() {
        List<String> drawn = TestGame.frame("screen=config");
        assertTrue(drawn.stream().anyMatch(line -> line.startsWith("text \"Show the information HUD: true\"")));
        assertTrue(drawn.stream().anyMatch(line -> line.startsWith("text \"Lines from other mods\"")));
        // No entry may show a raw translation key in place of its text.
        assertFalse(drawn.stream().anyMatch(line -> line.contains("moreinformation.config.")), drawn::toString);
    }
}
