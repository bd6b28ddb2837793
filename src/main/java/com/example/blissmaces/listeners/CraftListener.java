package com.example.blissmaces.listeners;

import com.example.blissmaces.BlissMacesPlugin;
import com.example.blissmaces.EnergyTokenManager;
import com.example.blissmaces.MaceManager;

import java.util.HashSet;
import java.util.Set;

import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.inventory.PrepareItemCraftEvent;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.ShapelessRecipe;

/**
 * Handles crafting of normal maces (numbered 1-3) and the Mega Mace.
 *
 * - Normal mace: the result is overwritten by us to contain the next-numbered
 *   individual mace.
 * - Mega Mace: recipe of 3 individual maces, validated here to ensure
 *   they are all DIFFERENT numbers (1, 2 and 3).
 */
public class CraftListener implements Listener {

    private final BlissMacesPlugin plugin;
    private final MaceManager maceManager;
    private final EnergyTokenManager tokenManager;
    private final LegacyComponentSerializer legacy = LegacyComponentSerializer.legacyAmpersand();

    public CraftListener(BlissMacesPlugin plugin, MaceManager maceManager, EnergyTokenManager tokenManager) {
        this.plugin = plugin;
        this.maceManager = maceManager;
        this.tokenManager = tokenManager;
    }

    /**
     * Runs on every crafting-grid change. A plain MACE result that is not one of ours is cleared,
     * so the vanilla mace recipe cannot be used; our two recipes then get their real result filled
     * in here.
     */
    @EventHandler
    public void onPrepareCraft(PrepareItemCraftEvent event) {
        Recipe recipe = event.getRecipe();
        if (recipe == null) return;

        CraftingInventory inv = event.getInventory();

        NamespacedKey key = recipeKey(recipe);

        // Guard: only block vanilla mace crafts that are NOT our custom recipes.
        // Only touch the result when the prepared result is actually a MACE, so
        // other recipes are left alone.
        ItemStack result = inv.getResult();
        // isAnyMace excludes results that already carry our data, so a result set by an earlier
        // pass is not wiped.
        if (result != null && result.getType() == Material.MACE
                && !maceManager.isAnyMace(result)) {
            boolean ours = key != null
                    && key.getNamespace().equalsIgnoreCase(plugin.getName())
                    && (key.getKey().equals(BlissMacesPlugin.INDIVIDUAL_MACE_RECIPE_KEY)
                        || key.getKey().equals(BlissMacesPlugin.MEGA_RECIPE_KEY));
            if (!ours) {
                inv.setResult(null);
                return;
            }
        }

        // If we can't get a key, or the recipe isn't ours, leave the result as it is.
        if (key == null) return;
        // Namespace compared case-insensitively against the plugin name, matching the guard above.
        if (!key.getNamespace().equalsIgnoreCase(plugin.getName())) return;

        String name = key.getKey();

        if (name.equals(BlissMacesPlugin.MEGA_RECIPE_KEY)) {
            handleMegaPrepare(inv);
        } else if (name.equals(BlissMacesPlugin.INDIVIDUAL_MACE_RECIPE_KEY)) {
            handleIndividualPrepare(inv);
        }
    }

    /**
     * Valid only with exactly three occupied slots holding individual maces numbered 1, 2 and 3,
     * one of each. Any other item, a repeated number or a wrong count clears the result.
     */
    private void handleMegaPrepare(CraftingInventory inv) {
        Set<Integer> seen = new HashSet<>();
        int count = 0;

        for (ItemStack item : inv.getMatrix()) {
            if (item == null || item.getType().isAir()) continue;
            count++;
            Integer num = maceManager.getMaceNumber(item);
            // Must be a known individual mace (not a vanilla mace, not itself a mega)
            if (num == null || !maceManager.isIndividualMace(item)) {
                inv.setResult(null);
                return;
            }
            // Set.add returns false for a number already seen, e.g. two copies of mace 2.
            if (!seen.add(num)) {
                // Duplicate number -> invalid
                inv.setResult(null);
                return;
            }
        }

        // The count check also rejects fewer than three maces, since seen could only match {1,2,3}
        // with three distinct entries.
        if (count == 3 && seen.equals(Set.of(1, 2, 3))) {
            inv.setResult(maceManager.createMegaMace());
        } else {
            inv.setResult(null);
        }
    }

    /**
     * The preview shows the number the next craft will receive. A null number means every mace has
     * been handed out, so nothing can be crafted.
     */
    private void handleIndividualPrepare(CraftingInventory inv) {
        Integer next = maceManager.getNextMaceNumber();
        if (next == null) {
            inv.setResult(null); // out of stock
            return;
        }
        inv.setResult(maceManager.createIndividualMace(next));
    }

    /**
     * Only a single, non-shift craft is accepted. The counter is advanced here, and the numbered
     * result is built again with the number that is recorded.
     */
    @EventHandler
    public void onCraft(CraftItemEvent event) {
        Recipe recipe = event.getRecipe();
        if (recipe == null) return;

        NamespacedKey key = recipeKey(recipe);
        if (key == null) return;
        if (!key.getNamespace().equalsIgnoreCase(plugin.getName())) return;

        String name = key.getKey();

        if (name.equals(BlissMacesPlugin.MEGA_RECIPE_KEY)) {
            // Don't allow shift-mass-craft to dupe maces
            if (isShift(event.getClick())) {
                event.setCancelled(true);
                return;
            }
            broadcastMegaCraft(event.getWhoClicked());
        } else if (name.equals(BlissMacesPlugin.INDIVIDUAL_MACE_RECIPE_KEY)) {
            if (isShift(event.getClick())) {
                event.setCancelled(true);
                if (event.getWhoClicked() instanceof Player p) {
                    p.sendActionBar(legacy.deserialize("&cCraft maces one at a time (no shift-click)."));
                }
                return;
            }
            // Checked again at craft time because the stock may have run out since the preview was
            // built.
            Integer next = maceManager.getNextMaceNumber();
            if (next == null) {
                event.setCancelled(true);
                return;
            }
            // The preview may show a number another player has taken since, so the result is built
            // again from the number that is recorded and broadcast.
            event.setCurrentItem(maceManager.createIndividualMace(next));
            maceManager.recordMaceCrafted();
            broadcastIndividualCraft(event.getWhoClicked(), next);
        }
    }

    private void broadcastMegaCraft(HumanEntity who) {
        String name = who.getName();
        String msg = plugin.getConfig().getString("mega-craft-broadcast",
                "&5&l{player} &dhas forged the &5&lMega Mace&d!")
                .replace("{player}", name);
        Bukkit.broadcast(legacy.deserialize(msg));
    }

    private void broadcastIndividualCraft(HumanEntity who, int number) {
        String name = who.getName();
        String msg = plugin.getConfig().getString("individual-craft-broadcast",
                "&6{player} &eforged &6Mace #{number}&e!")
                .replace("{player}", name)
                .replace("{number}", String.valueOf(number));
        Bukkit.broadcast(legacy.deserialize(msg));
    }

    /**
     * Only shaped and shapeless recipes carry a key we use. For any other recipe type this returns
     * null, and callers then skip it.
     */
    private NamespacedKey recipeKey(Recipe recipe) {
        if (recipe instanceof ShapedRecipe sr) return sr.getKey();
        if (recipe instanceof ShapelessRecipe sl) return sl.getKey();
        return null;
    }

    private boolean isShift(ClickType click) {
        return click == ClickType.SHIFT_LEFT || click == ClickType.SHIFT_RIGHT;
    }
}
