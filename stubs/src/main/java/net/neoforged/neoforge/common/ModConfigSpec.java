/* Stand-in for NeoForge and FML (the loader is not to be had here): only what the mod calls. */
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.core.ConfigSpec;
import com.electronwill.nightconfig.core.UnmodifiableConfig;
import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A config's entries, their defaults, rules, comments and translation keys, kept as a night-config
 * spec. Loading a TOML file adds what is missing, puts invalid values back to their defaults,
 * writes the comments and saves the file.
 */
public class ModConfigSpec {
    private static final Logger LOGGER = LoggerFactory.getLogger(ModConfigSpec.class);

    private final ConfigSpec spec;
    private final Map<List<String>, String> comments;
    private final Map<List<String>, String> translations;
    private volatile CommentedConfig data;

    private ModConfigSpec(Builder builder) {
        this.spec = builder.spec;
        this.comments = Map.copyOf(builder.comments);
        this.translations = new LinkedHashMap<>(builder.translations);
    }

    public void load(Path file) {
        try {
            Files.createDirectories(file.getParent());
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
        try (CommentedFileConfig config = CommentedFileConfig.builder(file, TomlFormat.instance()).sync().build()) {
            config.load();
            spec.correct(config, (action, path, incorrect, corrected) -> {
                if (action != ConfigSpec.CorrectionAction.ADD) {
                    LOGGER.warn("Corrected {} in {}: {} -> {}", String.join(".", path), file.getFileName(), incorrect, corrected);
                }
            });
            comments.forEach(config::setComment);
            config.save();
            data = CommentedConfig.copy(config);
        }
    }

    /** Translation keys of the sections and entries, by path, in definition order. */
    public Map<List<String>, String> entries() {
        return translations;
    }

    /** The loaded value at a path; null for a section or before loading. */
    public Object value(List<String> path) {
        Object value = data == null ? null : data.get(path);
        return value instanceof UnmodifiableConfig ? null : value;
    }

    public static class ConfigValue<T> {
        final List<String> path;
        private final T defaultValue;
        private ModConfigSpec spec;

        ConfigValue(List<String> path, T defaultValue) {
            this.path = path;
            this.defaultValue = defaultValue;
        }

        /** The loaded value, as the default's type; the default before loading. */
        @SuppressWarnings("unchecked")
        public T get() {
            // Before loading, this gives the default, unlike NeoForge, which throws an
            // IllegalStateException when a value is read before its config is loaded.
            Object value = spec == null ? null : spec.value(path);
            if (value instanceof Number number && defaultValue instanceof Double) {
                value = number.doubleValue();
            } else if (value instanceof Number number && defaultValue instanceof Integer) {
                value = number.intValue();
            }
            return value == null ? defaultValue : (T) value;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, Boolean defaultValue) {
            super(path, defaultValue);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(List<String> path, Integer defaultValue) {
            super(path, defaultValue);
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(List<String> path, Double defaultValue) {
            super(path, defaultValue);
        }
    }

    public static class Builder {
        static {
            // Entries are written in the order they were defined.
            Config.setInsertionOrderPreserved(true);
        }

        private final ConfigSpec spec = new ConfigSpec();
        private final Map<List<String>, String> comments = new LinkedHashMap<>();
        private final Map<List<String>, String> translations = new LinkedHashMap<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final List<String> section = new ArrayList<>();
        private String comment;
        private String translation;

        /** Applies to the next entry or section. */
        public Builder comment(String comment) {
            this.comment = comment;
            return this;
        }

        public Builder translation(String key) {
            this.translation = key;
            return this;
        }

        public Builder push(String name) {
            section.add(name);
            describe(List.copyOf(section));
            return this;
        }

        public Builder pop() {
            section.remove(section.size() - 1);
            return this;
        }

        public BooleanValue define(String path, boolean defaultValue) {
            spec.define(path(path), defaultValue, value -> value instanceof Boolean);
            return add(new BooleanValue(path(path), defaultValue));
        }

        /** Any value of the default's class is valid. */
        public <T> ConfigValue<T> define(String path, T defaultValue) {
            return define(path, defaultValue, value -> defaultValue.getClass().isInstance(value));
        }

        public <T> ConfigValue<T> define(String path, T defaultValue, Predicate<Object> validator) {
            spec.define(path(path), defaultValue, validator);
            return add(new ConfigValue<>(path(path), defaultValue));
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            spec.defineInRange(path(path), defaultValue, min, max);
            return add(new IntValue(path(path), defaultValue));
        }

        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            spec.defineInRange(path(path), defaultValue, min, max);
            return add(new DoubleValue(path(path), defaultValue));
        }

        /**
         * A comment or translation key still pending is silently dropped here, unlike NeoForge,
         * whose build throws when one is left unused.
         */
        public ModConfigSpec build() {
            ModConfigSpec built = new ModConfigSpec(this);
            values.forEach(value -> value.spec = built);
            return built;
        }

        private List<String> path(String name) {
            List<String> path = new ArrayList<>(section);
            path.add(name);
            return List.copyOf(path);
        }

        private <V extends ConfigValue<?>> V add(V value) {
            describe(value.path);
            values.add(value);
            return value;
        }

        private void describe(List<String> path) {
            if (comment != null) {
                comments.put(path, comment);
            }
            if (translation != null) {
                translations.put(path, translation);
            }
            comment = null;
            translation = null;
        }
    }
}
