package com.example.blissmaces.listeners;

import com.example.blissmaces.BlissMacesPlugin;
import com.example.blissmaces.MaceManager;

import org.bukkit.entity.Item;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityCombustEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.ItemSpawnEvent;

/**
 * Keeps the unique items safe while they lie in the world as dropped items:
 * damage and combustion of those item entities is cancelled, whatever the
 * source, and newly spawned ones are made invulnerable.
 */
public class ItemProtectionListener implements Listener {

    private final BlissMacesPlugin plugin;
    private final MaceManager maceManager;

    public ItemProtectionListener(BlissMacesPlugin plugin, MaceManager maceManager) {
        this.plugin = plugin;
        this.maceManager = maceManager;
    }

    /**
     * Runs at HIGHEST so the cancel here comes after other handlers.
     */
    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onItemDamage(EntityDamageEvent event) {
        if (!(event.getEntity() instanceof Item entity)) return;
        if (!maceManager.isRestrictedMace(entity.getItemStack())) return;

        // Regardless of what caused it, this item is indestructible.
        event.setCancelled(true);
        // Clears any fire already burning so it does not keep ticking on the dropped item.
        entity.setFireTicks(0);
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onItemCombust(EntityCombustEvent event) {
        if (!(event.getEntity() instanceof Item entity)) return;
        if (!maceManager.isRestrictedMace(entity.getItemStack())) return;
        event.setCancelled(true);
        entity.setFireTicks(0);
    }

    /**
     * Invulnerability stops most damage before events fire; the handlers above cover what remains.
     */
    @EventHandler
    public void onItemSpawn(ItemSpawnEvent event) {
        Item entity = event.getEntity();
        if (!maceManager.isRestrictedMace(entity.getItemStack())) return;
        // Make every restricted mace dropped in the world invulnerable.
        entity.setInvulnerable(true);
        entity.setFireTicks(0);
    }

}
