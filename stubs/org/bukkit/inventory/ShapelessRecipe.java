/* Stand-in for Paper's API, not Paper's code: a recipe whose ingredients may stand anywhere in the grid. */
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;

public class ShapelessRecipe implements Recipe {
    private final NamespacedKey key;
    private final ItemStack result;
    private final List<RecipeChoice> ingredients = new ArrayList<>();

    public ShapelessRecipe(NamespacedKey key, ItemStack result) {
        this.key = key;
        this.result = result.clone();
    }

    public ShapelessRecipe addIngredient(int count, Material material) {
        // No nine-ingredient limit here; Paper throws beyond nine.
        for (int i = 0; i < count; i++) ingredients.add(new RecipeChoice.MaterialChoice(material));
        return this;
    }

    @Override
    public NamespacedKey getKey() { return key; }

    @Override
    public ItemStack getResult() { return result.clone(); }
}
