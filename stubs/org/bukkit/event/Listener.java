/* Stand-in for Paper's API, not Paper's code: a class with event handlers. */
package org.bukkit.event;

public interface Listener {
}
