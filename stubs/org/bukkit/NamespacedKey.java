/* Stand-in for Paper's API, not Paper's code: a namespace:key pair. */
package org.bukkit;

import java.util.Locale;
import java.util.Objects;

import org.bukkit.plugin.java.JavaPlugin;

public final class NamespacedKey {
    private final String namespace;
    private final String key;

    /**
     * Characters go unchecked here; Paper rejects an invalid namespace or key.
     */
    public NamespacedKey(String namespace, String key) {
        this.namespace = namespace;
        this.key = key;
    }

    /** A key in the plug-in's namespace, its name in lower case. */
    public NamespacedKey(JavaPlugin plugin, String key) {
        this(plugin.getName().toLowerCase(Locale.ROOT), key);
    }

    public static NamespacedKey minecraft(String key) { return new NamespacedKey("minecraft", key); }

    public String getNamespace() { return namespace; }
    public String getKey() { return key; }

    @Override
    public boolean equals(Object o) {
        return o instanceof NamespacedKey k && k.namespace.equals(namespace) && k.key.equals(key);
    }

    @Override
    public int hashCode() { return Objects.hash(namespace, key); }
}
