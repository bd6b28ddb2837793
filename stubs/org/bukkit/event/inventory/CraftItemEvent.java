/* Stand-in for Paper's API, not Paper's code: a player takes the result of a crafting grid. */
package org.bukkit.event.inventory;

import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.Recipe;

public class CraftItemEvent extends InventoryClickEvent {
    private final Recipe recipe;

    public CraftItemEvent(Recipe recipe, InventoryView view, ClickType click) {
        super(view, view.getTopInventory(), 0, click, -1);
        this.recipe = recipe;
    }

    public Recipe getRecipe() { return recipe; }
}
