/* Stand-in for Paper's API, not Paper's code: lookup of a game registry by key. */
package org.bukkit;

import java.util.Arrays;
import java.util.Locale;

import org.bukkit.enchantments.Enchantment;

public interface Registry<T> {
    Registry<Enchantment> ENCHANTMENT = key -> Arrays.stream(Enchantment.values())
            .filter(e -> key.equals(NamespacedKey.minecraft(e.name().toLowerCase(Locale.ROOT))))
            .findFirst().orElse(null);

    /** The entry under key, or null. */
    T get(NamespacedKey key);
}
