/* Stand-in for Paper's API, not Paper's code: kinds of inventory, each with its number of slots. */
package org.bukkit.event.inventory;

public enum InventoryType {
    CHEST(27), HOPPER(5), CRAFTING(5), WORKBENCH(10), ANVIL(3), ENCHANTING(2), GRINDSTONE(3), PLAYER(41);

    private final int defaultSize;

    InventoryType(int defaultSize) { this.defaultSize = defaultSize; }

    public int getDefaultSize() { return defaultSize; }
}
