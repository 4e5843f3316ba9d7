/*
 * Declares the client config spec for the HUD, its text templates and integration toggles, and
 * mirrors every spec value into public volatile fields that the rest of the mod reads. The first
 * static block builds SPEC through the shared BUILDER, taking comment text and template defaults
 * from ConfigLang. The second static block seeds the mirror fields with the same defaults, so
 * readers see usable values before any config file is loaded. onLoad copies the spec values into
 * the mirrors on loading and reloading. isProviderEnabled maps an integration provider id to its
 * toggle.
 */
package com.norrilin.moreinformation;

import java.time.ZoneId;
import java.util.Locale;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Client configuration. Spec values are mirrored into volatile fields whenever
 * the config is loaded or reloaded.
 */
public final class Config {
    /**
     * Single builder shared by the first static block and the value/text helpers; push and pop
     * calls on it decide which TOML section each later define lands in.
     */
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();
    /**
     * Accepted HUD anchors, matched only after isValidHudPosition trims, lowercases and turns
     * hyphens into underscores.
     */
    private static final Set<String> HUD_POSITIONS = Set.of(
            "top_left", "middle_left", "bottom_left",
            "top_right", "middle_right", "bottom_right"
    );

    private static final ModConfigSpec.BooleanValue HUD_ENABLED;
    private static final ModConfigSpec.ConfigValue<String> HUD_POSITION;
    private static final ModConfigSpec.IntValue HUD_OFFSET_X;
    private static final ModConfigSpec.IntValue HUD_OFFSET_Y;
    private static final ModConfigSpec.DoubleValue HUD_SCALE;
    private static final ModConfigSpec.BooleanValue SHOW_PERFORMANCE;
    private static final ModConfigSpec.BooleanValue SHOW_PLAYER;
    private static final ModConfigSpec.BooleanValue SHOW_TIME;
    private static final ModConfigSpec.BooleanValue SHOW_WORLD;
    private static final ModConfigSpec.BooleanValue SHOW_BIOME;
    private static final ModConfigSpec.BooleanValue SHOW_WEATHER;
    private static final ModConfigSpec.BooleanValue SHOW_ENTITIES;
    private static final ModConfigSpec.BooleanValue SHOW_POSITION;
    private static final ModConfigSpec.BooleanValue SHOW_LIGHT;
    private static final ModConfigSpec.BooleanValue SHOW_MOON;
    private static final ModConfigSpec.BooleanValue SHOW_EFFECTS;
    private static final ModConfigSpec.BooleanValue SHOW_HOSTILE;
    private static final ModConfigSpec.DoubleValue EFFECT_ICON_SCALE;

    private static final ModConfigSpec.ConfigValue<String> PERFORMANCE_TEMPLATE;
    private static final ModConfigSpec.ConfigValue<String> PLAYER_TEMPLATE;
    private static final ModConfigSpec.ConfigValue<String> TIME_TEMPLATE;
    private static final ModConfigSpec.ConfigValue<String> WORLD_TEMPLATE;
    private static final ModConfigSpec.ConfigValue<String> BIOME_TEMPLATE;
    private static final ModConfigSpec.ConfigValue<String> ENTITIES_TEMPLATE;
    private static final ModConfigSpec.ConfigValue<String> POSITION_TEMPLATE;
    private static final ModConfigSpec.ConfigValue<String> LIGHT_TEMPLATE;
    private static final ModConfigSpec.ConfigValue<String> MOON_TEMPLATE;
    private static final ModConfigSpec.ConfigValue<String> HOSTILE_TEMPLATE;
    private static final ModConfigSpec.ConfigValue<String> CLOCK_TIME_ZONE;

    private static final ModConfigSpec.BooleanValue INTEGRATIONS_ENABLED;
    private static final ModConfigSpec.BooleanValue SHOW_ECLIPTIC_SEASONS;
    private static final ModConfigSpec.BooleanValue SHOW_TFC;
    private static final ModConfigSpec.BooleanValue SHOW_L2_HOSTILITY;
    private static final ModConfigSpec.BooleanValue SHOW_PROJECTE;
    private static final ModConfigSpec.BooleanValue SHOW_NATURES_COMPASS;
    private static final ModConfigSpec.BooleanValue SHOW_EXPLORERS_COMPASS;
    private static final ModConfigSpec.BooleanValue SHOW_NATURES_AURA;

    /**
     * Built once at the end of the first static block; onLoad compares each incoming config's spec
     * against this exact instance by reference.
     */
    public static final ModConfigSpec SPEC;

