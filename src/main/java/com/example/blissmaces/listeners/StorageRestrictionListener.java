package com.example.blissmaces.listeners;

import com.example.blissmaces.BlissMacesPlugin;
import com.example.blissmaces.MaceManager;

import java.util.EnumSet;
import java.util.Set;

import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.inventory.InventoryMoveItemEvent;
import org.bukkit.event.inventory.InventoryPickupItemEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

/**
 * Restricts storage of the unique items.
 *
 * Rules:
 *  - Players may move them around their own inventory.
 *  - Placing them into any OTHER inventory (chests, barrels, shulker boxes,
 *    ender chests, hoppers, dispensers, etc.) is forbidden.
 *  - Crafting is allowed: the player's own crafting grid, crafting table,
 *    anvil, enchanting table and grindstone all count as "own inventory".
 *  - Hoppers must not move or pick up the mace either.
 */
public class StorageRestrictionListener implements Listener {

    /** Inventories considered "the player's own crafting/GUI space" where a mace can rest. */
    private static final Set<InventoryType> ALLOWED_TOPS = EnumSet.of(
            InventoryType.CRAFTING,      // player's own crafting grid
            InventoryType.WORKBENCH,     // crafting table
            InventoryType.ANVIL,
            InventoryType.ENCHANTING,
            InventoryType.GRINDSTONE
    );

    private final BlissMacesPlugin plugin;
    private final MaceManager maceManager;
    private final LegacyComponentSerializer legacy = LegacyComponentSerializer.legacyAmpersand();

    public StorageRestrictionListener(BlissMacesPlugin plugin, MaceManager maceManager) {
        this.plugin = plugin;
        this.maceManager = maceManager;
    }

    /**
     * Returns true for a null top, which means no container GUI is open.
     */
    private boolean isAllowedTop(Inventory top) {
        if (top == null) return true; // player's own inventory, no GUI
        return ALLOWED_TOPS.contains(top.getType());
    }

    private void warn(Player p) {
        p.sendActionBar(legacy.deserialize("&cMaces cannot be stored in containers."));
    }

    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onClick(InventoryClickEvent event) {
        InventoryView view = event.getView();
        Inventory top = view.getTopInventory();
        // Every branch below assumes a foreign container is open; with our own or a crafting GUI,
        // nothing is blocked.
        if (isAllowedTop(top)) return;

        // Whether the click landed in the top (foreign) inventory
        boolean clickedTop = event.getClickedInventory() != null
                && event.getClickedInventory().equals(top);

        // Shift-clicking a mace from the player's own inventory while a foreign
        // container is open would move it in, so block it.
        if (event.isShiftClick() && !clickedTop && maceManager.isRestrictedMace(event.getCurrentItem())) {
            event.setCancelled(true);
            if (event.getWhoClicked() instanceof Player p) warn(p);
            return;
        }

        if (clickedTop) {
            // Clicking INTO the foreign inventory with a restricted cursor
            if (maceManager.isRestrictedMace(event.getCursor())) {
                event.setCancelled(true);
                if (event.getWhoClicked() instanceof Player p) warn(p);
                return;
            }
            // Hotbar-swap trick to move a slot item into the foreign inventory
            if (event.getClick() == ClickType.NUMBER_KEY) {
                // getHotbarButton gives 0-8, an index into the player's inventory, which is the
                // bottom of the view.
                ItemStack hotbar = view.getBottomInventory().getItem(event.getHotbarButton());
                if (maceManager.isRestrictedMace(hotbar)) {
                    event.setCancelled(true);
                    if (event.getWhoClicked() instanceof Player p) warn(p);
                    return;
                }
            }
            // Offhand swap trick
            if (event.getClick() == ClickType.SWAP_OFFHAND && event.getWhoClicked() instanceof Player p) {
                ItemStack offhand = p.getInventory().getItemInOffHand();
                if (maceManager.isRestrictedMace(offhand)) {
                    event.setCancelled(true);
                    warn(p);
                    return;
                }
            }
        }
    }

    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onDrag(InventoryDragEvent event) {
        Inventory top = event.getView().getTopInventory();
        if (isAllowedTop(top)) return;
        if (!maceManager.isRestrictedMace(event.getOldCursor())) return;

        // Cancel if any of the dragged slots are in the foreign inventory
        int topSize = top.getSize();
        // Raw slots below the top inventory's size belong to the top; higher ones are the player's
        // inventory.
        for (Integer slot : event.getRawSlots()) {
            if (slot < topSize) {
                event.setCancelled(true);
                if (event.getWhoClicked() instanceof Player p) warn(p);
                return;
            }
        }
    }

    /**
     * Covers hoppers, droppers and any other automated transfer between inventories, with no
     * player involved.
     */
    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onHopperMove(InventoryMoveItemEvent event) {
        if (maceManager.isRestrictedMace(event.getItem())) {
            event.setCancelled(true);
        }
    }

    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onHopperPickup(InventoryPickupItemEvent event) {
        if (maceManager.isRestrictedMace(event.getItem().getItemStack())) {
            event.setCancelled(true);
        }
    }

}
