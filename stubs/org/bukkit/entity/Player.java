/* Stand-in for Paper's API, not Paper's code: an online player; what it is sent is printed under its name. */
package org.bukkit.entity;

import net.kyori.adventure.text.Component;

public class Player extends HumanEntity {
    public Player(String name) { super(name); }

    public void sendActionBar(Component message) { receive("(action bar) ", message); }
}
