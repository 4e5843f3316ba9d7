/*
 * Registers, at most once, a fixed set of HUD info providers that read live data from optional
 * mods through reflection and turn it into one styled chat line each. Every provider asks the
 * nested Reflection helper for values by trying lists of candidate class, method and field names.
 * Reflection returns the shared MISSING sentinel on any failure, so a provider compares against it
 * and returns an empty list when nothing could be read. The shared helpers label, value, display
 * and formatNumber turn the reflected objects into white labels followed by coloured literal
 * values. The static registered flag is the only state shared across providers.
 */
package com.norrilin.moreinformation.client;

import com.norrilin.moreinformation.api.HudContext;
import com.norrilin.moreinformation.api.HudInfoProvider;
import com.norrilin.moreinformation.api.HudInfoRegistry;
import com.norrilin.moreinformation.client.compat.neovitae.NeoVitaeProvider;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ChunkPos;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.fml.ModList;

/**
 * Bundled HUD adapters for optional mods. The adapters reach each mod's API through reflection.
 */
@OnlyIn(Dist.CLIENT)
final class CompatProviders {
    /**
     * Set by the first register() call so later calls add no duplicate providers.
     */
    private static boolean registered;

    private CompatProviders() {
    }

    /**
     * Adds the providers to HudInfoRegistry in the order written; each provider also reports its
     * own order() value.
     */
    static void register() {
        if (registered) {
            return;
        }
        // The flag is set before any provider is built, so a second call returns early even if the
        // first one throws partway through the list.
        registered = true;
        HudInfoRegistry.register(new EclipticSeasonsProvider());
        HudInfoRegistry.register(new TerraFirmaCraftProvider());
        HudInfoRegistry.register(new L2HostilityProvider());
        HudInfoRegistry.register(new ProjectEProvider());
        HudInfoRegistry.register(new NaturesAuraProvider());
        // One generic compass provider, configured only by the candidate item ids, owner classes,
        // accessor names, data-component field names and the two translation prefixes passed here.
        HudInfoRegistry.register(new CompassSearchProvider(
                "naturescompass", "search", 200, List.of("naturescompass"),
                List.of(itemId("naturescompass", "naturescompass")),
                List.of("com.chaosthedude.naturescompass.NaturesCompass",
                        "com.chaosthedude.naturescompass.items.NaturesCompassItem"),
                "BiomeKey", List.of("getBiomeKey"), List.of("getFoundBiomeX", "getFoundX"),
                List.of("getFoundBiomeZ", "getFoundZ"), List.of("BIOME_ID"),
                List.of("FOUND_X", "FOUND_X_COMPONENT"), List.of("FOUND_Z", "FOUND_Z_COMPONENT"),
                "string.naturescompass", "moreinformation.integration.natures_compass"));
        // Same provider class as above; it accepts items from two mod ids and lists component
        // field names in the opposite preference order.
        HudInfoRegistry.register(new CompassSearchProvider(
                "explorerscompass", "search", 210,
                List.of("explorerscompass", "explorerscompassedited"),
                List.of(itemId("explorerscompass", "explorerscompass"),
                        itemId("explorerscompassedited", "explorerscompass"),
                        itemId("explorerscompassedited", "explorerscompassedited")),
                List.of("com.chaosthedude.explorerscompass.ExplorersCompass",
                        "com.chaosthedude.explorerscompass.items.ExplorersCompassItem"),
                "StructureKey", List.of("getStructureKey"),
                List.of("getFoundStructureX", "getFoundX"),
                List.of("getFoundStructureZ", "getFoundZ"),
                List.of("STRUCTURE_ID_COMPONENT", "STRUCTURE_ID"),
                List.of("FOUND_X_COMPONENT", "FOUND_X"),
                List.of("FOUND_Z_COMPONENT", "FOUND_Z"),
                "string.explorerscompass", "moreinformation.integration.explorers_compass"));
        HudInfoRegistry.register(new NeoVitaeProvider());
    }

    private static ResourceLocation itemId(String namespace, String path) {
        return ResourceLocation.fromNamespaceAndPath(namespace, path);
    }

    /**
     * Shows the current season and solar term; either part is shown on its own when the other
     * cannot be read.
     */
    private static final class EclipticSeasonsProvider implements HudInfoProvider {
        private static final ResourceLocation ID = ResourceLocation.fromNamespaceAndPath("eclipticseasons", "season");
        @Override public ResourceLocation id() { return ID; }
        @Override public String requiredModId() { return "eclipticseasons"; }
        @Override public int order() { return 100; }
        @Override public int refreshIntervalTicks() { return 40; }
        @Override public ItemStack icon() { return modIcon("eclipticseasons", "calendar", Items.SUNFLOWER); }

