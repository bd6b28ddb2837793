/*
 * Turns each Mega Mace in a dying player's drops back into individual maces. The Mega Mace stacks
 * are removed from the event's drop list and the split results are appended in their place. One
 * configurable broadcast is sent when at least one was found.
 */
package com.example.blissmaces.listeners;

import com.example.blissmaces.BlissMacesPlugin;
import com.example.blissmaces.MaceManager;

import java.util.Iterator;
import java.util.List;

import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.inventory.ItemStack;

/**
 * On death, a dropped Mega Mace splits back into individual maces.
 */
public class DeathListener implements Listener {

    private final BlissMacesPlugin plugin;
    private final MaceManager maceManager;
    private final LegacyComponentSerializer legacy = LegacyComponentSerializer.legacyAmpersand();

    public DeathListener(BlissMacesPlugin plugin, MaceManager maceManager) {
        this.plugin = plugin;
        this.maceManager = maceManager;
    }

    @EventHandler
    public void onDeath(PlayerDeathEvent event) {
        List<ItemStack> drops = event.getDrops();

        // Removal goes through the iterator so the list can shrink safely inside the loop. The
        // replacements are added only after the loop, because adding during iteration would break
        // the iterator.
        Iterator<ItemStack> iter = drops.iterator();
        // Remove any Mega Maces, replace with the individual maces
        int megaCount = 0;
        while (iter.hasNext()) {
            ItemStack item = iter.next();
            if (maceManager.isMegaMace(item)) {
                iter.remove();
                megaCount++;
            }
        }
        // There is one split per removed stack; for example, two Mega Maces in the drops give two
        // calls to splitMegaMace.
        for (int i = 0; i < megaCount; i++) {
            drops.addAll(maceManager.splitMegaMace());
        }

        if (megaCount > 0) {
            String name = event.getEntity().getName();
            String broadcast = plugin.getConfig()
                    .getString("mega-death-broadcast", "&d{player} &7died holding the &5&lMega Mace&7 \u2014 it split back into 3 maces.")
                    .replace("{player}", name);
            Bukkit.broadcast(legacy.deserialize(broadcast));
        }
    }
}
