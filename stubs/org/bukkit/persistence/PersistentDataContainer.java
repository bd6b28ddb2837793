/* Stand-in for Paper's API, not Paper's code: typed values by key, kept on an item. */
package org.bukkit.persistence;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.NamespacedKey;

public class PersistentDataContainer {
    private final Map<NamespacedKey, Object> values;

    public PersistentDataContainer() { this.values = new HashMap<>(); }

    /** A copy of other. */
    public PersistentDataContainer(PersistentDataContainer other) { this.values = new HashMap<>(other.values); }

    public <T> void set(NamespacedKey key, PersistentDataType<T> type, T value) { values.put(key, value); }

    /** Whether a value of this type is stored under key. */
    public boolean has(NamespacedKey key, PersistentDataType<?> type) { return type.getType().isInstance(values.get(key)); }

    /** The value of this type under key, or null. */
    public <T> T get(NamespacedKey key, PersistentDataType<T> type) {
        // A value of another type gives null here; Paper throws.
        return has(key, type) ? type.getType().cast(values.get(key)) : null;
    }
}
