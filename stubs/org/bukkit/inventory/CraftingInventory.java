/* Stand-in for Paper's API, not Paper's code: a crafting grid; slot 0 is the result, the others the matrix. */
package org.bukkit.inventory;

import java.util.Arrays;

import org.bukkit.event.inventory.InventoryType;

public class CraftingInventory extends Inventory {
    /** type is CRAFTING (the player's 2x2 grid) or WORKBENCH (a crafting table). */
    public CraftingInventory(InventoryType type) { super(type); }

    public ItemStack getResult() { return getItem(0); }
    public void setResult(ItemStack result) { setItem(0, result); }
    public ItemStack[] getMatrix() { return Arrays.copyOfRange(getContents(), 1, getSize()); }

    public void setMatrix(ItemStack[] matrix) {
        for (int i = 1; i < getSize(); i++) setItem(i, i <= matrix.length ? matrix[i - 1] : null);
    }
}
