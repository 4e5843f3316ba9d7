/* Stand-in for the game's start (Minecraft and NeoForge are not to be had here): loads the mods, builds a client world from a world file, ticks and renders one frame. */
package net.minecraft.client.main;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlFormat;
import com.mojang.blaze3d.systems.RenderSystem;

import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Constructor;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.stream.Stream;

import com.chaosthedude.explorerscompass.items.ExplorersCompassItem;
import com.chaosthedude.naturescompass.items.NaturesCompassItem;
import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.client.event.RenderGuiLayerEvent;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;
import net.neoforged.neoforge.common.NeoForge;

/**
 * Usage: Main &lt;world file&gt; [game dir, default "run"]. The world file is a properties file;
 * README.md lists its keys. Prints the GUI layers that were cancelled and what was drawn.
 */
public final class Main {
    private static final List<ResourceLocation> VANILLA_LAYERS = List.of(VanillaGuiLayers.HOTBAR,
            VanillaGuiLayers.EFFECTS, VanillaGuiLayers.BOSS_OVERLAY, VanillaGuiLayers.CHAT);
    private static Properties world = new Properties();
    private static ModContainer mod;

    private Main() {
    }

    /**
     * Unlike the game's Main, which parses named options such as the game directory and user name
     * and then runs the client until it closes, this reads a properties world file and returns the
     * log of a single frame.
     */
    public static void main(String[] args) throws Exception {
        if (args.length == 0) {
            System.err.println("Usage: Main <world file> [game dir]");
            System.exit(2);
        }
        Properties properties = new Properties();
        try (Reader reader = Files.newBufferedReader(Path.of(args[0]))) {
            properties.load(reader);
        }
        run(properties, Path.of(args.length > 1 ? args[1] : "run")).forEach(System.out::println);
    }

    /** Starts the mods, enters the world and renders a frame after the world file's ticks (20). */
    public static List<String> run(Properties properties, Path gameDir) throws Exception {
        start(properties, gameDir);
        enterWorld(properties);
        return frame(Integer.parseInt(value("ticks", "20")));
    }

    /**
     * Sets the dist, game dir and mod list, constructs the @Mod class named by neoforge.mods.toml
     * with its mod bus and container, loads its configs and, on the client, runs client setup.
     */
    public static ModContainer start(Properties properties, Path gameDir) throws Exception {
        world = properties;
        FMLEnvironment.dist = value("dist", "client").equals("client") ? Dist.CLIENT : Dist.DEDICATED_SERVER;
        FMLPaths.GAMEDIR.set(gameDir);
        Path options = gameDir.resolve("options.txt");
        Minecraft.getInstance().options.languageCode = (Files.isRegularFile(options) ? Files.readAllLines(options) : List.<String>of())
                .stream().filter(line -> line.startsWith("lang:")).map(line -> line.substring(5).trim()).findFirst().orElse("en_us");
        RenderSystem.initRenderThread();
        ModList.get().mods.clear();
        ModList.get().mods.addAll(List.of("minecraft", "neoforge"));
        for (String optional : value("mods", "").split(",")) {
            if (!optional.isBlank()) {
                ModList.get().mods.add(optional.trim());
            }
        }
        registerCompass("naturescompass", new NaturesCompassItem());
        registerCompass("explorerscompass", new ExplorersCompassItem());
        URL modsToml = Main.class.getClassLoader().getResource("META-INF/neoforge.mods.toml");
        Config toml;
        try (Reader reader = new InputStreamReader(modsToml.openStream(), StandardCharsets.UTF_8)) {
            toml = TomlFormat.instance().createParser().parse(reader);
        }
        String modId = toml.<List<Config>>get("mods").get(0).get("modId");
        ModList.get().mods.add(modId);
        IEventBus modBus = BusBuilder.builder().build();
        mod = new ModContainer(modId, modBus);
        Constructor<?> constructor = modClass(modsToml, modId).getConstructors()[0];
        Object[] arguments = Stream.of(constructor.getParameterTypes())
                .map(type -> type == IEventBus.class ? modBus : type == ModContainer.class ? mod : FMLEnvironment.dist)
                .toArray();
        constructor.newInstance(arguments);
        for (ModConfig config : mod.configs) {
            config.load(false);
        }
        if (FMLEnvironment.dist == Dist.CLIENT) {
            // Client setup is posted here straight on the mod bus and its enqueued work is run at
            // once, rather than during the mod loader's staged loading.
            modBus.post(new FMLClientSetupEvent()).runEnqueuedWork();
        }
        return mod;
    }

