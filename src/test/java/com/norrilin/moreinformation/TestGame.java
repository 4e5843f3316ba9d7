package com.norrilin.moreinformation;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Properties;

import net.minecraft.client.main.Main;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.loading.FMLPaths;

/** Runs the mod in the stand-in host the way its launcher does. */
public final class TestGame {
    private static ModContainer mod;

    private TestGame() {
    }

    /** Starts the mod in a new game dir; world lines such as "mods=tfc" or "dist=server". */
    public static ModContainer start(String... world) throws Exception {
        mod = Main.start(world(world), Files.createTempDirectory("moreinformation"));
        return mod;
    }

    public static Path configFile() {
        return FMLPaths.GAMEDIR.get().resolve("config/moreinformation-client.toml");
    }

    /** Sets config entries, e.g. ("hud.showBiome", true), saves the file and reloads it. */
    public static void configure(Object... pathsAndValues) {
        try (CommentedFileConfig config = CommentedFileConfig.builder(configFile()).sync().build()) {
            config.load();
            for (int i = 0; i < pathsAndValues.length; i += 2) {
                config.set((String) pathsAndValues[i], pathsAndValues[i + 1]);
            }
            config.save();
        }
        mod.configs.get(0).load(true);
    }

    /** Enters a world made of these lines, ticks 20 times and returns what one frame printed. */
    public static List<String> frame(String... world) {
        Main.enterWorld(world(world));
        return Main.frame(20);
    }

    /** The texts of the drawn text lines, in drawing order. */
    public static List<String> texts(List<String> drawn) {
        return drawn.stream().filter(line -> line.startsWith("text \""))
                .map(line -> line.substring(6, line.lastIndexOf("\" at "))).toList();
    }

    public static Properties world(String... lines) {
        Properties world = new Properties();
        for (String line : lines) {
            int split = line.indexOf('=');
            world.setProperty(line.substring(0, split).trim(), line.substring(split + 1).trim());
        }
        return world;
    }
}
