/*
 * Checks the plugin's lifecycle on a fresh server. Enabling creates config.yml, removes the
 * vanilla mace recipe and any other recipe whose result is a plain mace, registers the three
 * plugin recipes and the /mace command; disabling unregisters the recipes. The second test crafts
 * one token and one mace, restarts, and checks that the crafted counters are reloaded from disk
 * and reported in the startup log line.
 */
package com.example.blissmaces;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Server;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapelessRecipe;
import org.junit.jupiter.api.Test;

class BlissMacesPluginTest extends PluginTestBase {

    private static final List<String> OUR_RECIPES = List.of(BlissMacesPlugin.TOKEN_RECIPE_KEY,
            BlissMacesPlugin.INDIVIDUAL_MACE_RECIPE_KEY, BlissMacesPlugin.MEGA_RECIPE_KEY);

    @Test
    void startReplacesMaceRecipesAndRegistersTheCommandAndStopRemovesThem() throws Exception {
        // The base class has already started the plugin; it is stopped so that a foreign recipe
        // can be added before the plugin loads.
        stop();
        server = new Server(pluginsFolder.toFile());
        NamespacedKey otherPlainMace = new NamespacedKey("otherplugin", "cheap_mace");
        // A plain-mace recipe from another namespace, which loading is expected to remove as well.
        Bukkit.addRecipe(new ShapelessRecipe(otherPlainMace, new ItemStack(Material.MACE)).addIngredient(1, Material.DIAMOND));
        plugin = (BlissMacesPlugin) server.load();

        assertTrue(dataFile("config.yml").isFile());
        assertNull(Bukkit.getRecipe(NamespacedKey.minecraft("mace")));
        assertNull(Bukkit.getRecipe(otherPlainMace));
        OUR_RECIPES.forEach(key -> assertNotNull(recipe(key), key));
        // The tab completion and console command results show that the command is wired to
        // MaceCommand.
        assertEquals(List.of("reload"), plugin.getCommand("mace").tabComplete(server.getConsoleSender(), "mace", new String[] {"rel"}));
        assertEquals(List.of("&cNo online player named Nobody."), console("mace upgrade Nobody"));

        server.stop();
        // After stop, none of the three recipe keys resolves any more.
        OUR_RECIPES.forEach(key -> assertNull(recipe(key), key));
    }

    @Test
    void craftedCountersSurviveARestartAndAreLogged() throws Exception {
        craft(BlissMacesPlugin.TOKEN_RECIPE_KEY, ClickType.LEFT);
        craft(BlissMacesPlugin.INDIVIDUAL_MACE_RECIPE_KEY, ClickType.LEFT);
        List<String> logged = new ArrayList<>();
        Handler handler = new Handler() {
            @Override public void publish(LogRecord record) { logged.add(record.getMessage()); }
            @Override public void flush() {}
            @Override public void close() {}
        };
        // Captures the records sent to the plugin's logger during restart; the handler is removed
        // in finally so it cannot leak into other tests.
        Logger.getLogger("BlissMaces").addHandler(handler);
        try {
            restart();
        } finally {
            Logger.getLogger("BlissMaces").removeHandler(handler);
        }

        assertEquals(List.of("BlissMaces enabled. Tokens crafted: 1/24, maces crafted: 1/3"), logged);
        // With one mace already crafted, the next number handed out is 2.
        assertEquals(2, plugin.getMaceManager().getNextMaceNumber());
    }
}
