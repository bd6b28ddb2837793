/* Stand-in for Paper's API, not Paper's code: whoever runs commands and is sent messages; it prints them under its name. */
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

public class CommandSender {
    private final String name;
    private final List<String> received = new ArrayList<>();

    public CommandSender(String name) { this.name = name; }

    public String getName() { return name; }

    public void sendMessage(Component message) { receive("", message); }

    /** What this sender was sent so far, as & colour-coded text. */
    public List<String> getReceived() { return received; }

    protected void receive(String kind, Component message) {
        String text = kind + LegacyComponentSerializer.legacyAmpersand().serialize(message);
        received.add(text);
        System.out.println("[" + name + "] " + text);
    }
}
