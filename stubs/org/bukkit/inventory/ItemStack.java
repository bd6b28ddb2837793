/* Stand-in for Paper's API, not Paper's code: a stack of one material; getItemMeta gives a copy that counts once written back. */
package org.bukkit.inventory;

import java.util.Map;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack implements Cloneable {
    private final Material type;
    private int amount;
    private ItemMeta meta;

    public ItemStack(Material type) { this(type, 1); }

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
        this.meta = type.isAir() ? null : new ItemMeta();
    }

    public Material getType() { return type; }
    public int getAmount() { return amount; }
    public void setAmount(int amount) { this.amount = amount; }

    /** A copy of the meta, or null for air. */
    public ItemMeta getItemMeta() { return meta == null ? null : meta.clone(); }

    public boolean setItemMeta(ItemMeta meta) {
        if (type.isAir()) return false;
        this.meta = meta == null ? new ItemMeta() : meta.clone();
        return true;
    }

    public Map<Enchantment, Integer> getEnchantments() { return meta == null ? Map.of() : meta.getEnchants(); }

    public void addUnsafeEnchantment(Enchantment enchantment, int level) { meta.addEnchant(enchantment, level, true); }

    @Override
    public ItemStack clone() {
        ItemStack copy = new ItemStack(type, amount);
        copy.meta = getItemMeta();
        return copy;
    }
}
