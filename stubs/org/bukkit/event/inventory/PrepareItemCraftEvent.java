/* Stand-in for Paper's API, not Paper's code: a crafting grid matched a recipe and shows its result. */
package org.bukkit.event.inventory;

import org.bukkit.event.Event;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.Recipe;

public class PrepareItemCraftEvent extends Event {
    private final CraftingInventory inventory;
    private final Recipe recipe;

    public PrepareItemCraftEvent(CraftingInventory inventory, Recipe recipe) {
        this.inventory = inventory;
        this.recipe = recipe;
    }

    public CraftingInventory getInventory() { return inventory; }
    public Recipe getRecipe() { return recipe; }
}
