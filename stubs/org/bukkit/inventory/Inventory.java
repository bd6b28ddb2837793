/* Stand-in for Paper's API, not Paper's code: numbered slots of items. */
package org.bukkit.inventory;

import java.util.HashMap;

import org.bukkit.event.inventory.InventoryType;

public class Inventory {
    private final InventoryType type;
    private final ItemStack[] contents;

    public Inventory(InventoryType type) {
        this.type = type;
        this.contents = new ItemStack[type.getDefaultSize()];
    }

    public InventoryType getType() { return type; }
    public int getSize() { return contents.length; }
    public ItemStack getItem(int slot) { return contents[slot]; }
    public void setItem(int slot, ItemStack item) { contents[slot] = item; }
    public ItemStack[] getContents() { return contents.clone(); }

    /** Puts each item into the first empty slot; gives those that found none, by argument index. */
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        // Never merges into like stacks, as Paper does before using empty slots.
        for (int i = 0; i < items.length; i++) {
            int slot = 0;
            while (slot < contents.length && contents[slot] != null && !contents[slot].getType().isAir()) slot++;
            if (slot < contents.length) contents[slot] = items[i];
            else left.put(i, items[i]);
        }
        return left;
    }
}