        @Override
        public List<Component> collect(HudContext context) {
            // Pool of context values; the reflective call picks from it whichever arguments each
            // candidate method's parameter types need.
            Object[] args = arguments(context);
            List<String> classes = List.of("com.teamtea.eclipticseasons.api.EclipticSeasonsApi",
                    "com.teamtea.eclipticseasons.api.SeasonApi",
                    "com.teamtea.eclipticseasons.common.core.SeasonManager");
            // Each call tries every listed class in turn, first as a static method and then on a
            // singleton instance, and yields MISSING if none works.
            Object season = Reflection.staticCall(classes, List.of("getSeason", "getCurrentSeason", "season"), args);
            Object term = Reflection.staticCall(classes, List.of("getSolarTerm", "getCurrentSolarTerm", "getTerm", "solarTerm"), args);
            // The line is dropped only when both lookups fail; one missing part just leaves its
            // label out.
            if (season == Reflection.MISSING && term == Reflection.MISSING) {
                return List.of();
            }
            // The label is a translatable key, while the reflected value is appended as a literal
            // via display().
            MutableComponent line = label("moreinformation.integration.ecliptic_seasons");
            if (season != Reflection.MISSING) {
                line.append(label("moreinformation.integration.season"))
                        .append(value(display(season), ChatFormatting.GREEN));
            }
            if (term != Reflection.MISSING) {
                line.append(label("moreinformation.integration.solar_term"))
                        .append(value(display(term), ChatFormatting.AQUA));
            }
            return List.of(line);
        }
    }

    /**
     * Shows average rainfall and current temperature at the player's block, formatted to two
     * decimals.
     */
    private static final class TerraFirmaCraftProvider implements HudInfoProvider {
        private static final ResourceLocation ID = ResourceLocation.fromNamespaceAndPath("tfc", "climate");
        @Override public ResourceLocation id() { return ID; }
        @Override public String requiredModId() { return "tfc"; }
        @Override public int order() { return 120; }
        @Override public ItemStack icon() { return modIcon("tfc", "wooden_bucket", Items.WATER_BUCKET); }

        @Override
        public List<Component> collect(HudContext context) {
            // Only these two arguments are offered, so candidate methods needing anything else are
            // skipped by mapArguments.
            Object[] args = {context.level(), context.player().blockPosition()};
            Object rainfall = Reflection.staticCall(List.of("net.dries007.tfc.util.climate.Climate"),
                    List.of("getAverageRainfall", "getRainfall"), args);
            Object temperature = Reflection.staticCall(List.of("net.dries007.tfc.util.climate.Climate"),
                    List.of("getInstantTemperature", "getTemperature"), args);
            if (rainfall == Reflection.MISSING && temperature == Reflection.MISSING) {
                return List.of();
            }
            MutableComponent line = label("moreinformation.integration.tfc");
            if (rainfall != Reflection.MISSING) {
                line.append(label("moreinformation.integration.rainfall"))
                        .append(value(formatNumber(rainfall), ChatFormatting.AQUA))
                        .append(label("moreinformation.integration.rainfall.unit"));
            }
            // Units come from their own translation keys, appended after the number.
            if (temperature != Reflection.MISSING) {
                line.append(label("moreinformation.integration.tfc_temperature"))
                        .append(value(formatNumber(temperature), ChatFormatting.YELLOW))
                        .append(label("moreinformation.integration.temperature.unit"));
            }
            return List.of(line);
        }
    }

    /**
     * Shows the player's hostility level, the level of the section the player stands in, and the
     * configured maximum; the line appears if any one of the three is known.
     */
    private static final class L2HostilityProvider implements HudInfoProvider {
        private static final ResourceLocation ID = ResourceLocation.fromNamespaceAndPath("l2hostility", "hostility");
        @Override public ResourceLocation id() { return ID; }
        @Override public String requiredModId() { return "l2hostility"; }
        @Override public int order() { return 130; }
        @Override public int refreshIntervalTicks() { return 40; }
        @Override public ItemStack icon() { return modIcon("l2hostility", "hostility_orb", Items.NETHER_STAR); }

        @Override
        public List<Component> collect(HudContext context) {
            Object playerData = playerDifficulty(context.player());
            Object current = playerLevel(playerData, context.player());
            // unwrap turns an Optional or Optional-like result into its content, or MISSING when
            // it is empty.
            Object section = Reflection.unwrap(Reflection.staticCall(
                    List.of("dev.xkmc.l2hostility.content.capability.chunk.SectionDifficulty",
                            "dev.xkmc.l2hostility.content.capability.chunk.ChunkDifficulty"),
                    List.of("sectionAt", "at", "get"), new Object[]{context.level(), context.player().blockPosition()}));
            // instanceCall on a MISSING section simply yields MISSING, so the chain needs no null
            // checks between steps.
            Object editor = Reflection.instanceCall(section, List.of("getLevelEditor"),
                    context.level(), context.player().blockPosition());
            Object chunk = Reflection.instanceCall(editor, List.of("getTotal"));
            // Falls back to reading a level directly from the section when there is no editor
            // total.
            if (chunk == Reflection.MISSING) {
                chunk = Reflection.instanceCall(section, List.of("getLevel", "getTotal", "getDifficulty"));
            }
            Object maximum = maxPlayerLevel();
            if (current == Reflection.MISSING && chunk == Reflection.MISSING && maximum == Reflection.MISSING) {
                return List.of();
            }
            MutableComponent line = label("moreinformation.integration.l2_hostility");
            if (current != Reflection.MISSING) {
                line.append(label("moreinformation.integration.current_hostility"))
                        .append(value(display(current), ChatFormatting.RED));
            }
            if (chunk != Reflection.MISSING) {
                line.append(label("moreinformation.integration.chunk_hostility"))
                        .append(value(display(chunk), ChatFormatting.GOLD));
            }
            if (maximum != Reflection.MISSING) {
                line.append(label("moreinformation.integration.max_hostility"))
                        .append(value(display(maximum), ChatFormatting.DARK_RED));
            }
            return List.of(line);
        }

