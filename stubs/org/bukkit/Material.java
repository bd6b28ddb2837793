/* Stand-in for Paper's API, not Paper's code: the materials that the plug-in and its tests name. */
package org.bukkit;

public enum Material {
    AIR, MACE, HEAVY_CORE, BREEZE_ROD, AMETHYST_SHARD, GOLD_INGOT, NETHERITE_INGOT, DIAMOND, GHAST_TEAR;

    public boolean isAir() { return this == AIR; }
}
