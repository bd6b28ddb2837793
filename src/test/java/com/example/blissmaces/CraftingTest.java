/*
 * Checks the three crafting recipes: tokens up to max-tokens, individual maces numbered 1 to 3 in
 * crafting order, and the Mega Mace fused from one mace of each number. prepare shows a recipe's
 * result in a grid and lets the plugin replace or clear it. craft fires the take event, which the
 * plugin cancels for shift-clicks or once a limit is reached; successful crafts are counted in
 * BlissState.
 */
package com.example.blissmaces;

import static com.example.blissmaces.BlissMacesPlugin.INDIVIDUAL_MACE_RECIPE_KEY;
import static com.example.blissmaces.BlissMacesPlugin.MEGA_RECIPE_KEY;
import static com.example.blissmaces.BlissMacesPlugin.TOKEN_RECIPE_KEY;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.ShapedRecipe;
import org.junit.jupiter.api.Test;

class CraftingTest extends PluginTestBase {

    /**
     * Eight tokens around a heavy core in the centre slot, index 4 of the 3x3 grid.
     */
    private ItemStack[] tokenGrid() {
        ItemStack[] grid = new ItemStack[9];
        for (int i = 0; i < 9; i++) grid[i] = plugin.getTokenManager().createToken(1);
        grid[4] = new ItemStack(Material.HEAVY_CORE);
        return grid;
    }

    @Test
    void tokensAreCraftedOneByOneUntilMaxTokens() {
        // Lowers the limit to one so that the second craft hits it.
        plugin.getConfig().set("max-tokens", 1);
        Recipe recipe = recipe(TOKEN_RECIPE_KEY);

        assertTrue(plugin.getTokenManager().isToken(prepare(recipe).getResult()));
        assertFalse(craft(TOKEN_RECIPE_KEY, ClickType.LEFT).isCancelled());
        assertEquals(1, plugin.getState().getTokensCrafted());

        // With the limit reached, the preview is cleared and taking the result is cancelled, so
        // the counter stays at 1.
        assertNull(prepare(recipe).getResult());
        assertTrue(craft(TOKEN_RECIPE_KEY, ClickType.LEFT).isCancelled());
        assertEquals(1, plugin.getState().getTokensCrafted());
    }

    @Test
    void maceRecipeGivesTheNextNumberUntilAllAreHandedOut() {
        Recipe recipe = recipe(INDIVIDUAL_MACE_RECIPE_KEY);
        // Each preview shows the next free number, and the craft that follows moves it on: 1, 2,
        // then 3.
        for (int n = 1; n <= 3; n++) {
            assertEquals(n, plugin.getMaceManager().getMaceNumber(prepare(recipe, tokenGrid()).getResult()));
            assertFalse(craft(INDIVIDUAL_MACE_RECIPE_KEY, ClickType.LEFT).isCancelled());
        }
        assertEquals("&6Steve &eforged &6Mace #3&e!", lastMessage(steve));
        assertEquals(3, plugin.getState().getMacesCrafted());

        // After three maces no number is left, so the preview is empty and the craft is cancelled.
        assertNull(prepare(recipe, tokenGrid()).getResult());
        assertTrue(craft(INDIVIDUAL_MACE_RECIPE_KEY, ClickType.LEFT).isCancelled());
        assertEquals(3, plugin.getState().getMacesCrafted());
    }

    @Test
    void aPreviewThatAnotherCraftOvertookGivesTheAnnouncedNumber() {
        Recipe recipe = recipe(INDIVIDUAL_MACE_RECIPE_KEY);
        // Both grids are prepared before either craft, so both previews showed Mace #1.
        CraftingInventory steveGrid = prepare(recipe, tokenGrid());
        CraftingInventory alexGrid = prepare(recipe, tokenGrid());
        Player alex = server.addPlayer("Alex");

        craft(steve, steveGrid, INDIVIDUAL_MACE_RECIPE_KEY, ClickType.LEFT);
        craft(alex, alexGrid, INDIVIDUAL_MACE_RECIPE_KEY, ClickType.LEFT);
        // Steve's craft keeps 1, while Alex's grid is renumbered to 2 when he takes it, and the
        // announcement uses 2.
        assertEquals(1, plugin.getMaceManager().getMaceNumber(steveGrid.getResult()));
        assertEquals(2, plugin.getMaceManager().getMaceNumber(alexGrid.getResult()));
        assertEquals("&6Alex &eforged &6Mace #2&e!", lastMessage(alex));
    }

    @Test
    void shiftClickCraftingIsCancelledForAllThreeRecipes() {
        for (String key : List.of(TOKEN_RECIPE_KEY, INDIVIDUAL_MACE_RECIPE_KEY, MEGA_RECIPE_KEY)) {
            // Shift-clicks are cancelled before anything is counted, so both counters stay at 0.
            // The mega recipe sends no message, which is why only two lines are received.
            assertTrue(craft(key, ClickType.SHIFT_LEFT).isCancelled(), key);
        }
        assertEquals(0, plugin.getState().getTokensCrafted());
        assertEquals(0, plugin.getState().getMacesCrafted());
        assertEquals(List.of("(action bar) &cCraft tokens one at a time (no shift-click).",
                "(action bar) &cCraft maces one at a time (no shift-click)."), steve.getReceived());
    }

    @Test
    void aRecipeThatIsNotOursGivesNoPlainMace() {
        ShapedRecipe vanilla = new ShapedRecipe(NamespacedKey.minecraft("mace"), new ItemStack(Material.MACE));
        // A grid matched by the vanilla mace recipe shows no result.
        assertNull(prepare(vanilla, new ItemStack(Material.HEAVY_CORE), new ItemStack(Material.BREEZE_ROD)).getResult());
    }

    @Test
    void macesOneTwoAndThreeFuseIntoTheMegaMace() {
        // The maces may be in any order, here 3, 1, 2.
        ItemStack result = prepare(recipe(MEGA_RECIPE_KEY), mace(3), mace(1), mace(2)).getResult();
        assertTrue(plugin.getMaceManager().isMegaMace(result));

        assertFalse(craft(MEGA_RECIPE_KEY, ClickType.LEFT).isCancelled());
        assertEquals("&5&lSteve &dhas forged the &5&lMega Mace&d!", lastMessage(steve));
    }

    @Test
    void megaRecipeRejectsRepeatedNumbersPlainMacesAndWrongCounts() {
        Recipe mega = recipe(MEGA_RECIPE_KEY);
        // A repeated number, a plain mace without a number, or only two maces each clear the
        // result.
        assertNull(prepare(mega, mace(1), mace(2), mace(2)).getResult());
        assertNull(prepare(mega, mace(1), mace(2), new ItemStack(Material.MACE)).getResult());
        assertNull(prepare(mega, mace(1), mace(2)).getResult());
    }
}
