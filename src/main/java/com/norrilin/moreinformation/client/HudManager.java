/*
 * Builds and draws a client-side information HUD from the game state. `onClientTick` refreshes
 * cached lines on separate schedules: the fast group every 5 ticks, the slow group every 20,
 * biome/weather only when position or weather changes, and each integration provider on its own
 * interval. After any change, `rebuildSnapshot` gathers the enabled lines and the potion-effect
 * strip into a new snapshot in a volatile field. `render` reads that snapshot each frame, fits a
 * scale and anchor position, and draws effects above the text lines. All state is static and is
 * cleared on disconnect, level change or config change; `register` must run once to subscribe the
 * static handlers.
 */
package com.norrilin.moreinformation.client;

import com.norrilin.moreinformation.Config;
import com.norrilin.moreinformation.api.HudContext;
import com.norrilin.moreinformation.api.HudInfoProvider;
import com.norrilin.moreinformation.api.HudInfoRegistry;
import com.norrilin.moreinformation.mixin.client.LevelRendererAccessor;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.client.event.RenderGuiLayerEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;
import net.neoforged.neoforge.common.NeoForge;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@OnlyIn(Dist.CLIENT)
public final class HudManager {
    /**
     * Used only for one-time warnings about a failing renderer accessor or provider.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger("moreinformation.HudManager");
    /**
     * Both intervals are counted in client ticks; at 20 ticks per second the fast group refreshes
     * four times a second and the slow group once a second.
     */
    private static final int FAST_INTERVAL = 5;
    private static final int SLOW_INTERVAL = 20;
    private static final int START_X = 4;
    private static final int START_Y = 4;
    /**
     * Vertical step between HUD text rows; effect slots stack two of these for label and duration.
     */
    private static final int LINE_HEIGHT = 10;
    /**
     * Base item size in pixels before the configured effect icon scale is applied.
     */
    private static final int EFFECT_ICON_SIZE = 16;
    static final int EFFECT_ICON_GAP = 2;
    /**
     * Indexed by `floorMod(moonPhase, 8)`; each entry is the suffix of a
     * `moreinformation.hud.moon_phase.` translation key.
     */
    private static final String[] MOON_PHASES = {
            "full_moon", "waning_gibbous", "last_quarter", "waning_crescent",
            "new_moon", "waxing_crescent", "first_quarter", "waxing_gibbous"
    };
    /**
     * Base draw color only; the templates attach their own formatting to each token.
     */
    private static final int WHITE = 0xFFFFFF;
    /**
     * Vanilla ping sprites, chosen from the player's latency by `pingSprite`.
     */
    private static final ResourceLocation PING_UNKNOWN = ResourceLocation.withDefaultNamespace("icon/ping_unknown");
    private static final ResourceLocation PING_1 = ResourceLocation.withDefaultNamespace("icon/ping_1");
    private static final ResourceLocation PING_2 = ResourceLocation.withDefaultNamespace("icon/ping_2");
    private static final ResourceLocation PING_3 = ResourceLocation.withDefaultNamespace("icon/ping_3");
    private static final ResourceLocation PING_4 = ResourceLocation.withDefaultNamespace("icon/ping_4");
    private static final ResourceLocation PING_5 = ResourceLocation.withDefaultNamespace("icon/ping_5");

    /**
     * Written on the client tick and read in `render`; `render` copies it to a local first, so one
     * frame never mixes two snapshots.
     */
    private static volatile HudSnapshot snapshot = HudSnapshot.empty();
    /**
     * Guards `register` so the class is put on the event bus at most once.
     */
    private static boolean registered;

    /**
     * Advances on every client tick, including ticks without a level; every schedule below is
     * compared against it.
     */
    private static long clientTick;

    /**
     * Compared by identity, so any new level object, even of the same dimension, counts as a world
     * change.
     */
    private static Object lastWorld;
    /**
     * The last biome position, biome id and weather flags let `updateBiomeIfNeeded` skip
     * rebuilding when nothing relevant changed.
     */
    private static BlockPos lastBiomePos;
    private static ResourceLocation lastBiomeId;
    private static boolean lastRaining;
    private static boolean lastThundering;
    /**
     * Starts at 0, so the first tick normally differs from the real hash and forces a full
     * refresh.
     */
    private static int lastConfigHash;
    /**
     * Tick at which each group is next due; 0 means due on the next tick that checks it.
     */
    private static long nextFastTick;
    private static long nextSlowTick;

    /**
     * `Long.MIN_VALUE` means there is no earlier multiplayer sample, so `sampleMspt` returns its
     * 50 ms default.
     */
    private static long lastPerfGameTime = Long.MIN_VALUE;
    private static long lastPerfNanoTime;
    /**
     * The SHIFT state from the previous tick; a change triggers an immediate provider refresh.
     */
    private static boolean lastShiftDown;
    /**
     * Once set, `renderedEntities` returns -1 without touching the accessor; no code here clears
     * it.
     */
    private static boolean rendererAccessorMissing;

    /**
     * Cached lines survive between refreshes, so a line updated every 20 ticks is still drawn on
     * the ticks between; all start with empty text.
     */
    private static HudLine perfLine = emptyLine(HudIcon.PERFORMANCE);
    private static HudLine playerLine = emptyLine(HudIcon.NETWORK);
    private static HudLine timeLine = emptyLine(HudIcon.TIME);
    private static HudLine worldLine = emptyLine(HudIcon.WORLD);
    private static HudLine biomeLine = emptyLine(HudIcon.BIOME);
    private static HudLine entityLine = emptyLine(HudIcon.ENTITIES);
    private static HudLine positionLine = emptyLine(HudIcon.POSITION);
    private static HudLine lightLine = emptyLine(HudIcon.LIGHT);
    private static List<HudLine> providerLines = List.of();

