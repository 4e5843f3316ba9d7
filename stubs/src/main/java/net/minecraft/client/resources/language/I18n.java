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

import net.neoforged.fml.ModList;

/**
 * Translates through assets/&lt;modid&gt;/lang/en_us.json of each loaded mod on the class path.
 * There is no vanilla language file, so vanilla keys show as the keys themselves.
 */
public final class I18n {
    private static Set<String> loadedFor = Set.of();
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
        if (!mods.equals(loadedFor)) {
            Map<String, String> values = new HashMap<>();
            for (String mod : mods) {
                InputStream in = I18n.class.getClassLoader().getResourceAsStream("assets/" + mod + "/lang/en_us.json");
                if (in == null) {
                    continue;
                }
                try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                    values.putAll(new Gson().<Map<String, String>>fromJson(reader, new TypeToken<Map<String, String>>() {}.getType()));
                } catch (Exception exception) {
                    throw new IllegalStateException("Unreadable language file of " + mod, exception);
                }
            }
            language = values;
            loadedFor = mods;
        }
        return language;
    }
}
