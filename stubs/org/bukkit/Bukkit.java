/* Stand-in for Paper's API, not Paper's code: static access to the running stand-in Server. */
package org.bukkit;

import java.util.Collection;
import java.util.Iterator;

import net.kyori.adventure.text.Component;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Recipe;

public final class Bukkit {
    /**
     * Each new Server overwrites this, while Paper's Bukkit.setServer refuses a second server.
     */
    static Server server;

    private Bukkit() {}

    public static boolean addRecipe(Recipe recipe) { return server.addRecipe(recipe); }
    public static boolean removeRecipe(NamespacedKey key) { return server.removeRecipe(key); }
    public static Recipe getRecipe(NamespacedKey key) { return server.getRecipe(key); }
    public static Iterator<Recipe> recipeIterator() { return server.recipeIterator(); }
    public static int broadcast(Component message) { return server.broadcast(message); }
    public static Player getPlayerExact(String name) { return server.getPlayerExact(name); }
    public static Collection<? extends Player> getOnlinePlayers() { return server.getOnlinePlayers(); }
}
