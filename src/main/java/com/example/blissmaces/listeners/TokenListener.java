/*
 * Enforces the token counter kept by the token manager around the token recipe. The preview result
 * is cleared once the manager reports no more tokens can be crafted. On the actual craft the
 * counter is checked again and advanced by one. A recipe counts only when its namespace matches
 * the plugin name, ignoring case, and its key equals the token recipe key; any other recipe passes
 * through untouched.
 */
package com.example.blissmaces.listeners;

import com.example.blissmaces.BlissMacesPlugin;
import com.example.blissmaces.EnergyTokenManager;

import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.bukkit.NamespacedKey;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.inventory.PrepareItemCraftEvent;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.ShapelessRecipe;

/**
 * Gates the energy token recipe:
 *  - Cancel crafting while the counter is exhausted (reached the max).
 *  - Increment the counter when a token is successfully crafted.
 *  - Disable shift-mass-crafting to avoid overflow / duping beyond the limit.
 */
public class TokenListener implements Listener {

    private final BlissMacesPlugin plugin;
    private final EnergyTokenManager tokenManager;
    private final LegacyComponentSerializer legacy = LegacyComponentSerializer.legacyAmpersand();

    public TokenListener(BlissMacesPlugin plugin, EnergyTokenManager tokenManager) {
        this.plugin = plugin;
        this.tokenManager = tokenManager;
    }

    @EventHandler
    public void onPrepareCraft(PrepareItemCraftEvent event) {
        Recipe recipe = event.getRecipe();
        if (recipe == null) return;

        // Only shaped and shapeless recipes carry a key here; for any other recipe type recipeKey
        // gives null and the event is ignored.
        NamespacedKey key = recipeKey(recipe);
        if (key == null) return;
        if (!key.getNamespace().equalsIgnoreCase(plugin.getName())) return;
        if (!key.getKey().equals(BlissMacesPlugin.TOKEN_RECIPE_KEY)) return;

        CraftingInventory inv = event.getInventory();

        // Clearing the result hides the output, so the player has nothing to click while the limit
        // is reached.
        if (!tokenManager.canCraftToken()) {
            inv.setResult(null);
        }
    }

    @EventHandler
    public void onCraft(CraftItemEvent event) {
        Recipe recipe = event.getRecipe();
        if (recipe == null) return;

        NamespacedKey key = recipeKey(recipe);
        if (key == null) return;
        if (!key.getNamespace().equalsIgnoreCase(plugin.getName())) return;
        if (!key.getKey().equals(BlissMacesPlugin.TOKEN_RECIPE_KEY)) return;

        // Disable shift-mass-crafting to prevent overshooting the max.
        if (event.getClick() == ClickType.SHIFT_LEFT
                || event.getClick() == ClickType.SHIFT_RIGHT) {
            event.setCancelled(true);
            if (event.getWhoClicked() instanceof Player p) {
                p.sendActionBar(legacy.deserialize("&cCraft tokens one at a time (no shift-click)."));
            }
            return;
        }

        // The preview can be stale by the time of the click, for example after another player's
        // craft used the last token, so the limit is checked again before counting.
        if (!tokenManager.canCraftToken()) {
            // Defensive post-craft check: cancel if not allowed.
            event.setCancelled(true);
            if (event.getWhoClicked() instanceof Player p) {
                p.sendActionBar(legacy.deserialize("&cThe energy is exhausted \u2014 no more tokens can be forged."));
            }
            return;
        }

        // Counting happens only after every cancel path, so one accepted single click adds exactly
        // one to the counter.
        tokenManager.recordTokenCrafted();
    }

    private NamespacedKey recipeKey(Recipe recipe) {
        if (recipe instanceof ShapedRecipe sr) return sr.getKey();
        if (recipe instanceof ShapelessRecipe sl) return sl.getKey();
        return null;
    }
}
