// Stand-in for the platform's config spec: values named by their table path, each with a
// default that stands while the loaded config lacks the key or holds another type there.
package net.minecraftforge.common;

import com.electronwill.nightconfig.core.Config;

import java.util.ArrayList;
import java.util.List;

public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;

    private ForgeConfigSpec(List<ConfigValue<?>> values) {
        this.values = values;
    }

    public void setConfig(Config config) {
        for (ConfigValue<?> value : values) {
            value.set(config.get(value.path));
        }
    }

    public static class Builder {
        private final List<String> currentPath = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();

        public Builder push(String path) {
            currentPath.add(path);
            return this;
        }

        public Builder pop() {
            currentPath.remove(currentPath.size() - 1);
            return this;
        }

        /**
         * Ignores the comment, unlike the platform's builder, which attaches it to the next
         * defined value for the config file.
         */
        public Builder comment(String comment) {
            return this;
        }

        public <T> ConfigValue<T> define(String path, T defaultValue) {
            List<String> fullPath = new ArrayList<>(currentPath);
            fullPath.add(path);
            ConfigValue<T> value = new ConfigValue<>(fullPath, defaultValue);
            values.add(value);
            return value;
        }

        public ForgeConfigSpec build() {
            return new ForgeConfigSpec(values);
        }
    }

    public static class ConfigValue<T> {
        private final List<String> path;
        private final T defaultValue;
        private T value;

        private ConfigValue(List<String> path, T defaultValue) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.value = defaultValue;
        }

        private void set(Object loaded) {
            value = defaultValue.getClass().isInstance(loaded) ? (T) loaded : defaultValue;
        }

        /**
         * Gives the default before any config is set, whereas the platform's value throws until
         * its config is loaded.
         */
        public T get() {
            return value;
        }
    }
}