        /**
         * Tries four routes in order and returns the first that yields data: an attachment token's
         * type holder, the player's attachment data, a static HOLDER field, and finally a static
         * get(player).
         */
        private static Object playerDifficulty(LocalPlayer player) {
            Object token = Reflection.classField("dev.xkmc.l2hostility.init.registrate.LHMiscs", "PLAYER");
            Object holder = Reflection.instanceCall(token, List.of("type"));
            // getOrCreate and getExisting may return an Optional, hence the unwrap before the
            // MISSING check.
            Object data = Reflection.unwrap(Reflection.instanceCall(holder, List.of("getOrCreate", "getExisting"), player));
            if (data != Reflection.MISSING) {
                return data;
            }
            // Second route: the token's get() is passed to the player's own getData or
            // getExistingData.
            Object attachment = Reflection.instanceCall(token, List.of("get"));
            data = Reflection.instanceCall(player, List.of("getData", "getExistingData"), attachment);
            if (data != Reflection.MISSING) {
                return data;
            }
            holder = Reflection.classField(
                    "dev.xkmc.l2hostility.content.capability.player.PlayerDifficulty", "HOLDER");
            data = Reflection.instanceCall(holder, List.of("get", "getOrCreate"), player);
            if (data != Reflection.MISSING) {
                return data;
            }
            // The last route's result is returned as is, which may itself be MISSING.
            return Reflection.staticCall(List.of("dev.xkmc.l2hostility.content.capability.player.PlayerDifficulty"),
                    List.of("get"), new Object[]{player});
        }

        /**
         * Prefers the editor's total; otherwise reads getLevel and, if that object itself has
         * getLevel or getValue, returns that inner number instead.
         */
        private static Object playerLevel(Object playerData, LocalPlayer player) {
            Object editor = Reflection.instanceCall(playerData, List.of("getLevelEditor"), player);
            Object total = Reflection.instanceCall(editor, List.of("getTotal", "getBase"));
            if (total != Reflection.MISSING) {
                return total;
            }
            // getLevel is tried first with the player argument and then with none.
            Object difficulty = Reflection.instanceCall(playerData, List.of("getLevel"), player);
            if (difficulty == Reflection.MISSING) {
                difficulty = Reflection.instanceCall(playerData, List.of("getLevel"));
            }
            Object current = Reflection.instanceCall(difficulty, List.of("getLevel", "getValue"));
            // If the difficulty object has no inner level accessor, it is shown itself through
            // display().
            return current == Reflection.MISSING ? difficulty : current;
        }

        /**
         * Checks the SERVER config holder before COMMON and returns the first maxPlayerLevel value
         * whose get() succeeds.
         */
        private static Object maxPlayerLevel() {
            for (String field : List.of("SERVER", "COMMON")) {
                Object config = Reflection.classField("dev.xkmc.l2hostility.init.data.LHConfig", field);
                Object maxValue = Reflection.instanceField(config, "maxPlayerLevel");
                Object maximum = Reflection.instanceCall(maxValue, List.of("get"));
                if (maximum != Reflection.MISSING) {
                    return maximum;
                }
            }
            return Reflection.MISSING;
        }
    }

    /**
     * Shows the player's EMC; only a BigInteger result is accepted, anything else hides the line.
     */
    private static final class ProjectEProvider implements HudInfoProvider {
        private static final ResourceLocation ID = ResourceLocation.fromNamespaceAndPath("projecte", "emc");
        @Override public ResourceLocation id() { return ID; }
        @Override public String requiredModId() { return "projecte"; }
        @Override public int order() { return 140; }
        @Override public ItemStack icon() { return modIcon("projecte", "philosophers_stone", Items.ENDER_PEARL); }

        @Override
        public List<Component> collect(HudContext context) {
            Object emc = readEmc(context);
            if (emc instanceof BigInteger value) {
                return List.of(label("moreinformation.integration.projecte")
                        .append(value(HudMath.formatEmc(value, !Screen.hasShiftDown()), ChatFormatting.GOLD)));
            }
            return List.of();
        }

