/* Stand-in for Paper's API, not Paper's code: a human with an inventory. */
package org.bukkit.entity;

import org.bukkit.inventory.PlayerInventory;

public class HumanEntity extends Entity {
    private final PlayerInventory inventory = new PlayerInventory();

    public HumanEntity(String name) { super(name); }

    public PlayerInventory getInventory() { return inventory; }
}
