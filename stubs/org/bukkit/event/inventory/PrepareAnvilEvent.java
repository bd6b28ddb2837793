/* Stand-in for Paper's API, not Paper's code: an anvil shows the result of its two input slots. */
package org.bukkit.event.inventory;

import java.util.List;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Event;
import org.bukkit.inventory.AnvilInventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class PrepareAnvilEvent extends Event {
    private final InventoryView view;
    private ItemStack result;

    /** view's top inventory is the anvil. */
    public PrepareAnvilEvent(InventoryView view, ItemStack result) {
        this.view = view;
        this.result = result;
    }

    public AnvilInventory getInventory() { return (AnvilInventory) view.getTopInventory(); }
    public List<HumanEntity> getViewers() { return List.of(view.getPlayer()); }
    public ItemStack getResult() { return result; }
    public void setResult(ItemStack result) { this.result = result; }
}