        /**
         * First reads EMC through the player's knowledge capability; if that does not give a
         * BigInteger, asks a transmutation proxy for the knowledge provider keyed by the player's
         * UUID.
         */
        private static Object readEmc(HudContext context) {
            Object capability = Reflection.classField(
                    "moze_intel.projecte.api.capabilities.PECapabilities", "KNOWLEDGE_CAPABILITY");
            Object provider = Reflection.unwrap(Reflection.instanceCall(context.player(),
                    List.of("getCapability"), capability));
            Object emc = Reflection.instanceCall(provider, List.of("getEmc"));
            if (emc instanceof BigInteger) {
                return emc;
            }
            // The proxy comes from a static INSTANCE field, or else from a static
            // getTransmutationProxy().
            Object proxy = Reflection.classField(
                    "moze_intel.projecte.api.proxy.ITransmutationProxy", "INSTANCE");
            if (proxy == Reflection.MISSING) {
                proxy = Reflection.staticCall(List.of("moze_intel.projecte.api.ProjectEAPI"),
                        List.of("getTransmutationProxy"), new Object[0]);
            }
            provider = Reflection.instanceCall(proxy, List.of("getKnowledgeProviderFor"), context.player().getUUID());
            emc = Reflection.instanceCall(provider, List.of("getEmc"));
            // The final type check keeps non-BigInteger results out, so collect only ever sees a
            // BigInteger or MISSING.
            return emc instanceof BigInteger ? emc : Reflection.MISSING;
        }
    }

    /**
     * Shows aura around the player as a grouped number plus a percentage of twice the default
     * aura.
     */
    private static final class NaturesAuraProvider implements HudInfoProvider {
        private static final ResourceLocation ID = ResourceLocation.fromNamespaceAndPath("naturesaura", "aura");
        /**
         * Block radius passed to the aura lookup together with the level and the player's
         * position.
         */
        private static final int DEFAULT_RADIUS = 35;
        @Override public ResourceLocation id() { return ID; }
        @Override public String requiredModId() { return "naturesaura"; }
        @Override public int order() { return 150; }
        @Override public ItemStack icon() { return modIcon("naturesaura", "gold_leaf", Items.OAK_LEAVES); }

        @Override
        public List<Component> collect(HudContext context) {
            Object[] args = {context.level(), context.player().blockPosition(), DEFAULT_RADIUS};
            Object aura = Reflection.staticCall(List.of("de.ellpeck.naturesaura.api.aura.chunk.IAuraChunk"),
                    List.of("triangulateAuraInArea"), args);
            // Falls back to the plain area lookup whenever triangulation gives no Number.
            if (!(aura instanceof Number)) {
                aura = Reflection.staticCall(List.of("de.ellpeck.naturesaura.api.aura.chunk.IAuraChunk"),
                        List.of("getAuraInArea"), args);
            }
            if (aura instanceof Number number) {
                int current = number.intValue();
                // The full-scale value is twice the default; with the built-in default of
                // 1,000,000 that is 2,000,000, so an aura of 1,500,000 gives 75 percent and shows
                // in aqua.
                int full = defaultAura() * 2;
                // Guards against division by zero if a read default is zero or negative; the
                // percent is then 0.
                int percent = full > 0 ? Math.round(current * 100.0F / full) : 0;
                return List.of(label("moreinformation.integration.natures_aura")
                        .append(value(HudMath.groupDigits(String.valueOf(current)) + " (" + percent + "%)",
                                auraColor(percent))));
            }
            return List.of();
        }

        /**
         * Reads the mod's DEFAULT_AURA constant, or uses 1,000,000 when it cannot be read or is
         * not a Number.
         */
        private static int defaultAura() {
            Object value = Reflection.classField("de.ellpeck.naturesaura.api.aura.chunk.IAuraChunk", "DEFAULT_AURA");
            return value instanceof Number number ? number.intValue() : 1_000_000;
        }

        /**
         * Thresholds are checked top down: 75 and above aqua, 40 to 74 green, 20 to 39 yellow,
         * below 20 red.
         */
        private static ChatFormatting auraColor(int percent) {
            if (percent >= 75) return ChatFormatting.AQUA;
            if (percent >= 40) return ChatFormatting.GREEN;
            if (percent >= 20) return ChatFormatting.YELLOW;
            return ChatFormatting.RED;
        }
    }

    /**
     * Shows the state of a compass held in either hand, its target, and depending on state the
     * search radius, the found coordinates with distance, or the sample count.
     */
    private static final class CompassSearchProvider implements HudInfoProvider {
        /**
         * State numbers compared against what stateId or the state component yields; 0 also
         * results when nothing can be read, which hides the line.
         */
        private static final int INACTIVE = 0;
        private static final int SEARCHING = 1;
        private static final int FOUND = 2;
        private static final int NOT_FOUND = 3;

        private final ResourceLocation id;
        private final List<String> modIds;
        private final List<ResourceLocation> itemIds;
        private final List<String> ownerClasses;
        private final String targetKey;
        private final String[] targetMethods;
        private final String[] foundXMethods;
        private final String[] foundZMethods;
        private final String[] targetComponents;
        private final String[] foundXComponents;
        private final String[] foundZComponents;
        /**
         * Translation key prefix of the compass mod itself, tried before fallbackPrefix.
         */
        private final String foreignPrefix;
        private final String fallbackPrefix;
        private final int order;

