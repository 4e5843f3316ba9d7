/*
 * Builds an immutable key-to-text map for config descriptions and template defaults from the mod's
 * bundled JSON language files. The language comes from the game's options.txt, or from the JVM
 * locale when options.txt gives none. VALUES is filled once when the class loads, so a language
 * change only takes effect on restart. load layers English, then the full locale, then its bare
 * language code.
 */
package com.norrilin.moreinformation;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;

import net.neoforged.fml.loading.FMLPaths;

/** Loads config translations from the mod's bundled language files, using the language chosen in options.txt. */
public final class ConfigLang {
    private static final Gson GSON = new Gson();
    private static final Map<String, String> VALUES = load();

    private ConfigLang() {
    }

    /**
     * A blank or missing translation returns the key, so callers never receive null or an empty
     * string.
     */
    public static String get(String key) {
        String value = VALUES.get(key);
        return value == null || value.isBlank() ? key : value;
    }

    static Map<String, String> load() {
        return load(detectLanguage(), ConfigLang::readLangResource);
    }

    /**
     * Order matters: en_us is the base, the full locale overwrites it, and the bare language only
     * fills keys still absent. For "zh-CN": en_us is read, zh_cn overwrites matching keys, then zh
     * adds only keys that neither of them had. The result is copied into an immutable map.
     */
    static Map<String, String> load(String language, Function<String, Map<String, String>> reader) {
        Map<String, String> values = new LinkedHashMap<>(reader.apply("en_us"));
        String normalized = normalizeLanguage(language);
        if (!normalized.isBlank() && !"en_us".equals(normalized)) {
            values.putAll(reader.apply(normalized));
            String languageOnly = languageOnly(normalized);
            if (!languageOnly.equals(normalized)) {
                for (Map.Entry<String, String> entry : reader.apply(languageOnly).entrySet()) {
                    values.putIfAbsent(entry.getKey(), entry.getValue());
                }
            }
        }
        return Map.copyOf(values);
    }

    static String detectLanguage() {
        String fromOptions = languageFromOptions(readOptionsText());
        if (fromOptions != null) return normalizeLanguage(fromOptions);
        return fromLocale(Locale.getDefault());
    }

    /**
     * Uses the first line that starts with lang: and strips one pair of surrounding quotes; for
     * example, lang:"en_gb" gives en_gb. Returns null when no such line exists or its value is
     * blank.
     */
    static String languageFromOptions(String optionsText) {
        if (optionsText == null || optionsText.isBlank()) return null;
        for (String line : optionsText.split("\\R")) {
            String trimmed = line.trim();
            if (!trimmed.startsWith("lang:")) continue;
            String value = trimmed.substring("lang:".length()).trim();
            if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
                value = value.substring(1, value.length() - 1);
            }
            return value.isBlank() ? null : value;
        }
        return null;
    }

    /**
     * Language en with country US gives "en_us", and a locale without a country gives just "en"; a
     * null locale, or one with no language, gives en_us.
     */
    static String fromLocale(Locale locale) {
        if (locale == null || locale.getLanguage() == null || locale.getLanguage().isBlank()) return "en_us";
        String language = locale.getLanguage().toLowerCase(Locale.ROOT);
        String country = locale.getCountry();
        return country == null || country.isBlank()
                ? language
                : language + "_" + country.toLowerCase(Locale.ROOT);
    }

    static String normalizeLanguage(String language) {
        return language == null || language.isBlank()
                ? ""
                : language.trim().toLowerCase(Locale.ROOT).replace('-', '_');
    }

    private static String languageOnly(String language) {
        int split = language.indexOf('_');
        return split < 0 ? language : language.substring(0, split);
    }

    /**
     * Reads from the classpath. A missing file, unreadable stream or malformed JSON yields an
     * empty map, so load simply skips that layer.
     */
    private static Map<String, String> readLangResource(String language) {
        String path = "/assets/moreinformation/lang/" + language + ".json";
        try (InputStream in = ConfigLang.class.getResourceAsStream(path)) {
            if (in == null) return Map.of();
            Map<String, String> parsed = GSON.fromJson(
                    new String(in.readAllBytes(), StandardCharsets.UTF_8),
                    new TypeToken<Map<String, String>>() {}.getType()
            );
            return parsed == null ? Map.of() : parsed;
        } catch (Exception ignored) {
            return Map.of();
        }
    }

    private static String readOptionsText() {
        try {
            Path options = gameDir().resolve("options.txt");
            return Files.isRegularFile(options) ? Files.readString(options, StandardCharsets.UTF_8) : null;
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * Falls back to the user.dir property, then ".", when reading FMLPaths throws anything,
     * including linkage errors.
     */
    private static Path gameDir() {
        try { return FMLPaths.GAMEDIR.get(); }
        catch (Throwable ignored) { return Path.of(System.getProperty("user.dir", ".")); }
    }
}
