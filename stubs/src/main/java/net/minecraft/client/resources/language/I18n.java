/* Stand-in for Minecraft (the game is not to be had here): only what the mod calls, holding state. */
package net.minecraft.client.resources.language;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.neoforged.fml.ModList;

/**
 * Translates through assets/&lt;modid&gt;/lang/en_us.json of each loaded mod on the class path, and
 * over it the file of the game's language where the mod has one. There is no vanilla language
 * file, so vanilla keys show as the keys themselves.
 */
public final class I18n {
    private static Set<String> loadedFor = Set.of();
    private static String loadedLanguage = "";
    private static Map<String, String> language = Map.of();

    private I18n() {
    }

    public static String get(String key) {
        return language().getOrDefault(key, key);
    }

    public static boolean exists(String key) {
        return language().containsKey(key);
    }

    private static synchronized Map<String, String> language() {
        Set<String> mods = Set.copyOf(ModList.get().mods);
        String code = Minecraft.getInstance().options.languageCode;
        if (!mods.equals(loadedFor) || !code.equals(loadedLanguage)) {
            Map<String, String> values = new HashMap<>();
            for (String mod : mods) {
                read(mod, "en_us", values);
                read(mod, code, values);
            }
            language = values;
            loadedFor = mods;
            loadedLanguage = code;
        }
        return language;
    }

    private static void read(String mod, String code, Map<String, String> values) {
        InputStream in = I18n.class.getClassLoader().getResourceAsStream("assets/" + mod + "/lang/" + code + ".json");
        if (in == null) {
            return;
        }
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            values.putAll(new Gson().<Map<String, String>>fromJson(reader, new TypeToken<Map<String, String>>() {}.getType()));
        } catch (Exception exception) {
            throw new IllegalStateException("Unreadable language file of " + mod, exception);
        }
    }
}
