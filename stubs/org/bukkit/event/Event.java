/* Stand-in for Paper's API, not Paper's code: an event that the server fires to the plug-in's handlers; any event can be cancelled here. */
package org.bukkit.event;

public abstract class Event {
    private boolean cancelled;

    public boolean isCancelled() { return cancelled; }
    public void setCancelled(boolean cancelled) { this.cancelled = cancelled; }
}
