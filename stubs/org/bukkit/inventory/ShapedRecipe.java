/* Stand-in for Paper's API, not Paper's code: a recipe whose ingredients stand in a shape of rows. */
package org.bukkit.inventory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;

/**
 * Keeps shape rows and ingredients without checks; Paper throws on wrong row sizes or on symbols
 * absent from the shape.
 */
public class ShapedRecipe implements Recipe {
    private final NamespacedKey key;
    private final ItemStack result;
    private final Map<Character, RecipeChoice> ingredients = new HashMap<>();
    private List<String> rows = List.of();

    public ShapedRecipe(NamespacedKey key, ItemStack result) {
        this.key = key;
        this.result = result.clone();
    }

    public ShapedRecipe shape(String... rows) {
        this.rows = List.of(rows);
        return this;
    }

    public ShapedRecipe setIngredient(char symbol, Material material) {
        return setIngredient(symbol, new RecipeChoice.MaterialChoice(material));
    }

    public ShapedRecipe setIngredient(char symbol, RecipeChoice choice) {
        ingredients.put(symbol, choice);
        return this;
    }

    @Override
    public NamespacedKey getKey() { return key; }

    @Override
    public ItemStack getResult() { return result.clone(); }
}