    /** The class in the same class path root as the mods.toml whose @Mod names the mod id. */
    private static Class<?> modClass(URL modsToml, String modId) throws Exception {
        URI uri = modsToml.toURI();
        if (uri.getScheme().equals("jar")) {
            try {
                FileSystems.newFileSystem(uri, Map.of());
            } catch (FileSystemAlreadyExistsException alreadyOpen) {
                // Opened by an earlier start.
            }
        }
        Path root = Path.of(uri).getParent().getParent();
        List<Path> classes;
        try (Stream<Path> files = Files.walk(root)) {
            classes = files.filter(file -> file.toString().endsWith(".class")).toList();
        }
        for (Path file : classes) {
            String name = root.relativize(file).toString().replace(".class", "").replace(root.getFileSystem().getSeparator(), ".");
            Mod annotation = Class.forName(name, false, Main.class.getClassLoader()).getAnnotation(Mod.class);
            if (annotation != null && annotation.value().equals(modId)) {
                return Class.forName(name);
            }
        }
        throw new IllegalStateException("No @Mod(\"" + modId + "\") class");
    }

    private static void registerCompass(String modId, Item item) {
        if (ModList.get().isLoaded(modId)) {
            BuiltInRegistries.ITEM.register(ResourceLocation.fromNamespaceAndPath(modId, modId), item);
        }
    }

    /** Builds the client's level, player and screen from the world file. */
    public static void enterWorld(Properties properties) {
        world = properties;
        Minecraft minecraft = Minecraft.getInstance();
        ClientLevel level = new ClientLevel();
        level.dimension = ResourceKey.create(ResourceLocation.tryParse(value("dimension", "minecraft:overworld")));
        level.biome = ResourceLocation.tryParse(value("biome", "minecraft:plains"));
        level.dayTime = Long.parseLong(value("dayTime", "1000"));
        level.gameTime = Long.parseLong(value("gameTime", "1000"));
        level.moonPhase = Integer.parseInt(value("moonPhase", "0"));
        level.raining = !value("weather", "clear").equals("clear");
        level.thundering = value("weather", "clear").equals("thunder");
        level.skyLight = Integer.parseInt(value("skyLight", "15"));
        level.blockLight = Integer.parseInt(value("blockLight", "0"));
        level.loadedChunks = Integer.parseInt(value("chunks", "0"));
        for (String[] group : list("entities")) {
            for (int i = 0; i < Integer.parseInt(group[1]); i++) {
                level.entities.add(new Entity(MobCategory.valueOf(group[0].toUpperCase(Locale.ROOT))));
            }
        }
        LocalPlayer player = new LocalPlayer();
        minecraft.user.name = value("player", "Dev");
        // The id comes from the bare name bytes, so one name always gives one UUID, whereas
        // Minecraft's offline id hashes "OfflinePlayer:" followed by the name.
        player.uuid = UUID.nameUUIDFromBytes(minecraft.user.name.getBytes());
        String[] position = value("pos", "0 64 0").trim().split("\\s+");
        player.position = new BlockPos(Integer.parseInt(position[0]), Integer.parseInt(position[1]), Integer.parseInt(position[2]));
        player.facing = Direction.valueOf(value("facing", "north").toUpperCase(Locale.ROOT));
        player.mainHand = item(value("mainHand", ""));
        player.offHand = item(value("offHand", ""));
        if (world.containsKey("ping")) {
            player.connection.players.put(player.uuid, new PlayerInfo(Integer.parseInt(value("ping", "0"))));
        }
        for (String[] effect : list("effects")) {
            ResourceLocation id = ResourceLocation.tryParse(effect[0]);
            MobEffect type = BuiltInRegistries.MOB_EFFECT.get(id);
            if (type == null) {
                // An unknown effect id is registered on the spot, which Minecraft would refuse,
                // since it freezes its registries once loading ends.
                type = BuiltInRegistries.MOB_EFFECT.register(id, new MobEffect(
                        MobEffectCategory.valueOf(effect[1].toUpperCase(Locale.ROOT)), Util.makeDescriptionId("effect", id)));
            }
            Holder<MobEffect> holder = new Holder<>(ResourceKey.create(id), type);
            player.effects.put(holder, new MobEffectInstance(holder, Integer.parseInt(effect[3]), Integer.parseInt(effect[2])));
        }
        minecraft.fps = Integer.parseInt(value("fps", "60"));
        minecraft.singleplayerServer = world.containsKey("serverMspt")
                ? new IntegratedServer(Math.round(Double.parseDouble(value("serverMspt", "0")) * 1_000_000)) : null;
        minecraft.options.hideGui = Boolean.parseBoolean(value("hideGui", "false"));
        minecraft.debugOverlay.shown = Boolean.parseBoolean(value("debug", "false"));
        minecraft.window.shiftDown = Boolean.parseBoolean(value("shift", "false"));
        minecraft.window.guiScaledWidth = Integer.parseInt(value("width", "427"));
        minecraft.window.guiScaledHeight = Integer.parseInt(value("height", "240"));
        minecraft.level = level;
        minecraft.player = player;
        minecraft.screen = switch (value("screen", "none")) {
            case "container" -> new AbstractContainerScreen<Object>() { };
            // The mods list opens a mod's config screen through its extension point.
            case "config" -> mod.getCustomExtension(IConfigScreenFactory.class).orElseThrow().createScreen(mod, null);
            case "none" -> null;
            default -> new Screen();
        };
    }