    /**
     * All three maps are keyed by provider id: next due tick, last collected lines, and whether a
     * failure has already been logged.
     */
    private static final Map<ResourceLocation, Long> providerNextTicks = new HashMap<>();
    private static final Map<ResourceLocation, List<HudLine>> providerLineCache = new HashMap<>();
    private static final Map<ResourceLocation, Boolean> providerErrorLogged = new HashMap<>();

    private HudManager() {
    }

    public static void register() {
        if (registered) {
            return;
        }
        registered = true;
        NeoForge.EVENT_BUS.register(HudManager.class);
    }

    @SubscribeEvent
    public static void hideVanillaOverlays(RenderGuiLayerEvent.Pre event) {
        Minecraft minecraft = Minecraft.getInstance();
        if (!Config.hudEnabled || minecraft.options.hideGui || minecraft.getDebugOverlay().showDebugScreen()) {
            return;
        }

        // The vanilla effects layer is suppressed only when the HUD draws its own effect strip and
        // no container screen is open, the same condition under which `render` shows the strip.
        if (Config.showEffects && !containerScreenOpen() && isPotionIcons(event.getName())) {
            event.setCanceled(true);
            return;
        }

        if (!Config.integrationsEnabled) {
            return;
        }
        // Compass layers are only hidden when integrations are on, at least one compass option is
        // enabled, and no container screen is open.
        if (!Config.showNaturesCompass && !Config.showExplorersCompass) {
            return;
        }
        if (containerScreenOpen()) {
            return;
        }

        ResourceLocation id = event.getName();
        String namespace = id.getNamespace();
        String path = id.getPath();
        // A layer matches either by its mod namespace or by a path fragment, so a layer with a
        // differing namespace is still hidden when its path contains the compass name.
        if (Config.showNaturesCompass && (namespace.equals("naturescompass")
                || path.contains("natures_compass"))) {
            event.setCanceled(true);
            return;
        }
        if (Config.showExplorersCompass && (namespace.equals("explorerscompass")
                || namespace.equals("explorerscompassedited")
                || path.contains("explorers_compass")
                || path.contains("explorerscompass"))) {
            event.setCanceled(true);
        }
    }

    private static boolean isPotionIcons(ResourceLocation id) {
        return id.equals(VanillaGuiLayers.EFFECTS);
    }

    private static boolean containerScreenOpen() {
        return Minecraft.getInstance().screen instanceof AbstractContainerScreen<?>;
    }

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        clientTick++;
        Minecraft minecraft = Minecraft.getInstance();
        // Without a level or player, all world caches are cleared and the HUD goes blank;
        // `clientTick` has already advanced, so schedules continue from the same counter later.
        if (minecraft.level == null || minecraft.player == null) {
            resetWorldState();
            snapshot = HudSnapshot.empty();
            return;
        }

        // A new level drops the biome, weather, provider and performance caches and marks both
        // groups due. `lastConfigHash` and `lastShiftDown` are kept.
        if (lastWorld != minecraft.level) {
            lastWorld = minecraft.level;
            lastBiomePos = null;
            lastBiomeId = null;
            lastRaining = false;
            lastThundering = false;
            providerNextTicks.clear();
            providerLineCache.clear();
            providerErrorLogged.clear();
            nextFastTick = 0;
            nextSlowTick = 0;
            lastPerfGameTime = Long.MIN_VALUE;
        }

        boolean changed = false;

        // A config change is detected by comparing a hash of every HUD setting. It forces every
        // group and provider to recollect on this tick and sets `changed` so the snapshot is
        // rebuilt.
        int configHash = configHash();
        if (configHash != lastConfigHash) {
            lastConfigHash = configHash;
            nextFastTick = 0;
            nextSlowTick = 0;
            lastBiomePos = null;
            lastBiomeId = null;
            providerNextTicks.clear();
            providerLineCache.clear();
            providerLines = List.of();
            changed = true;
        }

        // When the HUD is off, nothing is collected and the snapshot stays empty; turning it back
        // on changes the hash and forces a full refresh.
        if (!Config.hudEnabled) {
            if (!snapshot.isEmpty()) {
                snapshot = HudSnapshot.empty();
            }
            return;
        }

        // The next due tick is counted from the current tick: a fast update at tick 100 makes the
        // next one due at 105.
        if (clientTick >= nextFastTick) {
            updateFast(minecraft);
            nextFastTick = clientTick + FAST_INTERVAL;
            changed = true;
        }
        if (clientTick >= nextSlowTick) {
            updateSlow(minecraft);
            nextSlowTick = clientTick + SLOW_INTERVAL;
            changed = true;
        }
        // Checked every tick, but it only compares position and weather flags unless one of them
        // changed.
        changed |= updateBiomeIfNeeded(minecraft);

        boolean shiftDown = Screen.hasShiftDown();
        if (shiftDown != lastShiftDown) {
            // Refresh providers immediately when SHIFT is pressed or released.
            lastShiftDown = shiftDown;
            // Clearing the due map makes every enabled provider due at once, including providers
            // waiting out a failure delay.
            providerNextTicks.clear();
            updateProviders(minecraft);
            changed = true;
        }