    // Volatile reads/writes publish config changes made after client startup.
    public static volatile boolean hudEnabled;
    /**
     * Holds the configured text as written, so a value such as "Top-Left", which passes validation
     * after normalisation, is mirrored unchanged rather than as "top_left".
     */
    public static volatile String hudPosition;
    public static volatile int hudOffsetX;
    public static volatile int hudOffsetY;
    public static volatile double hudScale;
    public static volatile boolean showPerformance;
    public static volatile boolean showPlayer;
    public static volatile boolean showTime;
    public static volatile boolean showWorld;
    public static volatile boolean showBiome;
    public static volatile boolean showWeather;
    public static volatile boolean showEntities;
    public static volatile boolean showPosition;
    public static volatile boolean showLight;
    public static volatile boolean showMoon;
    public static volatile boolean showEffects;
    public static volatile boolean showHostile;
    public static volatile double effectsIconScale;
    public static volatile String performanceTemplate;
    public static volatile String playerTemplate;
    public static volatile String timeTemplate;
    public static volatile String worldTemplate;
    public static volatile String biomeTemplate;
    public static volatile String entitiesTemplate;
    public static volatile String positionTemplate;
    public static volatile String lightTemplate;
    public static volatile String moonTemplate;
    public static volatile String hostileTemplate;
    /**
     * A zone id string that ZoneId.of accepts, such as "Asia/Shanghai" or "+08:00".
     */
    public static volatile String clockTimeZone;

    public static volatile boolean integrationsEnabled;
    public static volatile boolean showEclipticSeasons;
    public static volatile boolean showTerraFirmaCraft;
    public static volatile boolean showL2Hostility;
    public static volatile boolean showProjectE;
    public static volatile boolean showNaturesCompass;
    public static volatile boolean showExplorersCompass;
    public static volatile boolean showNaturesAura;

    static {
        // Opens the hud section; every define until the double pop after the templates is nested
        // under it.
        BUILDER.comment(comment("hud")).translation("moreinformation.config.hud").push("hud");
        HUD_ENABLED = value("hud.enabled", "enabled", true);
        HUD_POSITION = BUILDER.comment(comment("hud.position"))
                .translation("moreinformation.config.hud.position")
                .define("position", "top_left", Config::isValidHudPosition);
        // Offsets are limited to -4096..4096 and scale to 0.25..4.0; these ranges are enforced by
        // the spec, not by this class.
        HUD_OFFSET_X = BUILDER.comment(comment("hud.offsetX"))
                .translation("moreinformation.config.hud.offsetX").defineInRange("offsetX", 0, -4096, 4096);
        HUD_OFFSET_Y = BUILDER.comment(comment("hud.offsetY"))
                .translation("moreinformation.config.hud.offsetY").defineInRange("offsetY", 0, -4096, 4096);
        HUD_SCALE = BUILDER.comment(comment("hud.scale"))
                .translation("moreinformation.config.hud.scale").defineInRange("scale", 1.0, 0.25, 4.0);
        SHOW_PERFORMANCE = value("hud.showPerformance", "showPerformance", true);
        SHOW_PLAYER = value("hud.showPlayer", "showPlayer", true);
        // The validator runs ZoneId.of on the stored string, so an unknown region or a malformed
        // id fails validation.
        CLOCK_TIME_ZONE = BUILDER.comment(comment("hud.clockTimeZone"))
                .translation("moreinformation.config.hud.clockTimeZone")
                .define("clockTimeZone", "Asia/Shanghai", Config::isValidTimeZone);
        SHOW_TIME = value("hud.showTime", "showTime", false);
        SHOW_WORLD = value("hud.showWorld", "showWorld", false);
        SHOW_BIOME = value("hud.showBiome", "showBiome", false);
        SHOW_WEATHER = value("hud.showWeather", "showWeather", false);
        SHOW_ENTITIES = value("hud.showEntities", "showEntities", false);
        SHOW_POSITION = value("hud.showPosition", "showPosition", false);
        SHOW_LIGHT = value("hud.showLight", "showLight", false);
        SHOW_MOON = value("hud.showMoon", "showMoon", false);
        SHOW_EFFECTS = value("hud.showEffects", "showEffects", false);
        SHOW_HOSTILE = value("hud.showHostile", "showHostile", false);
        EFFECT_ICON_SCALE = BUILDER.comment(comment("hud.effectsIconScale"))
                .translation("moreinformation.config.hud.effectsIconScale")
                .defineInRange("effectsIconScale", 1.0, 0.5, 3.0);

        // Nested templates section inside hud; each template default is the ConfigLang text for
        // its key, resolved once at class load in the detected language.
        BUILDER.comment(comment("hud.templates")).translation("moreinformation.config.hud.templates").push("templates");
        PERFORMANCE_TEMPLATE = text("hud.templates.performance", "performance", "moreinformation.hud.template.performance");
        PLAYER_TEMPLATE = text("hud.templates.player", "player", "moreinformation.hud.template.player");
        TIME_TEMPLATE = text("hud.templates.time", "time", "moreinformation.hud.template.time");
        WORLD_TEMPLATE = text("hud.templates.world", "world", "moreinformation.hud.template.world");
        // No separate weather template is defined; the biome entry's default uses the
        // biome_weather language key.
        BIOME_TEMPLATE = text("hud.templates.biome", "biome", "moreinformation.hud.template.biome_weather");
        ENTITIES_TEMPLATE = text("hud.templates.entities", "entities", "moreinformation.hud.template.entities");
        POSITION_TEMPLATE = text("hud.templates.position", "position", "moreinformation.hud.template.position");
        LIGHT_TEMPLATE = text("hud.templates.light", "light", "moreinformation.hud.template.light");
        MOON_TEMPLATE = text("hud.templates.moon", "moon", "moreinformation.hud.template.moon");
        HOSTILE_TEMPLATE = text("hud.templates.hostile", "hostile", "moreinformation.hud.template.hostile");
        // Two pops: the first closes templates and the second closes hud, so integrations becomes
        // a top-level section and not a child of hud.
        BUILDER.pop().pop();

        BUILDER.comment(comment("integrations")).translation("moreinformation.config.integrations").push("integrations");
        // This "enabled" is a distinct entry from hud's "enabled" because each sits in its own
        // section.
        INTEGRATIONS_ENABLED = value("integrations.enabled", "enabled", true);
        SHOW_ECLIPTIC_SEASONS = value("integrations.showEclipticSeasons", "showEclipticSeasons", false);
        SHOW_TFC = value("integrations.showTerraFirmaCraft", "showTerraFirmaCraft", false);
        SHOW_L2_HOSTILITY = value("integrations.showL2Hostility", "showL2Hostility", false);
        SHOW_PROJECTE = value("integrations.showProjectE", "showProjectE", false);
        SHOW_NATURES_COMPASS = value("integrations.showNaturesCompass", "showNaturesCompass", true);
        SHOW_EXPLORERS_COMPASS = value("integrations.showExplorersCompass", "showExplorersCompass", true);
        SHOW_NATURES_AURA = value("integrations.showNaturesAura", "showNaturesAura", false);
        BUILDER.pop();
        // build must follow every define and a balanced set of pops, because SPEC is produced from
        // the builder's state at this point.
        SPEC = BUILDER.build();
    }

