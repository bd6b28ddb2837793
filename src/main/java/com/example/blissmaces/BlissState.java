/*
 * Keeps the crafted-token and crafted-mace counters in state.yml under the plugin data folder.
 * Every increment or set writes the file at once through save, and reload replaces the in-memory
 * values with the file's contents.
 */
package com.example.blissmaces;

import java.io.File;
import java.io.IOException;
import java.util.logging.Level;

import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Persists runtime counters for tokens and maces via YAML.
 */
public class BlissState {
    private final BlissMacesPlugin plugin;
    private final File file;
    private YamlConfiguration data;

    public BlissState(BlissMacesPlugin plugin) {
        this.plugin = plugin;
        // The folder must exist for save to write state.yml; a missing file loads as empty, so
        // both counters read 0.
        if (!plugin.getDataFolder().exists()) plugin.getDataFolder().mkdirs();
        this.file = new File(plugin.getDataFolder(), "state.yml");
        this.data = YamlConfiguration.loadConfiguration(file);
    }

    // getters/setters for counters
    public int getTokensCrafted() { return data.getInt("tokens-crafted", 0); }
    public void incrementTokensCrafted() {
        data.set("tokens-crafted", getTokensCrafted() + 1);
        save();
    }
    public void setTokensCrafted(int n) {
        // Negative input is clamped, so setTokensCrafted(-3) stores 0.
        data.set("tokens-crafted", Math.max(0, n));
        save();
    }

    public int getMacesCrafted() { return data.getInt("maces-crafted", 0); }
    public void incrementMacesCrafted() {
        data.set("maces-crafted", getMacesCrafted() + 1);
        save();
    }
    public void setMacesCrafted(int n) {
        data.set("maces-crafted", Math.max(0, n));
        save();
    }

    public void save() {
        // A failed write is only logged, so the in-memory count stays ahead of the file.
        try { data.save(file); } catch (IOException e) {
            plugin.getLogger().log(Level.SEVERE, "Failed to save state.yml", e);
        }
    }

    public void reload() {
        this.data = YamlConfiguration.loadConfiguration(file);
    }
}
