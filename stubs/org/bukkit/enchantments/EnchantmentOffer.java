/* Stand-in for Paper's API, not Paper's code: one offer of the enchanting table. */
package org.bukkit.enchantments;

public class EnchantmentOffer {
    private Enchantment enchantment;
    private int level;

    /**
     * No cost here; Paper's offer also carries its level cost.
     */
    public EnchantmentOffer(Enchantment enchantment, int level) {
        this.enchantment = enchantment;
        this.level = level;
    }

    public Enchantment getEnchantment() { return enchantment; }
    public void setEnchantment(Enchantment enchantment) { this.enchantment = enchantment; }
    public int getEnchantmentLevel() { return level; }
    public void setEnchantmentLevel(int level) { this.level = level; }
}
