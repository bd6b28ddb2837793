package com.example.blissmaces.listeners;

import com.example.blissmaces.BlissMacesPlugin;
import com.example.blissmaces.MaceManager;

import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/**
 * Enforces the individual mace hit cooldown.  A mace can only be swung (hit an
 * entity) once every {@link MaceManager#getCooldownMillis()}.  While on
 * cooldown, the attack is cancelled and the player sees remaining time.
 */
public class HitListener implements Listener {

    private final BlissMacesPlugin plugin;
    private final MaceManager maceManager;
    private final LegacyComponentSerializer legacy = LegacyComponentSerializer.legacyAmpersand();

    public HitListener(BlissMacesPlugin plugin, MaceManager maceManager) {
        this.plugin = plugin;
        this.maceManager = maceManager;
    }

    /**
     * The cooldown is stored on the weapon item, not the player, so it follows the mace if it
     * changes hands.
     */
    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onDamage(EntityDamageByEntityEvent event) {
        if (!(event.getDamager() instanceof Player player)) return;

        PlayerInventory inv = player.getInventory();
        ItemStack weapon = inv.getItemInMainHand();
        if (weapon == null || weapon.getType() != Material.MACE) return;

        String type = maceManager.getMaceType(weapon);
        if (type == null) return;
        if (MaceManager.TYPE_MEGA.equals(type)) return; // no cooldown enforced for the mega mace

        // Strip blocked enchants from the weapon
        if (maceManager.scrubBlockedEnchants(weapon)) {
            inv.setItem(EquipmentSlot.HAND, weapon);
        }

        long now = System.currentTimeMillis();
        long last = maceManager.getLastHit(weapon);
        long cooldown = maceManager.getCooldownMillis();

        // A last value of 0 means never hit, so the first swing always lands.
        if (last > 0 && (now - last) < cooldown) {
            event.setCancelled(true);
            // Example: 2300 ms left gives (2300 + 999) / 1000 = 3 seconds.
            long remaining = (cooldown - (now - last) + 999) / 1000; // ceil seconds
            String msg = plugin.getConfig().getString("cooldown-actionbar",
                            "&cMace cooldown: &e{seconds}s")
                    .replace("{seconds}", String.valueOf(remaining));
            player.sendActionBar(legacy.deserialize(msg));
            return;
        }

        // Allow the hit and start a new cooldown
        maceManager.setLastHit(weapon, now);
        // The timestamp is stored on the item, so the updated stack must be put back into the
        // hand.
        inv.setItem(EquipmentSlot.HAND, weapon);
    }
}
