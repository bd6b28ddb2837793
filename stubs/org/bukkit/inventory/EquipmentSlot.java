/* Stand-in for Paper's API, not Paper's code: the hands. */
package org.bukkit.inventory;

public enum EquipmentSlot {
    HAND, OFF_HAND
}
