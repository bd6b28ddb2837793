/* Stand-in for Paper's API, not Paper's code: an entity catches fire. */
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Event;

public class EntityCombustEvent extends Event {
    private final Entity entity;

    public EntityCombustEvent(Entity entity) { this.entity = entity; }

    public Entity getEntity() { return entity; }
}
