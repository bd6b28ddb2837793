/* Stand-in for Paper's API, not Paper's code: an anvil's two input slots and its result slot. */
package org.bukkit.inventory;

import org.bukkit.event.inventory.InventoryType;

public class AnvilInventory extends Inventory {
    public AnvilInventory() { super(InventoryType.ANVIL); }
}