        private CompassSearchProvider(String namespace, String path, int order, List<String> modIds,
                                      List<ResourceLocation> itemIds, List<String> ownerClasses,
                                      String targetKey, List<String> targetMethods,
                                      List<String> foundXMethods, List<String> foundZMethods,
                                      List<String> targetComponents, List<String> foundXComponents,
                                      List<String> foundZComponents, String foreignPrefix,
                                      String fallbackPrefix) {
            this.id = itemId(namespace, path);
            this.modIds = modIds;
            this.itemIds = itemIds;
            this.ownerClasses = ownerClasses;
            this.targetKey = targetKey;
            // Name lists are kept as arrays because intValue and component take String arrays or
            // varargs.
            this.targetMethods = targetMethods.toArray(String[]::new);
            this.foundXMethods = foundXMethods.toArray(String[]::new);
            this.foundZMethods = foundZMethods.toArray(String[]::new);
            this.targetComponents = targetComponents.toArray(String[]::new);
            this.foundXComponents = foundXComponents.toArray(String[]::new);
            this.foundZComponents = foundZComponents.toArray(String[]::new);
            this.foreignPrefix = foreignPrefix;
            this.fallbackPrefix = fallbackPrefix;
            this.order = order;
        }

        @Override public ResourceLocation id() { return id; }
        /**
         * Returns the first listed mod id that is loaded; if none is loaded, the first entry is
         * returned.
         */
        @Override public String requiredModId() {
            for (String modId : modIds) {
                if (ModList.get().isLoaded(modId)) {
                    return modId;
                }
            }
            return modIds.get(0);
        }
        @Override public int order() { return order; }
        @Override public int refreshIntervalTicks() { return 5; }

        @Override
        public ItemStack icon() {
            Minecraft minecraft = Minecraft.getInstance();
            if (minecraft.player != null) {
                ItemStack held = heldCompass(minecraft.player);
                if (!held.isEmpty()) {
                    return held.copy();
                }
            }
            for (ResourceLocation itemId : itemIds) {
                // An unknown id resolves to air in the item registry, which is how a missing item
                // is detected here.
                Item item = BuiltInRegistries.ITEM.get(itemId);
                if (item != Items.AIR) {
                    return new ItemStack(item);
                }
            }
            return new ItemStack(Items.COMPASS);
        }

        @Override
        public List<Component> collect(HudContext context) {
            ItemStack stack = heldCompass(context.player());
            if (stack.isEmpty()) {
                return List.of();
            }
            // Any state that cannot be read becomes 0, the same as INACTIVE, so the line is
            // hidden.
            int state = compassState(stack);
            if (state == INACTIVE) {
                return List.of();
            }
            // targetKey selects the description-id type and the label: "BiomeKey" means biome, any
            // other key means structure.
            String target = namedTarget(targetValue(stack), targetKey.equals("BiomeKey") ? "biome" : "structure");
            // Each label goes through translate(), whose last resort is the literal fallback text
            // given here.
            MutableComponent line = value(translate("status", "\u72b6\u6001") + "\uff1a", ChatFormatting.WHITE)
                    .append(value(statusText(state), ChatFormatting.YELLOW))
                    .append(value("  " + translate(targetKey.equals("BiomeKey") ? "biome" : "structure",
                            targetKey.equals("BiomeKey") ? "\u751f\u7269\u7fa4\u7cfb" : "\u7ed3\u6784") + "\uff1a",
                            ChatFormatting.WHITE))
                    .append(value(target, ChatFormatting.AQUA));

            // The radius is shown while searching and after a failed search; when it cannot be
            // read intValue gives 0.
            if (state == SEARCHING || state == NOT_FOUND) {
                line.append(value("  " + translate("radius", "\u534a\u5f84") + "\uff1a", ChatFormatting.WHITE))
                        .append(value(String.valueOf(intValue(stack, new String[]{"getSearchRadius"},
                                "SEARCH_RADIUS", "SEARCH_RADIUS_COMPONENT")), ChatFormatting.YELLOW));
            }

            // Coordinates are shown only after a find, and only when the compass allows them; an
            // unreadable flag counts as true.
            if (state == FOUND && booleanValue(stack, "shouldDisplayCoordinates",
                    new String[]{"DISPLAY_COORDS", "DISPLAY_COORDS_COMPONENT"}, true)) {
                int x = intValue(stack, foundXMethods, foundXComponents);
                int z = intValue(stack, foundZMethods, foundZComponents);
                BlockPos pos = context.player().blockPosition();
                // The found point is put at the player's own Y, so this is horizontal distance;
                // for example the player at x 10, z 0 and a find at 40, 40 gives 30 and 40, a
                // squared distance of 2500, and 50.
                int distance = (int) Mth.sqrt((float) pos.distSqr(new BlockPos(x, pos.getY(), z)));
                line.append(value("  " + translate("coordinates", "\u5750\u6807") + "\uff1a", ChatFormatting.WHITE))
                        .append(value(x + ", " + z, ChatFormatting.YELLOW))
                        .append(value("  " + translate("distance", "\u8ddd\u79bb") + "\uff1a", ChatFormatting.WHITE))
                        .append(value(String.valueOf(distance), ChatFormatting.GREEN));
            }

            if (state == NOT_FOUND) {
                // A sample count that cannot be read comes back as 0 and is still shown.
                int samples = intValue(stack, new String[]{"getSamples"}, "SAMPLES", "SAMPLES_COMPONENT");
                if (samples >= 0) {
                    line.append(value("  " + translate("samples", "\u91c7\u6837") + "\uff1a", ChatFormatting.WHITE))
                            .append(value(String.valueOf(samples), ChatFormatting.YELLOW));
                }
            }
            return List.of(line);
        }