    private Config() {
    }

    static {
        // Mirrors the defaults the spec declares, so code that reads these fields before the first
        // loading event sees the same values; a changed default has to be edited in both static
        // blocks.
        hudEnabled = true;
        hudPosition = "top_left";
        hudOffsetX = 0;
        hudOffsetY = 0;
        hudScale = 1.0;
        showPerformance = true;
        showPlayer = true;
        showTime = false;
        showWorld = false;
        showBiome = false;
        showWeather = false;
        showEntities = false;
        showPosition = false;
        showLight = false;
        showMoon = false;
        showEffects = false;
        showHostile = false;
        effectsIconScale = 1.0;
        // ConfigLang.get returns the key itself when no translation exists, so a missing language
        // entry leaves the raw key as the template.
        performanceTemplate = ConfigLang.get("moreinformation.hud.template.performance");
        playerTemplate = ConfigLang.get("moreinformation.hud.template.player");
        timeTemplate = ConfigLang.get("moreinformation.hud.template.time");
        worldTemplate = ConfigLang.get("moreinformation.hud.template.world");
        biomeTemplate = ConfigLang.get("moreinformation.hud.template.biome_weather");
        entitiesTemplate = ConfigLang.get("moreinformation.hud.template.entities");
        positionTemplate = ConfigLang.get("moreinformation.hud.template.position");
        lightTemplate = ConfigLang.get("moreinformation.hud.template.light");
        moonTemplate = ConfigLang.get("moreinformation.hud.template.moon");
        hostileTemplate = ConfigLang.get("moreinformation.hud.template.hostile");
        clockTimeZone = "Asia/Shanghai";
        integrationsEnabled = true;
        showEclipticSeasons = false;
        showTerraFirmaCraft = false;
        showL2Hostility = false;
        showProjectE = false;
        showNaturesCompass = true;
        showExplorersCompass = true;
        showNaturesAura = false;
    }

