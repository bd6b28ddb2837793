/* Stand-in for Paper's API, not Paper's code: an item is enchanted at the table. */
package org.bukkit.event.enchantment;

import java.util.Map;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.event.Event;
import org.bukkit.inventory.ItemStack;

public class EnchantItemEvent extends Event {
    private final ItemStack item;
    private final Map<Enchantment, Integer> enchantsToAdd;

    public EnchantItemEvent(ItemStack item, Map<Enchantment, Integer> enchantsToAdd) {
        this.item = item;
        this.enchantsToAdd = enchantsToAdd;
    }

    public ItemStack getItem() { return item; }
    /** The enchantments the table will add; changes to this map change what is added. */
    public Map<Enchantment, Integer> getEnchantsToAdd() { return enchantsToAdd; }
}
