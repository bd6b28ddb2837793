/* Stand-in for Paper's API, not Paper's code: an item is dropped into the world. */
package org.bukkit.event.entity;

import org.bukkit.entity.Item;
import org.bukkit.event.Event;

public class ItemSpawnEvent extends Event {
    private final Item entity;

    public ItemSpawnEvent(Item entity) { this.entity = entity; }

    public Item getEntity() { return entity; }
}