    /**
     * Registered on the mod bus by the entry point. Unloading events are skipped so the mirrors
     * keep their last values, and events whose spec is not SPEC are ignored.
     */
    static void onLoad(ModConfigEvent event) {
        if (event instanceof ModConfigEvent.Unloading || event.getConfig().getSpec() != SPEC) return;
        // Each assignment is a separate volatile write, so a reader on another thread may briefly
        // see a mix of old and new values during a reload.
        hudEnabled = HUD_ENABLED.get();
        hudPosition = HUD_POSITION.get();
        hudOffsetX = HUD_OFFSET_X.get();
        hudOffsetY = HUD_OFFSET_Y.get();
        hudScale = HUD_SCALE.get();
        showPerformance = SHOW_PERFORMANCE.get();
        showPlayer = SHOW_PLAYER.get();
        showTime = SHOW_TIME.get();
        showWorld = SHOW_WORLD.get();
        showBiome = SHOW_BIOME.get();
        showWeather = SHOW_WEATHER.get();
        showEntities = SHOW_ENTITIES.get();
        showPosition = SHOW_POSITION.get();
        showLight = SHOW_LIGHT.get();
        showMoon = SHOW_MOON.get();
        showEffects = SHOW_EFFECTS.get();
        showHostile = SHOW_HOSTILE.get();
        effectsIconScale = EFFECT_ICON_SCALE.get();
        performanceTemplate = PERFORMANCE_TEMPLATE.get();
        playerTemplate = PLAYER_TEMPLATE.get();
        timeTemplate = TIME_TEMPLATE.get();
        worldTemplate = WORLD_TEMPLATE.get();
        biomeTemplate = BIOME_TEMPLATE.get();
        entitiesTemplate = ENTITIES_TEMPLATE.get();
        positionTemplate = POSITION_TEMPLATE.get();
        lightTemplate = LIGHT_TEMPLATE.get();
        moonTemplate = MOON_TEMPLATE.get();
        hostileTemplate = HOSTILE_TEMPLATE.get();
        clockTimeZone = CLOCK_TIME_ZONE.get();
        integrationsEnabled = INTEGRATIONS_ENABLED.get();
        showEclipticSeasons = SHOW_ECLIPTIC_SEASONS.get();
        showTerraFirmaCraft = SHOW_TFC.get();
        showL2Hostility = SHOW_L2_HOSTILITY.get();
        showProjectE = SHOW_PROJECTE.get();
        showNaturesCompass = SHOW_NATURES_COMPASS.get();
        showExplorersCompass = SHOW_EXPLORERS_COMPASS.get();
        showNaturesAura = SHOW_NATURES_AURA.get();
    }

    /**
     * Matches the full namespace:path string; for example, "projecte:emc" returns showProjectE.
     * Any id not listed returns true. Only the per-provider flag is read here, and
     * integrationsEnabled is not consulted.
     */
    public static boolean isProviderEnabled(ResourceLocation id) {
        return switch (id.toString()) {
            case "eclipticseasons:season" -> showEclipticSeasons;
            case "tfc:climate" -> showTerraFirmaCraft;
            case "l2hostility:hostility" -> showL2Hostility;
            case "projecte:emc" -> showProjectE;
            case "naturescompass:search" -> showNaturesCompass;
            case "explorerscompass:search" -> showExplorersCompass;
            case "naturesaura:aura" -> showNaturesAura;
            default -> true;
        };
    }

    /**
     * Boolean entry helper. The key drives both the description text (via ConfigLang) and the
     * translation key "moreinformation.config." + key, while path is the TOML name inside the
     * current section; for example, key "hud.showTime" with path "showTime".
     */
    private static ModConfigSpec.BooleanValue value(String key, String path, boolean defaultValue) {
        return BUILDER.comment(comment(key)).translation("moreinformation.config." + key)
                .define(path, defaultValue);
    }

    /**
     * Works like value for string entries, but the default is the ConfigLang text for defaultKey,
     * so the written default depends on the language detected at startup.
     */
    private static ModConfigSpec.ConfigValue<String> text(String key, String path, String defaultKey) {
        return BUILDER.comment(comment(key)).translation("moreinformation.config." + key)
                .define(path, ConfigLang.get(defaultKey));
    }

    /**
     * Looks up an entry's description text; an untranslated key comes back as the full key string.
     */
    private static String comment(String key) {
        return ConfigLang.get("moreinformation.config." + key);
    }

    /**
     * Only strings can pass; for example, " Middle-Right" normalises to "middle_right" and is
     * accepted, while null or a non-string value is rejected.
     */
    private static boolean isValidHudPosition(Object value) {
        return value instanceof String position
                && HUD_POSITIONS.contains(position.trim().toLowerCase(Locale.ROOT).replace('-', '_'));
    }

    /**
     * ZoneId.of throws a RuntimeException subtype for malformed ids and unknown regions, and that
     * exception becomes false; non-strings also fail. "UTC" and "+08:00" pass.
     */
    private static boolean isValidTimeZone(Object value) {
        if (value instanceof String zoneId) {
            try {
                ZoneId.of(zoneId);
                return true;
            } catch (RuntimeException ignored) {
                return false;
            }
        }
        return false;
    }
}
