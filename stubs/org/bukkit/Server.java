/* Stand-in for the Paper server, not Paper's code: it loads the plug-in named by plugin.yml, keeps recipes and players, and runs console commands. */
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import net.kyori.adventure.text.Component;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
    private final File pluginsFolder;
    private final PluginManager pluginManager = new PluginManager();
    private final Map<NamespacedKey, Recipe> recipes = new LinkedHashMap<>();
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final CommandSender console = new CommandSender("CONSOLE");
    private JavaPlugin plugin;

    /** A server whose plug-ins keep their data under pluginsFolder; Bukkit's static methods now hand on to it. */
    public Server(File pluginsFolder) {
        this.pluginsFolder = pluginsFolder;
        Bukkit.server = this;
        // The mace is this stub's only built-in recipe; a Paper server holds every vanilla recipe.
        ShapedRecipe mace = new ShapedRecipe(NamespacedKey.minecraft("mace"), new ItemStack(Material.MACE));
        mace.shape("H", "R");
        mace.setIngredient('H', Material.HEAVY_CORE);
        mace.setIngredient('R', Material.BREEZE_ROD);
        addRecipe(mace);
    }

    /** Loads the plug-in that plugin.yml on the class path names, registers its commands and enables it. */
    @SuppressWarnings("unchecked")
    public JavaPlugin load() throws Exception {
        Map<String, Object> description;
        try (InputStream in = Server.class.getClassLoader().getResourceAsStream("plugin.yml")) {
            if (in == null) throw new IllegalStateException("no plugin.yml on the class path");
            description = new Yaml().load(in);
        }
        String name = (String) description.get("name");
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        Map<String, Object> declared = (Map<String, Object>) description.getOrDefault("commands", Map.of());
        // Only the labels are taken from plugin.yml; Paper also registers the aliases declared
        // there.
        for (String label : declared.keySet()) commands.put(label, new PluginCommand(label));
        plugin.init(this, name, new File(pluginsFolder, name), commands);
        plugin.onEnable();
        return plugin;
    }

    /** Disables the plug-in. */
    public void stop() {
        if (plugin != null) plugin.onDisable();
        plugin = null;
    }

    public PluginManager getPluginManager() { return pluginManager; }

    public CommandSender getConsoleSender() { return console; }

    /** A player joins. */
    public Player addPlayer(String name) {
        Player player = new Player(name);
        players.put(name, player);
        return player;
    }

    public Collection<Player> getOnlinePlayers() { return players.values(); }

    public Player getPlayerExact(String name) { return players.get(name); }

    public boolean addRecipe(Recipe recipe) { return recipes.putIfAbsent(recipe.getKey(), recipe) == null; }

    public boolean removeRecipe(NamespacedKey key) { return recipes.remove(key) != null; }

    public Recipe getRecipe(NamespacedKey key) { return recipes.get(key); }

    public Iterator<Recipe> recipeIterator() { return recipes.values().iterator(); }

    /** Sends a message to every player and to the console; gives how many received it. */
    public int broadcast(Component message) {
        players.values().forEach(p -> p.sendMessage(message));
        console.sendMessage(message);
        return players.size();
    }

    /** Runs a command line, such as "mace status", as sender. */
    public boolean dispatchCommand(CommandSender sender, String line) {
        String[] words = line.trim().split("\\s+");
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command == null) {
            sender.sendMessage(Component.text("Unknown command: " + words[0]));
            return false;
        }
        return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    /** The start: enables the plug-in in ./plugins, then runs console lines until "stop" or the end of input. */
    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%3$s] %5$s%n");
        Server server = new Server(new File("plugins"));
        server.load();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            if (!line.isBlank()) server.dispatchCommand(server.console, line);
        }
        server.stop();
    }
}