        /**
         * The main hand wins; the off hand is checked only when the main hand holds no matching
         * compass.
         */
        private ItemStack heldCompass(LocalPlayer player) {
            ItemStack main = matchingCompass(player.getMainHandItem());
            return main.isEmpty() ? matchingCompass(player.getOffhandItem()) : main;
        }

        /**
         * Matches by registry key against the configured item ids, so any item variant listed
         * there counts.
         */
        private ItemStack matchingCompass(ItemStack stack) {
            if (stack == null || stack.isEmpty()) {
                return ItemStack.EMPTY;
            }
            ResourceLocation key = BuiltInRegistries.ITEM.getKey(stack.getItem());
            return key != null && itemIds.contains(key) ? stack : ItemStack.EMPTY;
        }

        /**
         * Asks the item's getState(stack) first, turning an enum or an object with getID into a
         * number; only when that yields -1 does it read the state from a method or data component.
         */
        private int compassState(ItemStack stack) {
            Object state = Reflection.instanceCall(stack.getItem(), List.of("getState"), stack);
            int id = stateId(state);
            if (id >= 0) {
                return id;
            }
            return intValue(stack, new String[]{"getState"}, "COMPASS_STATE", "COMPASS_STATE_COMPONENT");
        }

        /**
         * Uses the item's target accessor first, printing a ResourceLocation in namespace:path
         * form, then the stored component; an empty string means no target.
         */
        private String targetValue(ItemStack stack) {
            Object value = Reflection.instanceCall(stack.getItem(), List.of(targetMethods), stack);
            if (value instanceof ResourceLocation location) {
                return location.toString();
            }
            if (value != Reflection.MISSING && value != null) {
                return String.valueOf(value);
            }
            Object component = component(stack, targetComponents);
            return component != Reflection.MISSING && component != null ? String.valueOf(component) : "";
        }

        /**
         * Method result first, then the first matching data component; a non-numeric or missing
         * value becomes 0.
         */
        private int intValue(ItemStack stack, String[] methods, String... components) {
            Object value = Reflection.instanceCall(stack.getItem(), List.of(methods), stack);
            if (value instanceof Number number) {
                return number.intValue();
            }
            Object stored = component(stack, components);
            return stored instanceof Number storedNumber ? storedNumber.intValue() : 0;
        }

        /**
         * Same order as intValue, but returns the given fallback when neither source yields a
         * Boolean.
         */
        private boolean booleanValue(ItemStack stack, String method, String[] components, boolean fallback) {
            Object value = Reflection.instanceCall(stack.getItem(), List.of(method), stack);
            if (value instanceof Boolean bool) {
                return bool;
            }
            Object stored = component(stack, components);
            return stored instanceof Boolean storedBool ? storedBool : fallback;
        }

        /**
         * For each owner class, looks up the first non-null static field among the names as a
         * component type and reads it from the stack; null or failing reads move on to the next
         * owner.
         */
        private Object component(ItemStack stack, String... names) {
            for (String owner : ownerClasses) {
                Object type = Reflection.classField(owner, names);
                if (type == Reflection.MISSING) {
                    continue;
                }
                Object value = Reflection.instanceCall(stack, List.of("get", "getOrDefault"), type);
                if (value != Reflection.MISSING && value != null) {
                    return value;
                }
            }
            return Reflection.MISSING;
        }

        /**
         * Numbers pass straight through; other objects are turned into a number via getID or, for
         * enums, ordinal; anything else gives -1.
         */
        private static int stateId(Object state) {
            if (state instanceof Number number) {
                return number.intValue();
            }
            Object id = Reflection.instanceCall(state, List.of("getID", "ordinal"));
            return id instanceof Number idNumber ? idNumber.intValue() : -1;
        }

        /**
         * Any state outside the three active ones shows as "?".
         */
        private String statusText(int state) {
            return switch (state) {
                case SEARCHING -> translate("searching", "\u641c\u7d22\u4e2d");
                case FOUND -> translate("found", "\u5df2\u627e\u5230");
                case NOT_FOUND -> translate("notFound", "\u672a\u627e\u5230");
                default -> "?";
            };
        }

