/* Stand-in for Paper's API, not Paper's code: the base of a plug-in, with its data folder, config.yml, logger and commands. */
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.YamlConfiguration;

public abstract class JavaPlugin {
    private Server server;
    private String name;
    private File dataFolder;
    private Map<String, PluginCommand> commands;
    private Logger logger;
    private YamlConfiguration config;

    /** Called by the server before onEnable. */
    public final void init(Server server, String name, File dataFolder, Map<String, PluginCommand> commands) {
        this.server = server;
        this.name = name;
        this.dataFolder = dataFolder;
        this.commands = commands;
        this.logger = Logger.getLogger(name);
    }

    public void onEnable() {}
    public void onDisable() {}

    public Server getServer() { return server; }
    public String getName() { return name; }
    public File getDataFolder() { return dataFolder; }
    public Logger getLogger() { return logger; }

    /** The command that plugin.yml declares under name, or null. */
    public PluginCommand getCommand(String name) { return commands.get(name); }

    /** Copies the bundled config.yml into the data folder when it is not there. */
    public void saveDefaultConfig() {
        File file = new File(dataFolder, "config.yml");
        if (file.exists()) return;
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml")) {
            if (in == null) throw new IllegalArgumentException("config.yml is not bundled with " + name);
            dataFolder.mkdirs();
            Files.copy(in, file.toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public YamlConfiguration getConfig() {
        if (config == null) reloadConfig();
        return config;
    }

    /**
     * Paper also sets the bundled config.yml as defaults; here keys missing from the file have no
     * fallback.
     */
    public void reloadConfig() { config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml")); }
}
