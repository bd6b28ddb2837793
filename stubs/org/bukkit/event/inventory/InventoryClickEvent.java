/* Stand-in for Paper's API, not Paper's code: a player clicks a slot of an open inventory view. */
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event {
    private final InventoryView view;
    private final Inventory clicked;
    private final int slot;
    private final ClickType click;
    private final int hotbarButton;

    /** A click on slot of clicked (null: outside the view); hotbarButton is the number key 0-8, or -1. */
    public InventoryClickEvent(InventoryView view, Inventory clicked, int slot, ClickType click, int hotbarButton) {
        this.view = view;
        this.clicked = clicked;
        this.slot = slot;
        this.click = click;
        this.hotbarButton = hotbarButton;
    }

    public InventoryView getView() { return view; }
    public HumanEntity getWhoClicked() { return view.getPlayer(); }
    public Inventory getClickedInventory() { return clicked; }
    public ItemStack getCurrentItem() { return clicked == null ? null : clicked.getItem(slot); }
    public void setCurrentItem(ItemStack item) { if (clicked != null) clicked.setItem(slot, item); }
    public ItemStack getCursor() { return view.getCursor(); }
    public ClickType getClick() { return click; }
    public boolean isShiftClick() { return click == ClickType.SHIFT_LEFT || click == ClickType.SHIFT_RIGHT; }
    public int getHotbarButton() { return hotbarButton; }
}
