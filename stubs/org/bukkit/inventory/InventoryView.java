/* Stand-in for Paper's API, not Paper's code: what a player sees: an open inventory on top, its own below, and the cursor. */
package org.bukkit.inventory;

import org.bukkit.entity.HumanEntity;

public class InventoryView {
    private final Inventory top;
    private final HumanEntity player;
    private ItemStack cursor;

    public InventoryView(Inventory top, HumanEntity player) {
        this.top = top;
        this.player = player;
    }

    public Inventory getTopInventory() { return top; }
    public Inventory getBottomInventory() { return player.getInventory(); }
    public HumanEntity getPlayer() { return player; }
    public ItemStack getCursor() { return cursor; }
    public void setCursor(ItemStack cursor) { this.cursor = cursor; }
}
