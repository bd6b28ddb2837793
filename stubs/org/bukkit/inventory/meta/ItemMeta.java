/* Stand-in for Paper's API, not Paper's code: an item's name, lore, enchantments, flags and persistent data. */
package org.bukkit.inventory.meta;

import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.kyori.adventure.text.Component;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.persistence.PersistentDataContainer;

/**
 * Stores any enchantment level given to addEnchant and ignores ignoreLevelRestriction, whereas
 * Paper returns false without storing when the level lies outside the enchantment's range and
 * restrictions apply.
 */
public class ItemMeta implements Cloneable {
    private Component displayName;
    private List<Component> lore = List.of();
    private Map<Enchantment, Integer> enchants = new LinkedHashMap<>();
    private Set<ItemFlag> flags = EnumSet.noneOf(ItemFlag.class);
    private boolean unbreakable;
    private PersistentDataContainer data = new PersistentDataContainer();

    public Component displayName() { return displayName; }
    public void displayName(Component name) { this.displayName = name; }
    public void lore(List<Component> lore) { this.lore = List.copyOf(lore); }
    public void setUnbreakable(boolean unbreakable) { this.unbreakable = unbreakable; }
    public void addItemFlags(ItemFlag... add) { flags.addAll(List.of(add)); }
    public PersistentDataContainer getPersistentDataContainer() { return data; }

    /** Enchantment levels, as a copy. */
    public Map<Enchantment, Integer> getEnchants() { return Map.copyOf(enchants); }

    /** Sets the level; gives whether the meta changed. */
    public boolean addEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction) {
        Integer old = enchants.put(enchantment, level);
        return old == null || old != level;
    }

    public boolean removeEnchant(Enchantment enchantment) { return enchants.remove(enchantment) != null; }

    @Override
    public ItemMeta clone() {
        try {
            ItemMeta copy = (ItemMeta) super.clone();
            copy.enchants = new LinkedHashMap<>(enchants);
            copy.flags = EnumSet.copyOf(flags);
            copy.data = new PersistentDataContainer(data);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
