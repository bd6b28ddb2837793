/* Stand-in for Paper's API, not Paper's code: a hopper or dropper moves an item between inventories. */
package org.bukkit.event.inventory;

import org.bukkit.event.Event;
import org.bukkit.inventory.ItemStack;

public class InventoryMoveItemEvent extends Event {
    private final ItemStack item;

    public InventoryMoveItemEvent(ItemStack item) { this.item = item; }

    public ItemStack getItem() { return item; }
}
