/* Stand-in for Paper's API, not Paper's code: a dropped item lying in the world. */
package org.bukkit.entity;

import org.bukkit.inventory.ItemStack;

public class Item extends Entity {
    private final ItemStack stack;

    public Item(ItemStack stack) {
        super("Item");
        this.stack = stack;
    }

    public ItemStack getItemStack() { return stack; }
}