        // With no change, the previous snapshot stays in place and `render` keeps drawing it.
        if (changed) {
            rebuildSnapshot();
        }
    }

    /**
     * Only enabled lines are recomputed; disabled ones keep stale values, but `rebuildSnapshot`
     * skips them. Providers are polled here, so a provider runs on the first fast tick at or after
     * its due tick: due at 120 with fast ticks at 118 and 123 means it runs at 123.
     */
    private static void updateFast(Minecraft minecraft) {
        BlockPos pos = minecraft.player.blockPosition();
        if (Config.showPerformance) {
            perfLine = hudLine(HudIcon.PERFORMANCE, buildPerformanceLine(minecraft));
        }
        if (Config.showTime || Config.showMoon) {
            timeLine = hudLine(HudIcon.TIME, buildTimeLine(minecraft.level));
        }
        if (Config.showPosition) {
            positionLine = hudLine(HudIcon.POSITION, buildPositionLine(minecraft.level, minecraft.player, pos));
        }
        if (Config.showLight) {
            lightLine = hudLine(HudIcon.LIGHT, buildLightLine(minecraft.level, pos));
        }

        updateProviders(minecraft);
    }

    private static void updateSlow(Minecraft minecraft) {
        if (Config.showPlayer) {
            PlayerInfo playerInfo = minecraft.player.connection.getPlayerInfo(minecraft.player.getUUID());
            // A missing `PlayerInfo` gives latency -1, which `pingSprite` shows as the
            // unknown-ping icon.
            playerLine = hudLine(HudIcon.NETWORK, buildPlayerLine(minecraft), playerInfo == null ? -1 : playerInfo.getLatency());
        }
        if (Config.showWorld) {
            worldLine = hudLine(HudIcon.WORLD, buildWorldLine(minecraft));
        }
        if (Config.showEntities || Config.showHostile) {
            // The rendered count is read even if the chosen template has no `{rendered}`
            // placeholder.
            int rendered = renderedEntities(minecraft);
            // With only hostile counting on, the line is the hostile template.
            String format = Config.showEntities
                    ? template(Config.entitiesTemplate, "moreinformation.hud.template.entities")
                    : template(Config.hostileTemplate, "moreinformation.hud.template.hostile");
            // When the configured format equals either of these two literal strings, it is
            // replaced by the current translation of the entities template key.
            if (format.equals("\u5b9e\u4f53\uff1a{entities} \u6e32\u67d3\uff1a{rendered}")
                    || format.equals("Entities: {entities} Rendered: {rendered}")) {
                format = I18n.get("moreinformation.hud.template.entities");
            }
            // All three tokens are always supplied, and the template decides which appear.
            // `hostileCount` walks every rendering entity on each slow update.
            entityLine = hudLine(HudIcon.ENTITIES, HudTemplate.apply(format, Map.of(
                    "entities", token(String.valueOf(minecraft.level.getEntityCount()), ChatFormatting.YELLOW),
                    "hostile", token(String.valueOf(hostileCount(minecraft.level)), ChatFormatting.RED),
                    "rendered", token(rendered < 0 ? "?" : String.valueOf(rendered), ChatFormatting.GREEN))));
        }
    }

    /** Reads the rendered-entity count, or -1 once the renderer accessor has failed. */
    private static int renderedEntities(Minecraft minecraft) {
        if (rendererAccessorMissing) {
            return -1;
        }
        // Catching `Throwable` also covers a `ClassCastException` when the renderer does not
        // implement the accessor; the warning is therefore logged once at most.
        try {
            return ((LevelRendererAccessor) minecraft.levelRenderer).moreinformation$getRenderedEntities();
        } catch (Throwable error) {
            rendererAccessorMissing = true;
            LOGGER.warn("Rendered entity count is unavailable; showing '?' instead", error);
            return -1;
        }
    }

    /**
     * Returns true only when the biome line was rebuilt. The biome is looked up again only when
     * the block position changed; a weather change alone reuses `lastBiomeId`. For example, rain
     * starting while the player stands still rebuilds the text with the cached biome.
     */
    private static boolean updateBiomeIfNeeded(Minecraft minecraft) {
        if (!Config.showBiome && !Config.showWeather) {
            return false;
        }
        BlockPos pos = minecraft.player.blockPosition();
        boolean raining = minecraft.level.isRaining();
        boolean thundering = minecraft.level.isThundering();
        boolean positionChanged = !Objects.equals(lastBiomePos, pos);
        boolean weatherChanged = raining != lastRaining || thundering != lastThundering;
        if (!positionChanged && !weatherChanged) {
            return false;
        }
        // A biome holder with no registry key yields null, which `buildBiomeLine` shows as "?".
        ResourceLocation biomeId = positionChanged
                ? minecraft.level.getBiome(pos).unwrapKey().map(key -> key.location()).orElse(null)
                : lastBiomeId;
        lastBiomePos = pos;
        lastBiomeId = biomeId;
        lastRaining = raining;
        lastThundering = thundering;
        biomeLine = hudLine(HudIcon.BIOME, buildBiomeLine(minecraft, pos, biomeId));
        return true;
    }

    /**
     * Rebuilds `providerLines` from every enabled provider, in registry order. Providers not yet
     * due contribute their cached lines from the last successful collection.
     */
    private static void updateProviders(Minecraft minecraft) {
        if (!Config.integrationsEnabled) {
            providerLines = List.of();
            providerLineCache.clear();
            return;
        }
        List<HudLine> lines = new ArrayList<>();
        // A single context per pass is shared by all providers.
        HudContext context = new HudContext(minecraft, minecraft.level, minecraft.player, clientTick);
        for (HudInfoProvider provider : HudInfoRegistry.orderedProviders()) {
            ResourceLocation id = provider.id();
            // Skipped providers keep their old cache entry, but it is not appended to the lines.
            if (!Config.isProviderEnabled(id) || !ModList.get().isLoaded(provider.requiredModId())) {
                continue;
            }
            long due = providerNextTicks.getOrDefault(id, 0L);
            if (clientTick >= due) {
                try {
                    List<Component> result = provider.collect(context);
                    providerLineCache.put(id, toProviderLines(provider, result));
                    // Intervals below 20 ticks are raised to 20: an interval of 5 refreshes every
                    // 20 ticks, one of 100 every 100.
                    providerNextTicks.put(id, clientTick + Math.max(20, provider.refreshIntervalTicks()));
                } catch (Throwable error) {
                    // After a failure, the provider's previous cached lines stay shown and it is
                    // retried 20 ticks later. The warning is logged once per id until a level
                    // change or disconnect clears `providerErrorLogged`.
                    if (!providerErrorLogged.getOrDefault(id, false)) {
                        LOGGER.warn("HUD provider {} failed; it will be skipped", id, error);
                        providerErrorLogged.put(id, true);
                    }
                    providerNextTicks.put(id, clientTick + 20);
                }
            }
            lines.addAll(providerLineCache.getOrDefault(id, List.of()));
        }
        // Copied into an immutable list, so the snapshot cannot be changed by later passes.
        providerLines = List.copyOf(lines);
    }

    /**
     * Assembles the enabled built-in lines in a fixed order, followed by the provider lines. It
     * also rebuilds the effect strip, so effect durations refresh whenever the snapshot does,
     * which is at least every fast tick.
     */
    private static void rebuildSnapshot() {
        Minecraft minecraft = Minecraft.getInstance();
        List<HudLine> lines = new ArrayList<>(8 + providerLines.size());
        if (Config.hudEnabled) {
            if (Config.showPerformance) {
                lines.add(perfLine);
            }
            if (Config.showPlayer) {
                lines.add(playerLine);
            }
            if (Config.showTime || Config.showMoon) {
                lines.add(timeLine);
            }
            if (Config.showWorld) {
                lines.add(worldLine);
            }
            if (Config.showBiome || Config.showWeather) {
                lines.add(biomeLine);
            }
            if (Config.showEntities || Config.showHostile) {
                lines.add(entityLine);
            }
            if (Config.showPosition) {
                lines.add(positionLine);
            }
            if (Config.showLight) {
                lines.add(lightLine);
            }
            lines.addAll(providerLines);
        }
        // 14 is the text offset used in `render` (`START_X + 10`); a widest line of 100 px gives a
        // content width of 114.
        int contentWidth = 14;
        for (HudLine line : lines) {
            contentWidth = Math.max(contentWidth, 14 + minecraft.font.width(line.text()));
        }
        snapshot = new HudSnapshot(lines, contentWidth, Config.showEffects ? buildEffectsStrip(minecraft) : EffectsStrip.EMPTY);
    }

    /**
     * Harmful effects are sorted first, then each group by registry id. The width sums, for each
     * entry, the icon, gap, text width and an 8 px spacer, then drops the trailing spacer: texts
     * of 40 and 30 px with 16 px icons give (16+2+40+8)+(16+2+30+8)-8 = 114.
     */
    private static EffectsStrip buildEffectsStrip(Minecraft minecraft) {
        if (minecraft.player == null || minecraft.player.getActiveEffects().isEmpty()) {
            return EffectsStrip.EMPTY;
        }
        float itemScale = HudMath.effectIconScale(Config.effectsIconScale);
        int iconWidth = HudMath.scaledSize(EFFECT_ICON_SIZE, itemScale);
        List<EffectEntry> entries = new ArrayList<>();
        // Sorting happens on a copy, so the player's own effect collection is not reordered.
        List<MobEffectInstance> sorted = new ArrayList<>(minecraft.player.getActiveEffects());
        sorted.sort(Comparator
                // Harmful effects first, then the rest; each group ordered by effect id.
                .comparingInt((MobEffectInstance effect) -> effect.getEffect().value().getCategory()
                        == MobEffectCategory.HARMFUL ? 0 : 1)
                .thenComparing(effect -> BuiltInRegistries.MOB_EFFECT.getKey(effect.getEffect().value()).toString()));
        for (MobEffectInstance effect : sorted) {
            entries.add(effectEntry(minecraft, effect));
        }
        int width = 0;
        for (EffectEntry entry : entries) {
            width += iconWidth + EFFECT_ICON_GAP + entry.textWidth() + 8;
        }
        if (!entries.isEmpty()) {
            width -= 8;
        }
        return new EffectsStrip(itemScale, entries, width);
    }

    /**
     * Label and duration are drawn on two rows, so the entry's text width is the wider of the two.
     */
    private static EffectEntry effectEntry(Minecraft minecraft, MobEffectInstance effect) {
        Component text = effectLabel(effect);
        Component duration = Component.literal(HudMath.formatEffectDuration(effect.getDuration()))
                .withStyle(ChatFormatting.GRAY);
        ItemStack icon = new ItemStack(Items.POTION);
        // A potion carrying only this effect serves as its icon.
        icon.set(DataComponents.POTION_CONTENTS,
                new PotionContents(Optional.empty(), Optional.empty(), List.of(effect)));
        return new EffectEntry(icon, text, duration, Math.max(minecraft.font.width(text), minecraft.font.width(duration)));
    }

    /**
     * The name is resolved to a plain string at build time. Amplifier 0 adds no numeral; amplifier
     * 1 appends the `enchantment.level.2` translation.
     */
    private static MutableComponent effectLabel(MobEffectInstance effect) {
        MutableComponent label = Component.literal(effect.getEffect().value().getDisplayName().getString())
                .withStyle(effectCategoryColor(effect));
        if (effect.getAmplifier() > 0) {
            label.append(Component.literal(" "))
                    .append(Component.translatable("enchantment.level." + (effect.getAmplifier() + 1)));
        }
        return label;
    }

    /**
     * Only harmful effects are red; beneficial and neutral ones share green.
     */
    private static ChatFormatting effectCategoryColor(MobEffectInstance effect) {
        return effect.getEffect().value().getCategory() == MobEffectCategory.HARMFUL
                ? ChatFormatting.RED : ChatFormatting.GREEN;
    }

    /**
     * Counts entities whose type category is `MONSTER`, taken from the level's rendering entity
     * list.
     */
    private static int hostileCount(ClientLevel level) {
        int hostile = 0;
        for (Entity entity : level.entitiesForRendering()) {
            if (entity.getType().getCategory() == MobCategory.MONSTER) {
                hostile++;
            }
        }
        return hostile;
    }

    /**
     * TPS is derived from the sampled MSPT. RAM use is total minus free heap, measured against the
     * JVM maximum.
     */
    private static Component buildPerformanceLine(Minecraft minecraft) {
        float mspt = sampleMspt(minecraft);
        float tps = HudMath.tpsFromMspt(mspt);
        Runtime runtime = Runtime.getRuntime();
        long used = runtime.totalMemory() - runtime.freeMemory();
        long max = runtime.maxMemory();
        return HudTemplate.apply(template(Config.performanceTemplate, "moreinformation.hud.template.performance"), Map.of(
                "tps", token(HudMath.formatOneDecimal(tps), tpsColor(tps)),
                "mspt", token(HudMath.formatOneDecimal(mspt), msptColor(mspt)),
                "ram", token(HudMath.formatRam(used, max), ramColor(used, max))));
    }

    /**
     * In singleplayer, the integrated server's average tick time is converted from nanoseconds to
     * milliseconds. Otherwise the game-time advance and the wall-clock nanoseconds since the last
     * sample go to `HudMath.estimateMspt`; a first sample or a non-positive estimate yields 50 ms.
     */
    private static float sampleMspt(Minecraft minecraft) {
        IntegratedServer server = minecraft.getSingleplayerServer();
        if (server != null) {
            return server.getAverageTickTimeNanos() / 1_000_000.0f;
        }
        long gameTime = minecraft.level.getGameTime();
        long now = System.nanoTime();
        float mspt = 50.0f;
        if (lastPerfGameTime != Long.MIN_VALUE) {
            float estimated = HudMath.estimateMspt(gameTime - lastPerfGameTime, now - lastPerfNanoTime);
            if (estimated > 0.0f) {
                mspt = estimated;
            }
        }
        // Every call moves the sample window forward, so each estimate covers roughly the span
        // since the previous fast update.
        lastPerfGameTime = gameTime;
        lastPerfNanoTime = now;
        return mspt;
    }

    /**
     * 19.5 TPS or more is green, 15 up to 19.5 is yellow, below 15 is red.
     */
    private static ChatFormatting tpsColor(float tps) {
        if (tps >= 19.5f) {
            return ChatFormatting.GREEN;
        }
        if (tps >= 15.0f) {
            return ChatFormatting.YELLOW;
        }
        return ChatFormatting.RED;
    }

    /**
     * 50 ms is one tick's budget at 20 TPS, so only ticks running over budget turn yellow, and
     * above 66 ms red.
     */
    private static ChatFormatting msptColor(float mspt) {
        if (mspt <= 50.0f) {
            return ChatFormatting.GREEN;
        }
        if (mspt <= 66.0f) {
            return ChatFormatting.YELLOW;
        }
        return ChatFormatting.RED;
    }

    /**
     * Under 70% of maximum heap is green, under 90% yellow, otherwise red.
     */
    private static ChatFormatting ramColor(long used, long max) {
        float percent = HudMath.percent(used, max);
        if (percent < 70.0f) {
            return ChatFormatting.GREEN;
        }
        if (percent < 90.0f) {
            return ChatFormatting.YELLOW;
        }
        return ChatFormatting.RED;
    }

    /**
     * The clock is wall-clock time formatted in the configured time zone, not in-game time.
     */
    private static Component buildPlayerLine(Minecraft minecraft) {
        return HudTemplate.apply(template(Config.playerTemplate, "moreinformation.hud.template.player"), Map.of(
                "player", token(minecraft.getUser().getName(), ChatFormatting.GREEN),
                "fps", token(String.valueOf(minecraft.getFps()), ChatFormatting.YELLOW),
                "clock", token(HudMath.formatClock(Instant.now(), Config.clockTimeZone), ChatFormatting.YELLOW)));
    }

    /**
     * Day ticks are shifted by 6000 because tick 0 is 06:00. Tick 1000 gives (7000*60)/1000 = 420
     * minutes, which is 07:00; tick 18000 wraps to 0, which is 00:00. Ticks below 12000 count as
     * daytime.
     */
    private static Component buildTimeLine(Level level) {
        long day = ClientCalendar.day(level);
        long dayTicks = Math.floorMod(level.getDayTime(), 24000L);
        long minutes = (Math.floorMod(dayTicks + 6000L, 24000L) * 60L) / 1000L;
        String time = String.format(Locale.ROOT, "%02d:%02d", minutes / 60L, minutes % 60L);
        String period = Component.translatable(dayTicks < 12000L
                ? "moreinformation.hud.daytime"
                : "moreinformation.hud.night").getString();
        String format = template(Config.timeTemplate, "moreinformation.hud.template.time");
        // With the moon phase on, a template without {phase} gets the moon template appended.
        if (Config.showMoon && !format.contains("{phase}")) {
            // The moon template is joined with two spaces.
            format = format + "  " + template(Config.moonTemplate, "moreinformation.hud.template.moon");
        }
        String phase = I18n.get("moreinformation.hud.moon_phase."
                + MOON_PHASES[Math.floorMod(level.getMoonPhase(), MOON_PHASES.length)]);
        return HudTemplate.apply(format, Map.of(
                "phase", token(phase, ChatFormatting.AQUA),
                "year", token(String.valueOf(HudMath.year(day)), ChatFormatting.YELLOW),
                "day", token(String.valueOf(HudMath.dayOfYear(day)), ChatFormatting.YELLOW),
                "time", token(time, ChatFormatting.YELLOW),
                "period", token(period, ChatFormatting.GREEN)));
    }

    /**
     * The dimension name comes from a `dimension.<namespace>.<path>` translation if one exists,
     * otherwise the raw id.
     */
    private static Component buildWorldLine(Minecraft minecraft) {
        Level level = minecraft.level;
        String dimension = translated(level.dimension().location(), "dimension");
        return HudTemplate.apply(template(Config.worldTemplate, "moreinformation.hud.template.world"), Map.of(
                "world", token(dimension, ChatFormatting.AQUA),
                "chunks", token(String.valueOf(level.getChunkSource().getLoadedChunksCount()), ChatFormatting.YELLOW)));
    }

    /**
     * Thunder takes precedence over rain. The default template depends on which of biome and
     * weather are enabled, but a configured biome template overrides all three cases.
     */
    private static Component buildBiomeLine(Minecraft minecraft, BlockPos pos, ResourceLocation biomeId) {
        Level level = minecraft.level;
        String weather = Component.translatable(level.isThundering() ? "moreinformation.hud.weather.thunder"
                : level.isRaining() ? "moreinformation.hud.weather.rain" : "moreinformation.hud.weather.clear").getString();
        String defaultKey = Config.showBiome && Config.showWeather
                ? "moreinformation.hud.template.biome_weather"
                : Config.showBiome ? "moreinformation.hud.template.biome" : "moreinformation.hud.template.weather";
        return HudTemplate.apply(template(Config.biomeTemplate, defaultKey), Map.of(
                "biome", token(biomeId == null ? "?" : translated(biomeId, "biome"), ChatFormatting.AQUA),
                "weather", token(weather, ChatFormatting.AQUA)));
    }

    /**
     * `{portal}` is appended when missing, so portal coordinates always show in the overworld and
     * the nether; in other dimensions the token is empty. Offsets use `floorMod`, so x = -1 gives
     * offset 15.
     */
    private static Component buildPositionLine(Level level, LocalPlayer player, BlockPos pos) {
        ChunkPos chunk = new ChunkPos(pos);
        String format = template(Config.positionTemplate, "moreinformation.hud.template.position");
        if (!format.contains("{portal}")) {
            format = format + "{portal}";
        }
        return HudTemplate.apply(format, Map.of(
                "block", token(pos.getX() + " " + pos.getY() + " " + pos.getZ(), ChatFormatting.YELLOW),
                "chunk", token(chunk.x + " " + chunk.z, ChatFormatting.YELLOW),
                "offset", token(Math.floorMod(pos.getX(), 16) + " " + Math.floorMod(pos.getY(), 16)
                        + " " + Math.floorMod(pos.getZ(), 16), ChatFormatting.YELLOW),
                "portal", token(portalCoordinates(level, pos), ChatFormatting.LIGHT_PURPLE),
                "facing", token(Component.translatable("moreinformation.hud.direction."
                        + player.getDirection().getName()).getString(), ChatFormatting.GREEN)));
    }

    /**
     * Passes 8 from the overworld and -8 from the nether to `HudMath.portalCoordinates`; every
     * other dimension gets an empty string.
     */
    private static String portalCoordinates(Level level, BlockPos pos) {
        if (level.dimension() == Level.OVERWORLD) {
            return portalText("nether", pos, 8);
        }
        if (level.dimension() == Level.NETHER) {
            return portalText("overworld", pos, -8);
        }
        return "";
    }

    private static String portalText(String dimensionKey, BlockPos pos, int divisor) {
        // The leading space separates the portal text from whatever precedes it in the template.
        return " " + Component.translatable("moreinformation.hud.position." + dimensionKey).getString()
                + " " + HudMath.portalCoordinates(pos.getX(), pos.getY(), pos.getZ(), divisor);
    }

    private static Component buildLightLine(Level level, BlockPos pos) {
        int sky = level.getBrightness(LightLayer.SKY, pos);
        int block = level.getBrightness(LightLayer.BLOCK, pos);
        // A sky darkening of 0 makes the combined value ignore time of day: it is the larger of
        // raw sky and block light.
        int combined = level.getChunkSource().getLightEngine().getRawBrightness(pos, 0);
        return HudTemplate.apply(template(Config.lightTemplate, "moreinformation.hud.template.light"), Map.of(
                "light", token(String.valueOf(combined), ChatFormatting.YELLOW),
                "sky", token(String.valueOf(sky), ChatFormatting.YELLOW),
                "block", token(String.valueOf(block), ChatFormatting.YELLOW)));
    }

    /**
     * For `minecraft:plains` with type "biome", the key is `biome.minecraft.plains`; without a
     * translation, the raw `minecraft:plains` is shown.
     */
    private static String translated(ResourceLocation id, String type) {
        String key = type + "." + id.getNamespace() + "." + id.getPath();
        return I18n.exists(key) ? Component.translatable(key).getString() : id.toString();
    }

    /**
     * A null or blank configured template falls back to the translation of the default key.
     */
    private static String template(String configured, String defaultKey) {
        return configured == null || configured.isBlank() ? I18n.get(defaultKey) : configured;
    }

    private static HudTemplate.Token token(String text, ChatFormatting color) {
        return new HudTemplate.Token(text, color);
    }

    /**
     * Icon level -1 means no latency, which is only relevant for the network icon.
     */
    private static HudLine emptyLine(HudIcon icon) {
        return new HudLine(Component.empty(), icon, ItemStack.EMPTY, -1);
    }

    private static HudLine hudLine(HudIcon icon, Component text) {
        return new HudLine(text, icon, ItemStack.EMPTY, -1);
    }

    private static HudLine hudLine(HudIcon icon, Component text, int iconLevel) {
        return new HudLine(text, icon, ItemStack.EMPTY, iconLevel);
    }

    /**
     * A null or empty result produces no lines. The icon is copied once and that copy is shared by
     * all of the provider's lines. A null `HudIcon` marks these as provider lines, so `renderIcon`
     * draws the custom stack.
     */
    private static List<HudLine> toProviderLines(HudInfoProvider provider, List<Component> components) {
        if (components == null || components.isEmpty()) return List.of();
        ItemStack icon = provider.icon();
        if (icon == null) icon = ItemStack.EMPTY;
        ItemStack snapshotIcon = icon.copy();
        return components.stream().map(component -> new HudLine(component, null, snapshotIcon, -1)).toList();
    }

    /**
     * Covers layout settings such as position, offsets and scale as well as content settings, so
     * any of them forces the full refresh in `onClientTick`.
     */
    private static int configHash() {
        return Objects.hash(Config.hudEnabled, Config.hudPosition, Config.hudOffsetX,
                Config.hudOffsetY, Config.hudScale, Config.showPerformance, Config.showPlayer,
                Config.showTime, Config.showWorld, Config.showBiome, Config.showWeather,
                Config.showEntities, Config.showPosition, Config.showLight, Config.showMoon,
                Config.showEffects, Config.showHostile, Config.effectsIconScale, Config.performanceTemplate,
                Config.playerTemplate, Config.timeTemplate, Config.worldTemplate,
                Config.biomeTemplate, Config.entitiesTemplate, Config.positionTemplate,
                Config.lightTemplate, Config.moonTemplate, Config.hostileTemplate,
                Config.integrationsEnabled,
                Config.showEclipticSeasons, Config.showTerraFirmaCraft, Config.showL2Hostility,
                Config.showProjectE, Config.showNaturesCompass, Config.showExplorersCompass,
                Config.showNaturesAura, Config.clockTimeZone);
    }

    /**
     * Called when no level or player exists. It clears world-bound caches and the calendar;
     * schedules, `clientTick` and `lastConfigHash` are left alone.
     */
    private static void resetWorldState() {
        ClientCalendar.disconnect();
        lastWorld = null;
        lastBiomePos = null;
        lastBiomeId = null;
        lastRaining = false;
        lastThundering = false;
        lastPerfGameTime = Long.MIN_VALUE;
        lastShiftDown = false;
        providerNextTicks.clear();
        providerLineCache.clear();
        providerErrorLogged.clear();
    }

    @SubscribeEvent
    public static void render(RenderGuiEvent.Post event) {
        Minecraft minecraft = Minecraft.getInstance();
        GuiGraphics graphics = event.getGuiGraphics();
        int screenWidth = minecraft.getWindow().getGuiScaledWidth();
        int screenHeight = minecraft.getWindow().getGuiScaledHeight();

        if (!Config.hudEnabled || minecraft.options.hideGui || minecraft.getDebugOverlay().showDebugScreen()
                || snapshot.isEmpty()) {
            return;
        }

        HudSnapshot current = snapshot;
        List<HudLine> lines = current.lines();
        // Effects are not drawn while a container screen is open, but their space is still
        // reserved below.
        EffectsStrip effects = containerScreenOpen() ? EffectsStrip.EMPTY : current.effects();
        int iconWidth = HudMath.scaledSize(EFFECT_ICON_SIZE, HudMath.effectIconScale(Config.effectsIconScale));
        int rowHeight = HudMath.effectRowHeight(iconWidth, LINE_HEIGHT, EFFECT_ICON_GAP);
        // With effects enabled, the content is assumed at least `iconWidth + 118` wide, and two
        // effect rows are added to the height used when fitting the scale.
        int minimumWidth = Config.showEffects ? Math.max(current.contentWidth(), iconWidth + 118) : current.contentWidth();
        float scale = HudMath.fitScale(Config.hudScale, minimumWidth,
                lines.size() * LINE_HEIGHT + (Config.showEffects ? 2 * rowHeight : 0), screenWidth, screenHeight);
        HudMath.EffectLayout effectLayout = HudMath.effectLayout(effects.entries().size(),
                (int) (screenWidth / scale), iconWidth, rowHeight);
        // The reserved layout does not depend on how many effects are active, so text lines start
        // at the same y whether or not any effects are present.
        HudMath.EffectLayout reservedLayout = HudMath.reservedEffectLayout(Config.showEffects,
                (int) (screenWidth / scale), iconWidth, rowHeight);
        int contentWidth = Math.max(current.contentWidth(), reservedLayout.width());
        int effectsHeight = reservedLayout.height();
        int contentHeight = effectsHeight + lines.size() * LINE_HEIGHT;
        int scaledWidth = HudMath.scaledSize(contentWidth, scale);
        int scaledHeight = HudMath.scaledSize(contentHeight, scale);
        // The anchor is computed from the configured corner, then the configured offset is
        // applied, both in screen pixels using the scaled size.
        int x = HudMath.placedX(HudMath.anchorX(HudMath.hudRight(Config.hudPosition), screenWidth, scaledWidth, START_X), Config.hudOffsetX, screenWidth, scaledWidth);
        int y = HudMath.placedY(HudMath.anchorY(HudMath.hudVertical(Config.hudPosition), screenHeight, scaledHeight, START_Y), Config.hudOffsetY, screenHeight, scaledHeight);

        // After the translate and scale, everything is drawn in unscaled content coordinates
        // relative to the HUD origin.
        graphics.pose().pushPose();
        graphics.pose().translate(x, y, 0.0f);
        graphics.pose().scale(scale, scale, 1.0f);

        if (Config.showEffects && !effects.isEmpty()) {
            renderEffectsLine(minecraft, graphics, effects, effectLayout);
        }

        int lineY = effectsHeight;
        for (HudLine line : lines) {
            renderIcon(minecraft, graphics, line.icon(), line.customIcon(), line.iconLevel(), 0, lineY);
            // Icons sit at x 0 and text at `START_X + 10` = 14, matching the width margin added in
            // `rebuildSnapshot`.
            graphics.drawString(minecraft.font, line.text(), START_X + 10, lineY, WHITE, true);
            lineY += LINE_HEIGHT;
        }

        graphics.pose().popPose();
    }

    private static int effectsLineHeight(EffectsStrip effects) {
        int iconHeight = HudMath.scaledSize(EFFECT_ICON_SIZE, effects.itemScale());
        return HudMath.effectRowHeight(iconHeight, LINE_HEIGHT, EFFECT_ICON_GAP);
    }

    /**
     * Places effect entries in a grid: column `index % columns`, row `index / columns`. With 3
     * columns, entry 4 goes to column 1, row 1, at x = slotWidth + 8. Each slot is at least 20 px
     * tall, and the icon is centred vertically in it.
     */
    private static void renderEffectsLine(Minecraft minecraft, GuiGraphics graphics, EffectsStrip effects,
                                          HudMath.EffectLayout layout) {
        int iconWidth = HudMath.scaledSize(EFFECT_ICON_SIZE, effects.itemScale());
        int iconHeight = HudMath.scaledSize(EFFECT_ICON_SIZE, effects.itemScale());
        int rowHeight = effectsLineHeight(effects);
        for (int index = 0; index < layout.visible(); index++) {
            EffectEntry entry = effects.entries().get(index);
            int cursorX = index % layout.columns() * (layout.slotWidth() + 8);
            int rowY = index / layout.columns() * rowHeight;
            int slotHeight = Math.max(iconHeight, LINE_HEIGHT * 2);
            graphics.pose().pushPose();
            graphics.pose().translate(cursorX, rowY + (slotHeight - iconHeight) / 2.0f, 0.0f);
            graphics.pose().scale(effects.itemScale(), effects.itemScale(), 1.0f);
            graphics.renderFakeItem(entry.stack(), 0, 0);
            graphics.pose().popPose();
            int textX = cursorX + iconWidth + EFFECT_ICON_GAP;
            int textY = rowY + (slotHeight - LINE_HEIGHT * 2) / 2;
            // Clamped to 0 so a slot narrower than the icon does not give a negative width.
            int labelWidth = Math.max(0, layout.slotWidth() - iconWidth - EFFECT_ICON_GAP);
            Component label = entry.text();
            // Labels wider than the slot are cut and end in an ellipsis.
            if (minecraft.font.width(label) > labelWidth) {
                // The cut label is rebuilt from plain text and keeps only the top-level style of
                // the original component.
                label = Component.literal(minecraft.font.plainSubstrByWidth(label.getString(),
                        Math.max(0, labelWidth - minecraft.font.width("..."))) + "...").withStyle(entry.text().getStyle());
            }
            graphics.drawString(minecraft.font, label, textX, textY, WHITE, true);
            graphics.drawString(minecraft.font, entry.duration(), textX, textY + LINE_HEIGHT, WHITE, true);
        }
        // The "+N" count for entries that do not fit is drawn after the last column, centred in
        // the second row.
        if (layout.hidden() > 0) {
            int overflowX = layout.columns() * (layout.slotWidth() + 8);
            graphics.drawString(minecraft.font, "+" + layout.hidden(), overflowX,
                    rowHeight + (rowHeight - LINE_HEIGHT) / 2, WHITE, true);
        }
    }

    /**
     * Lines with neither a built-in nor a custom icon get no icon. The network line gets a 10x8
     * ping sprite; others draw an item at half scale, so a 16 px item takes 8 px.
     */
    private static void renderIcon(Minecraft minecraft, GuiGraphics graphics, HudIcon icon,
                                   ItemStack customIcon, int iconLevel, int x, int y) {
        if (icon == null && (customIcon == null || customIcon.isEmpty())) {
            return;
        }
        if (icon == HudIcon.NETWORK) {
            // The network line shows the vanilla ping sprite for the latency.
            graphics.blitSprite(pingSprite(iconLevel), x, y + 1, 10, 8);
            return;
        }
        graphics.pose().pushPose();
        graphics.pose().translate(x, y + 1, 0);
        graphics.pose().scale(0.5f, 0.5f, 1.0f);
        graphics.renderFakeItem(icon == null ? customIcon : icon.createStack(), 0, 0);
        graphics.pose().popPose();
    }

    /**
     * Latency in milliseconds: negative is unknown, under 150 is five bars, and each higher band
     * loses a bar, so 200 ms shows four.
     */
    private static ResourceLocation pingSprite(int latency) {
        if (latency < 0) {
            return PING_UNKNOWN;
        }
        if (latency < 150) {
            return PING_5;
        }
        if (latency < 300) {
            return PING_4;
        }
        if (latency < 600) {
            return PING_3;
        }
        if (latency < 1000) {
            return PING_2;
        }
        return PING_1;
    }
}
