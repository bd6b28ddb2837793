package com.example.blissmaces;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.NamespacedKey;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.inventory.PrepareItemCraftEvent;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Starts the plug-in on the stand-in server in a temporary plugins folder, as the start does,
 * with the player Steve online, and fires events as the server would.
 */
public abstract class PluginTestBase {
    @TempDir
    protected Path pluginsFolder;
    protected Server server;
    protected BlissMacesPlugin plugin;
    protected Player steve;

    @BeforeEach
    protected void start() throws Exception {
        // @TempDir gives every test its own plugins folder, so config.yml and state.yml start from
        // their defaults.
        server = new Server(pluginsFolder.toFile());
        plugin = (BlissMacesPlugin) server.load();
        // Steve joins after the plug-in has loaded.
        steve = server.addPlayer("Steve");
    }

    @AfterEach
    protected void stop() {
        server.stop();
    }

    protected void restart() throws Exception {
        // The plugins folder stays the same across a restart, so saved state is read back on the
        // next start.
        stop();
        start();
    }

    protected File dataFile(String name) {
        return new File(plugin.getDataFolder(), name);
    }

    protected <E extends Event> E fire(E event) {
        server.getPluginManager().callEvent(event);
        return event;
    }

    /** Runs a console command line; gives what the console was sent. */
    protected List<String> console(String line) {
        CommandSender console = server.getConsoleSender();
        // Only messages sent by this command are returned; earlier ones are skipped by index.
        int before = console.getReceived().size();
        server.dispatchCommand(console, line);
        // Copied, so later messages to the console do not change the returned list.
        return new ArrayList<>(console.getReceived().subList(before, console.getReceived().size()));
    }

    protected String lastMessage(CommandSender who) {
        List<String> received = who.getReceived();
        // null if the sender has received nothing.
        return received.isEmpty() ? null : received.get(received.size() - 1);
    }

    protected Recipe recipe(String key) {
        // Keys are namespaced by the plug-in, as the plug-in registers its recipes.
        return Bukkit.getRecipe(new NamespacedKey(plugin, key));
    }

    protected ItemStack mace(int number) {
        return plugin.getMaceManager().createIndividualMace(number);
    }

    /** A crafting table whose matrix matched recipe: it shows the recipe's result, then the prepare event runs. */
    protected CraftingInventory prepare(Recipe recipe, ItemStack... matrix) {
        CraftingInventory grid = new CraftingInventory(InventoryType.WORKBENCH);
        grid.setMatrix(matrix);
        // The recipe's result is set before the event, as the server does, so a listener can
        // replace or clear it.
        grid.setResult(recipe.getResult());
        fire(new PrepareItemCraftEvent(grid, recipe));
        return grid;
    }

    /** Steve takes the result of the plug-in's recipe under key. */
    protected CraftItemEvent craft(String key, ClickType click) {
        // A fresh, empty grid: for these crafts only the recipe and the click matter.
        return craft(steve, new CraftingInventory(InventoryType.WORKBENCH), key, click);
    }

    /** who takes the result of grid, made by the plug-in's recipe under key. */
    protected CraftItemEvent craft(Player who, CraftingInventory grid, String key, ClickType click) {
        return fire(new CraftItemEvent(recipe(key), new InventoryView(grid, who), click));
    }
}