        /**
         * Looks for the key under the compass mod's prefix, then under this mod's prefix, and
         * returns the literal fallback if neither exists.
         */
        private String translate(String path, String fallback) {
            String foreign = foreignPrefix + "." + path;
            if (I18n.exists(foreign)) {
                return I18n.get(foreign);
            }
            String own = fallbackPrefix + "." + path;
            return I18n.exists(own) ? I18n.get(own) : fallback;
        }

        /**
         * Turns a raw target id into display text, for example "minecraft:dark_forest" with type
         * biome checks the key "biome.minecraft.dark_forest" and otherwise shows "Dark forest".
         */
        private static String namedTarget(String raw, String type) {
            if (raw == null || raw.isBlank()) {
                return "?";
            }
            // Strings that do not parse as a resource location are shown unchanged.
            ResourceLocation key = ResourceLocation.tryParse(raw);
            if (key == null) {
                return raw;
            }
            String translation = Util.makeDescriptionId(type, key);
            if (I18n.exists(translation)) {
                return I18n.get(translation);
            }
            // An empty path falls back to the raw string so the result is never empty.
            String path = key.getPath().replace('_', ' ');
            return path.isEmpty() ? raw
                    : Character.toUpperCase(path.charAt(0)) + path.substring(1);
        }
    }

    /**
     * The order matters to mapArguments, which takes the first unused compatible value; a single
     * long parameter therefore receives game time before day time.
     */
    private static Object[] arguments(HudContext context) {
        BlockPos pos = context.player().blockPosition();
        return new Object[]{context.minecraft(), context.level(), context.player(), pos, new ChunkPos(pos),
                context.level().getGameTime(), context.level().getDayTime()};
    }

    private static MutableComponent label(String key) {
        return Component.translatable(key).withStyle(ChatFormatting.WHITE);
    }

    private static MutableComponent value(String text, ChatFormatting color) {
        return Component.literal(text).withStyle(color);
    }

    /**
     * Null shows as "?"; otherwise prefers a getTranslation Component, then a name accessor, then
     * the object's own toString.
     */
    private static String display(Object object) {
        if (object == null) {
            return "?";
        }
        Object translation = Reflection.instanceCall(object, List.of("getTranslation"));
        if (translation instanceof Component component) {
            return component.getString();
        }
        // getSerializedName is tried first among the name accessors; a Component name is flattened
        // to its string.
        Object name = Reflection.instanceCall(object, List.of("getSerializedName", "getName", "name"));
        Object result = name == Reflection.MISSING ? object : name;
        if (result instanceof Component resultText) {
            return resultText.getString();
        }
        return String.valueOf(result);
    }

