/* Stand-in for Minecraft (the game is not to be had here): only what the mod calls, holding state. */
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.server.IntegratedServer;

/** The client: its fields are set by the launcher from the world file. */
public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public final Options options = new Options();
    public final Font font = new Font();
    public final LevelRenderer levelRenderer = new LevelRenderer();
    public final Window window = new Window();
    public final DebugOverlay debugOverlay = new DebugOverlay();
    public final User user = new User();
    public ClientLevel level;
    public LocalPlayer player;
    public Screen screen;
    public int fps;
    public IntegratedServer singleplayerServer;

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public Window getWindow() {
        return window;
    }

    public DebugOverlay getDebugOverlay() {
        return debugOverlay;
    }

    public User getUser() {
        return user;
    }

    public int getFps() {
        return fps;
    }

    public IntegratedServer getSingleplayerServer() {
        return singleplayerServer;
    }

    public static final class Options {
        /** F1. */
        public boolean hideGui;
        /** The game's language, the lang line of options.txt; set by the launcher. */
        public String languageCode = "en_us";
    }

    /** The game window: its GUI-scaled size and the keys held. */
    public static final class Window {
        public int guiScaledWidth = 427;
        public int guiScaledHeight = 240;
        public boolean shiftDown;

        public int getGuiScaledWidth() {
            return guiScaledWidth;
        }

        public int getGuiScaledHeight() {
            return guiScaledHeight;
        }
    }

    /** F3. */
    public static final class DebugOverlay {
        public boolean shown;

        public boolean showDebugScreen() {
            return shown;
        }
    }

    public static final class User {
        public String name = "Dev";

        public String getName() {
            return name;
        }
    }
}
