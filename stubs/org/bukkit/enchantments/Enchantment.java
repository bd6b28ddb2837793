/* Stand-in for Paper's API, not Paper's code: the enchantments that the plug-in and config.yml name; each is minecraft:<name in lower case>. */
package org.bukkit.enchantments;

public enum Enchantment {
    UNBREAKING, DENSITY, BREACH, SMITE, BANE_OF_ARTHROPODS
}