    /** Posts client ticks, then one frame: a layer event per GUI layer, the post-GUI event and the screen. */
    public static List<String> frame(int ticks) {
        for (int tick = 0; tick < ticks; tick++) {
            // Only the Post tick event is sent, whereas the game fires ClientTickEvent.Pre before
            // each tick as well, so Pre handlers never run here.
            NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        }
        List<ResourceLocation> layers = new ArrayList<>(VANILLA_LAYERS);
        for (String compass : List.of("naturescompass:natures_compass", "explorerscompass:explorers_compass")) {
            if (ModList.get().isLoaded(compass.substring(0, compass.indexOf(':')))) {
                layers.add(ResourceLocation.tryParse(compass));
            }
        }
        GuiGraphics graphics = new GuiGraphics();
        List<String> printed = new ArrayList<>();
        // Only the Pre event is posted for each layer, and no vanilla layer draws anything,
        // whereas the game renders each layer that is not cancelled and posts
        // RenderGuiLayerEvent.Post after it.
        for (ResourceLocation layer : layers) {
            if (NeoForge.EVENT_BUS.post(new RenderGuiLayerEvent.Pre(layer, graphics)).isCanceled()) {
                printed.add("layer " + layer + " cancelled");
            }
        }
        // The game posts RenderGuiEvent.Pre before the layers, but here only Post is sent.
        NeoForge.EVENT_BUS.post(new RenderGuiEvent.Post(graphics));
        if (Minecraft.getInstance().screen != null) {
            Minecraft.getInstance().screen.render(graphics);
        }
        printed.addAll(graphics.drawn);
        return printed;
    }

    /** A world file value; the optional-mod stand-ins read theirs here. */
    public static String value(String key, String fallback) {
        String value = world.getProperty(key, fallback);
        return value == null ? null : value.trim();
    }

    /** A world file number, or null when the key is absent. */
    public static Double number(String key) {
        String value = value(key, null);
        return value == null ? null : Double.valueOf(value);
    }

    /** A world file value like "a b c; d e f" as its groups of words. */
    private static List<String[]> list(String key) {
        return Stream.of(value(key, "").split(";")).map(String::trim).filter(group -> !group.isEmpty())
                .map(group -> group.split("\\s+")).toList();
    }

    private static ItemStack item(String id) {
        return id.isEmpty() ? ItemStack.EMPTY : new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.tryParse(id)));
    }
}
