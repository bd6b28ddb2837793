/* Stand-in for Paper's API, not Paper's code: what a recipe slot takes. */
package org.bukkit.inventory;

import org.bukkit.Material;

public interface RecipeChoice {
    /** Any item of this material. */
    record MaterialChoice(Material material) implements RecipeChoice {}

    /** This very item. */
    record ExactChoice(ItemStack item) implements RecipeChoice {}
}
