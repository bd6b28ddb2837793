/* Stand-in for Paper's API, not Paper's code: a flat YAML file read and written with SnakeYAML. */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration {
    /**
     * Keys are flat: a dotted path such as a.b is one key here, whereas Paper nests it in
     * sections.
     */
    private final Map<String, Object> values = new LinkedHashMap<>();

    /** The file's values; a missing or unreadable file gives an empty configuration. */
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        if (!file.isFile()) return config;
        try (Reader in = new FileReader(file)) {
            Map<String, Object> read = new Yaml().load(in);
            if (read != null) config.values.putAll(read);
        } catch (IOException | RuntimeException e) {
            System.err.println("Cannot load " + file + ": " + e);
        }
        return config;
    }

    public int getInt(String path, int def) {
        return values.get(path) instanceof Number n ? n.intValue() : def;
    }

    public String getString(String path, String def) {
        Object value = values.get(path);
        return value == null ? def : value.toString();
    }

    /** The list under path as strings; empty when there is none. */
    public List<String> getStringList(String path) {
        return values.get(path) instanceof List<?> list ? list.stream().map(String::valueOf).toList() : List.of();
    }

    public void set(String path, Object value) {
        if (value == null) values.remove(path);
        else values.put(path, value);
    }

    public void save(File file) throws IOException {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        try (Writer out = new FileWriter(file)) {
            new Yaml(options).dump(values, out);
        }
    }
}
