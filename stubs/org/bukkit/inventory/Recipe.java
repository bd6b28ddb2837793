/* Stand-in for Paper's API, not Paper's code: a recipe under its key, with its result. */
package org.bukkit.inventory;

import org.bukkit.NamespacedKey;

public interface Recipe {
    NamespacedKey getKey();

    /** A copy of what the recipe makes. */
    ItemStack getResult();
}
