/*
 * Checks how ConfigLang chooses a language and merges its string maps. One game, started with a
 * zh_cn options.txt before any test, verifies the generated config. The other tests call
 * ConfigLang's static helpers with in-memory maps and strings.
 */
package com.norrilin.moreinformation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.client.main.Main;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ConfigLangTest {
    /**
     * Fake language files; each defines some of the keys a to d, so a merged map shows which file
     * supplied every value.
     */
    private static final Map<String, Map<String, String>> FILES = Map.of(
            "en_us", Map.of("a", "en", "b", "en", "c", "en"),
            "de_at", Map.of("b", "at"),
            "de", Map.of("b", "de", "c", "de", "d", "de"));

    /** ConfigLang reads options.txt once, so the Chinese game must start before any other use of it. */
    @BeforeAll
    static void startInChinese() throws Exception {
        Path dir = Files.createTempDirectory("moreinformation");
        // ConfigLang takes the config language from this lang line.
        Files.writeString(dir.resolve("options.txt"), "fov:0.0\nlang:zh_cn\n");
        Main.start(TestGame.world(), dir);
    }

    private static List<String> asked(String language) {
        List<String> asked = new ArrayList<>();
        // Records each file name ConfigLang asks for, in order, and answers from FILES or with an
        // empty map.
        ConfigLang.load(language, file -> {
            asked.add(file);
            return FILES.getOrDefault(file, Map.of());
        });
        return asked;
    }

    @Test
    void configFileFollowsOptionsLanguage() throws Exception {
        List<String> lines = Files.readAllLines(TestGame.configFile()).stream().map(String::strip).toList();
        // The comment above enabled and the player template both follow zh_cn, and the second
        // drawn text line is that template filled with Alex and 144.
        assertEquals("enabled = true", lines.get(lines.indexOf("#\u663e\u793a\u4fe1\u606f HUD") + 1));
        assertTrue(lines.contains("player = \"{player} FPS\uff1a{fps} {clock}\""));
        assertTrue(TestGame.texts(TestGame.frame("player=Alex", "fps=144")).get(1).startsWith("Alex FPS\uff1a144 "));
    }

    @Test
    void loadMergesEnglishLocaleAndLanguageOnly() {
        // The input is normalized to de_at. The locale file overrides English for b, while the
        // language-only de adds just d, so c stays English.
        assertEquals(Map.of("a", "en", "b", "at", "c", "en", "d", "de"),
                ConfigLang.load(" DE-at ", language -> FILES.getOrDefault(language, Map.of())));
        assertEquals(List.of("en_us", "de_at", "de"), asked(" DE-at "));
        assertEquals(List.of("en_us", "de"), asked("de"));
        // English is asked for once, and blank or null input asks for English alone.
        assertEquals(List.of("en_us"), asked("en_US"));
        assertEquals(List.of("en_us"), asked(" "));
        assertEquals(List.of("en_us"), asked(null));
    }

    @Test
    void languageFromOptionsTakesFirstLangLine() {
        // The first lang line wins after CRLF, spaces and quotes are trimmed; an empty quoted
        // value gives null rather than a later line.
        assertEquals("de_de", ConfigLang.languageFromOptions("fov:0.0\r\n  lang:\"de_de\"  \nlang:fr_fr"));
        assertEquals("fr_fr", ConfigLang.languageFromOptions("lang:fr_fr"));
        assertNull(ConfigLang.languageFromOptions("lang:\"\"\nlang:fr_fr"));
        assertNull(ConfigLang.languageFromOptions("fov:0.0"));
        assertNull(ConfigLang.languageFromOptions(" "));
        assertNull(ConfigLang.languageFromOptions(null));
    }

    @Test
    void localeAndLanguageAreNormalized() {
        assertEquals("de_de", ConfigLang.fromLocale(Locale.GERMANY));
        assertEquals("de", ConfigLang.fromLocale(Locale.GERMAN));
        assertEquals("en_us", ConfigLang.fromLocale(Locale.ROOT));
        assertEquals("en_us", ConfigLang.fromLocale(null));
        assertEquals("en_us", ConfigLang.normalizeLanguage(" EN-us "));
        assertEquals("", ConfigLang.normalizeLanguage(" "));
        assertEquals("", ConfigLang.normalizeLanguage(null));
    }
}
