/* Stand-in for Paper's API, not Paper's code: what an item's tooltip hides. */
package org.bukkit.inventory;

public enum ItemFlag {
    HIDE_ENCHANTS
}