    /**
     * Uses the mod's item when it is registered, else the given vanilla fallback, since an unknown
     * id resolves to air.
     */
    private static ItemStack modIcon(String namespace, String path, Item fallback) {
        Item item = BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath(namespace, path));
        return new ItemStack(item == Items.AIR ? fallback : item);
    }

    /**
     * Numbers get exactly two decimals with Locale.ROOT, so 3.14159 shows as 3.14 with a dot in
     * every locale; other values go through display().
     */
    private static String formatNumber(Object object) {
        if (object instanceof Number number) {
            return String.format(Locale.ROOT, "%.2f", number.doubleValue());
        }
        return display(object);
    }

    /** Reflection helper for optional APIs; every failed lookup or call yields MISSING. */
    private static final class Reflection {
        /**
         * Sentinel compared by identity; it stands for "not found", distinct from any real result
         * including null.
         */
        private static final Object MISSING = new Object();

        /**
         * For each class in order: a static method named in methodNames, then the same names
         * called on a singleton taken from an INSTANCE-style static field or a getInstance-style
         * static method.
         */
        private static Object staticCall(List<String> classNames, List<String> methodNames, Object[] args) {
            for (String className : classNames) {
                try {
                    // Loads the class without running its static initialiser; a missing class
                    // throws and is swallowed, moving on to the next name.
                    Class<?> type = Class.forName(className, false, CompatProviders.class.getClassLoader());
                    Object value = invoke(type, null, methodNames, args, true);
                    if (value != MISSING) {
                        return value;
                    }
                    // Singletons are only sought after no static method succeeded on this class.
                    Object instance = staticField(type, "INSTANCE", "instance", "INSTANCE_FIELD");
                    if (instance == MISSING) {
                        instance = invoke(type, null, List.of("getInstance", "instance"), new Object[0], true);
                    }
                    if (instance != MISSING) {
                        value = invoke(type, instance, methodNames, args, false);
                        if (value != MISSING) {
                            return value;
                        }
                    }
                } catch (Throwable ignored) {
                }
            }
            return MISSING;
        }

        /**
         * Null and MISSING targets short-circuit, which lets callers chain lookups without checks
         * between them.
         */
        private static Object instanceCall(Object target, List<String> names, Object... args) {
            if (target == null || target == MISSING) {
                return MISSING;
            }
            return invoke(target.getClass(), target, names, args, false);
        }

        /**
         * Optional content is returned or MISSING when empty; any object with an isPresent()
         * returning Boolean is treated the same way, its content read via orElse(null).
         */
        private static Object unwrap(Object value) {
            if (value instanceof Optional<?> optional) {
                return optional.isPresent() ? optional.get() : MISSING;
            }
            if (value == null || value == MISSING) {
                return MISSING;
            }
            Object present = instanceCall(value, List.of("isPresent"));
            if (present instanceof Boolean bool) {
                if (!bool) {
                    return MISSING;
                }
                // If orElse cannot be called, the present wrapper itself is returned rather than
                // MISSING.
                Object resolved = instanceCall(value, List.of("orElse"), (Object) null);
                return resolved == MISSING ? value : resolved;
            }
            return value;
        }

        /**
         * Any failure, including a missing class, gives MISSING.
         */
        private static Object classField(String className, String... names) {
            try {
                return staticField(Class.forName(className, false, CompatProviders.class.getClassLoader()), names);
            } catch (Throwable ignored) {
                return MISSING;
            }
        }

        /**
         * Uses public fields only, inherited ones included; a null value moves on to the next
         * name.
         */
        private static Object instanceField(Object target, String... names) {
            if (target == null || target == MISSING) {
                return MISSING;
            }
            for (String name : names) {
                try {
                    Field field = target.getClass().getField(name);
                    field.setAccessible(true);
                    Object value = field.get(target);
                    if (value != null) {
                        return value;
                    }
                } catch (Throwable ignored) {
                }
            }
            return MISSING;
        }

        /**
         * Tries each method whose name is listed, skipping non-static ones when staticOnly is set
         * and ones whose parameters cannot be filled from args; a throwing call moves on to the
         * next candidate.
         */
        private static Object invoke(Class<?> type, Object target, List<String> names,
                                     Object[] args, boolean staticOnly) {
            for (Method method : allMethods(type)) {
                if (!matches(method, names)) {
                    continue;
                }
                if (staticOnly && !Modifier.isStatic(method.getModifiers())) {
                    continue;
                }
                // A null from mapArguments means at least one parameter had no compatible argument
                // left.
                Object[] invocationArgs = mapArguments(method.getParameterTypes(), args);
                if (invocationArgs == null) {
                    continue;
                }
                try {
                    method.setAccessible(true);
                    Object result = method.invoke(target, invocationArgs);
                    // A call that succeeds but returns null or is void ends the search with
                    // MISSING instead of trying further candidates.
                    return result == null ? MISSING : result;
                } catch (Throwable ignored) {
                }
            }
            return MISSING;
        }

        /**
         * Public methods including inherited ones come first, then methods declared on the class
         * itself of any access; duplicates are skipped by Method equality.
         */
        private static List<Method> allMethods(Class<?> type) {
            List<Method> methods = new ArrayList<>();
            for (Method method : type.getMethods()) {
                methods.add(method);
            }
            for (Method method : type.getDeclaredMethods()) {
                if (!methods.contains(method)) {
                    methods.add(method);
                }
            }
            return methods;
        }

        private static boolean matches(Method method, List<String> names) {
            for (String name : names) {
                if (method.getName().equals(name)) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Fills each parameter greedily with the first unused compatible argument, so each
         * argument is used at most once and extra arguments are ignored; for example parameters
         * (Level, BlockPos) against the context pool take the level and then the block position.
         */
        private static Object[] mapArguments(Class<?>[] parameterTypes, Object[] args) {
            Object[] result = new Object[parameterTypes.length];
            boolean[] used = new boolean[args.length];
            for (int i = 0; i < parameterTypes.length; i++) {
                int found = -1;
                for (int j = 0; j < args.length; j++) {
                    if (used[j] || !compatible(parameterTypes[i], args[j])) {
                        continue;
                    }
                    found = j;
                    break;
                }
                if (found < 0) {
                    return null;
                }
                used[found] = true;
                result[i] = args[found];
            }
            return result;
        }

        /**
         * Null fits any reference parameter but no primitive one.
         */
        private static boolean compatible(Class<?> type, Object value) {
            if (value == null) {
                return !type.isPrimitive();
            }
            if (type.isInstance(value)) {
                return true;
            }
            if (!type.isPrimitive()) {
                return false;
            }
            // Any boxed number is accepted for every numeric primitive, and only a Boolean for
            // boolean; char is never matched.
            return type == long.class && value instanceof Number
                    || type == int.class && value instanceof Number
                    || type == short.class && value instanceof Number
                    || type == byte.class && value instanceof Number
                    || type == double.class && value instanceof Number
                    || type == float.class && value instanceof Number
                    || type == boolean.class && value instanceof Boolean;
        }

        /**
         * Looks only at fields declared on the class itself, skipping instance fields and static
         * fields holding null, and returns the first non-null static value.
         */
        private static Object staticField(Class<?> type, String... names) {
            for (String name : names) {
                try {
                    Field field = type.getDeclaredField(name);
                    if (!Modifier.isStatic(field.getModifiers())) {
                        continue;
                    }
                    field.setAccessible(true);
                    Object value = field.get(null);
                    if (value != null) {
                        return value;
                    }
                } catch (Throwable ignored) {
                }
            }
            return MISSING;
        }
    }
}
