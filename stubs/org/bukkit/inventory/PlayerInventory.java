/* Stand-in for Paper's API, not Paper's code: a player's inventory; slot 0 is the main hand, slot 40 the off hand. */
package org.bukkit.inventory;

import org.bukkit.event.inventory.InventoryType;

public class PlayerInventory extends Inventory {
    private static final int OFF_HAND = 40;

    public PlayerInventory() { super(InventoryType.PLAYER); }

    /**
     * Always slot 0 here; Paper reads the held hotbar slot.
     */
    public ItemStack getItemInMainHand() { return getItem(0); }
    public ItemStack getItemInOffHand() { return getItem(OFF_HAND); }

    public void setItem(EquipmentSlot slot, ItemStack item) {
        setItem(slot == EquipmentSlot.HAND ? 0 : OFF_HAND, item);
    }
}
