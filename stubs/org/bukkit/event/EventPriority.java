/* Stand-in for Paper's API, not Paper's code: handlers run from LOWEST to MONITOR. */
package org.bukkit.event;

public enum EventPriority {
    LOWEST, LOW, NORMAL, HIGH, HIGHEST, MONITOR
}
