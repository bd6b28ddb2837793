/* Stand-in for Paper's API, not Paper's code: the enchanting table shows its offers for an item. */
package org.bukkit.event.enchantment;

import org.bukkit.enchantments.EnchantmentOffer;
import org.bukkit.event.Event;
import org.bukkit.inventory.ItemStack;

public class PrepareItemEnchantEvent extends Event {
    private final ItemStack item;
    private final EnchantmentOffer[] offers;

    public PrepareItemEnchantEvent(ItemStack item, EnchantmentOffer[] offers) {
        this.item = item;
        this.offers = offers;
    }

    public ItemStack getItem() { return item; }
    public EnchantmentOffer[] getOffers() { return offers; }
}
