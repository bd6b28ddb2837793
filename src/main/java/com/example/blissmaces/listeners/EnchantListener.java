/*
 * Keeps the enchantments in the manager's blocked set off individual maces at three points. The
 * anvil result is cleared when it would carry one, and blocked offers in the enchanting table menu
 * are swapped for Unbreaking I. Blocked entries are also dropped from what the table actually
 * applies. The blocked set is fetched from the manager on each event.
 */
package com.example.blissmaces.listeners;

import com.example.blissmaces.BlissMacesPlugin;
import com.example.blissmaces.MaceManager;

import java.util.Set;

import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.enchantments.EnchantmentOffer;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.enchantment.EnchantItemEvent;
import org.bukkit.event.enchantment.PrepareItemEnchantEvent;
import org.bukkit.event.inventory.PrepareAnvilEvent;
import org.bukkit.inventory.AnvilInventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Blocks the enchantments listed by {@link MaceManager#getBlockedEnchants()}
 * from being applied to individual maces via the enchanting table or the anvil.
 */
public class EnchantListener implements Listener {

    private final BlissMacesPlugin plugin;
    private final MaceManager maceManager;
    /**
     * Turns ampersand colour codes such as &c in the config message into a text component.
     */
    private final LegacyComponentSerializer legacy = LegacyComponentSerializer.legacyAmpersand();

    public EnchantListener(BlissMacesPlugin plugin, MaceManager maceManager) {
        this.plugin = plugin;
        this.maceManager = maceManager;
    }

    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onAnvil(PrepareAnvilEvent event) {
        AnvilInventory inv = event.getInventory();
        ItemStack base = inv.getItem(0);
        ItemStack result = event.getResult();
        // Anything that is not a mace result, including an empty anvil output, is left alone.
        if (result == null || result.getType() != Material.MACE) return;

        // Only interested in our individual maces
        if (!maceManager.isIndividualMace(base) && !maceManager.isIndividualMace(result)) return;

        ItemMeta meta = result.getItemMeta();
        if (meta == null) return;
        Set<Enchantment> blocked = maceManager.getBlockedEnchants();
        // The check reads the result's own enchantments, so a blocked one is caught whichever
        // input slot it came from.
        boolean hasBlocked = meta.getEnchants().keySet().stream().anyMatch(blocked::contains);
        if (hasBlocked) {
            // Clearing the result leaves the output slot empty, so there is nothing to take.
            event.setResult(null);
            // Notify players viewing the anvil
            for (HumanEntity viewer : event.getViewers()) {
                if (viewer instanceof Player p) {
                    String msg = plugin.getConfig().getString("enchant-blocked-message",
                            "&cThat enchantment is not allowed on an individual mace.");
                    p.sendActionBar(legacy.deserialize(msg));
                }
            }
        }
    }

    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onEnchant(EnchantItemEvent event) {
        ItemStack item = event.getItem();
        if (!maceManager.isIndividualMace(item)) return;

        Set<Enchantment> blocked = maceManager.getBlockedEnchants();
        // Remove any blocked enchantments that the table would add
        event.getEnchantsToAdd().keySet().removeIf(blocked::contains);
    }

    /**
     * Replace blocked enchants in the table's offers before the player sees
     * them, so the menu never shows them.
     */
    @EventHandler
    public void onPrepareEnchant(PrepareItemEnchantEvent event) {
        if (!maceManager.isIndividualMace(event.getItem())) return;

        Set<Enchantment> blocked = maceManager.getBlockedEnchants();
        for (EnchantmentOffer offer : event.getOffers()) {
            // Offer slots can be null when the table has fewer offers, so those are skipped.
            if (offer == null || offer.getEnchantment() == null) continue;
            if (blocked.contains(offer.getEnchantment())) {
                // Replace the offer with Unbreaking I.
                offer.setEnchantment(Enchantment.UNBREAKING);
                // Only the enchantment and level change; the offer's cost is left as it was.
                offer.setEnchantmentLevel(1);
            }
        }
    }
}
