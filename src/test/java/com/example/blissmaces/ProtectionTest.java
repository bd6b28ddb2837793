/*
 * Checks that maces stay out of storage. Every way of moving one into an open chest is cancelled
 * with an action-bar message, and moves between containers and pickup by inventories are cancelled
 * too. A dropped mace item is made invulnerable and fireproof. The tests also check the limits of
 * the rule: crafting, anvil, enchanting and grindstone screens, moves inside the player's own
 * inventory, and non-mace items are all left alone.
 */
package com.example.blissmaces;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Set;

import org.bukkit.Material;
import org.bukkit.entity.Item;
import org.bukkit.event.entity.EntityCombustEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.ItemSpawnEvent;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.inventory.InventoryMoveItemEvent;
import org.bukkit.event.inventory.InventoryPickupItemEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.junit.jupiter.api.Test;

class ProtectionTest extends PluginTestBase {

    /**
     * Fires a click; hotbarButton is the pressed number key, or -1 when none is pressed.
     */
    private boolean clickCancelled(InventoryView view, Inventory clicked, int slot, ClickType click, int hotbarButton) {
        return fire(new InventoryClickEvent(view, clicked, slot, click, hotbarButton)).isCancelled();
    }

    /**
     * Raw slots number the top inventory first, so here slot 2 is in the chest and slots 30 and 31
     * are in Steve's inventory.
     */
    private boolean dragCancelled(InventoryView view, ItemStack cursor, Integer... rawSlots) {
        return fire(new InventoryDragEvent(view, cursor, Set.of(rawSlots))).isCancelled();
    }

    @Test
    void aMaceCannotBePutIntoAnOpenChestInAnyWay() {
        Inventory chest = new Inventory(InventoryType.CHEST);
        InventoryView view = new InventoryView(chest, steve);
        PlayerInventory own = steve.getInventory();
        own.setItem(3, mace(1));
        own.setItem(EquipmentSlot.OFF_HAND, mace(2));

        // Four routes in: shift-click from Steve's slot 3, number key 3 swapping hotbar slot 3
        // into the chest, off-hand swap, and placing the cursor mace.
        assertTrue(clickCancelled(view, own, 3, ClickType.SHIFT_LEFT, -1));
        assertTrue(clickCancelled(view, chest, 0, ClickType.NUMBER_KEY, 3));
        assertTrue(clickCancelled(view, chest, 0, ClickType.SWAP_OFFHAND, -1));
        view.setCursor(mace(3));
        assertTrue(clickCancelled(view, chest, 0, ClickType.LEFT, -1));
        // A drag that touches any chest slot is cancelled, even when its other slots are Steve's
        // own.
        assertTrue(dragCancelled(view, mace(3), 30, 2));
        // Each of the five cancelled actions sends its own message.
        assertEquals(5, steve.getReceived().size());
        assertEquals("(action bar) &cMaces cannot be stored in containers.", lastMessage(steve));

        // Moves between containers, and pickup of a dropped mace by an inventory, are cancelled
        // too.
        assertTrue(fire(new InventoryMoveItemEvent(mace(1))).isCancelled());
        assertTrue(fire(new InventoryPickupItemEvent(new Item(mace(1)))).isCancelled());
    }

    @Test
    void macesMoveFreelyInCraftingInventoriesAndInTheirOwnSlots() {
        // A cursor mace may be placed in these screens, which are needed to craft and enchant.
        for (InventoryType type : Set.of(InventoryType.CRAFTING, InventoryType.WORKBENCH, InventoryType.ANVIL,
                InventoryType.ENCHANTING, InventoryType.GRINDSTONE)) {
            Inventory top = new Inventory(type);
            InventoryView view = new InventoryView(top, steve);
            view.setCursor(mace(1));
            assertFalse(clickCancelled(view, top, 0, ClickType.LEFT, -1), type.name());
            assertFalse(dragCancelled(view, mace(1), 0), type.name());
        }

        Inventory chest = new Inventory(InventoryType.CHEST);
        InventoryView view = new InventoryView(chest, steve);
        view.setCursor(mace(1));
        // With a chest open, clicks and drags within Steve's own inventory stay allowed.
        assertFalse(clickCancelled(view, steve.getInventory(), 5, ClickType.LEFT, -1));
        assertFalse(dragCancelled(view, mace(1), 30, 31));
        view.setCursor(new ItemStack(Material.DIAMOND));
        assertFalse(clickCancelled(view, chest, 0, ClickType.LEFT, -1));
        assertFalse(fire(new InventoryMoveItemEvent(new ItemStack(Material.DIAMOND))).isCancelled());
        assertTrue(steve.getReceived().isEmpty());
    }

    @Test
    void aDroppedMaceCannotBeDestroyed() {
        Item dropped = new Item(mace(1));
        dropped.setFireTicks(100);
        // Spawning a mace item makes it invulnerable and puts out its fire.
        fire(new ItemSpawnEvent(dropped));
        assertTrue(dropped.isInvulnerable());
        assertEquals(0, dropped.getFireTicks());

        dropped.setFireTicks(100);
        // Damage to the item is cancelled and clears its fire again.
        assertTrue(fire(new EntityDamageEvent(dropped)).isCancelled());
        assertEquals(0, dropped.getFireTicks());
        assertTrue(fire(new EntityCombustEvent(dropped)).isCancelled());

        Item diamond = new Item(new ItemStack(Material.DIAMOND));
        fire(new ItemSpawnEvent(diamond));
        // Ordinary items keep their normal behaviour.
        assertFalse(diamond.isInvulnerable());
        assertFalse(fire(new EntityDamageEvent(diamond)).isCancelled());
    }
}
