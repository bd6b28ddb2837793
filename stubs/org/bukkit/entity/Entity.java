/* Stand-in for Paper's API, not Paper's code: an entity in the world, with its fire ticks and invulnerability. */
package org.bukkit.entity;

import org.bukkit.command.CommandSender;

public class Entity extends CommandSender {
    private int fireTicks;
    private boolean invulnerable;

    public Entity(String name) { super(name); }

    public int getFireTicks() { return fireTicks; }
    public void setFireTicks(int ticks) { this.fireTicks = ticks; }
    public boolean isInvulnerable() { return invulnerable; }
    public void setInvulnerable(boolean invulnerable) { this.invulnerable = invulnerable; }
}
