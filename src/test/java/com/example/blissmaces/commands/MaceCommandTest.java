/*
 * Runs /mace from the console and checks what it sends back and what it changes. give fills
 * Steve's inventory without touching counters, set survives a restart, reload followed by upgrade
 * rebuilds maces from an edited config.yml, bad input only produces red messages, and tab
 * completion filters by prefix. console returns just the lines sent during one command.
 */
package com.example.blissmaces.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.blissmaces.MaceManager;
import com.example.blissmaces.PluginTestBase;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.junit.jupiter.api.Test;

class MaceCommandTest extends PluginTestBase {

    /**
     * Asks the registered command, as the console, to complete args; the last element is the word
     * being typed.
     */
    private List<String> complete(String... args) {
        return plugin.getCommand("mace").tabComplete(server.getConsoleSender(), "mace", args);
    }

    @Test
    void giveHandsOutMacesAndTokensWithoutCountingThem() {
        assertEquals(List.of("&aGave Steve Mace #2."), console("mace give Steve 2"));
        console("mace give Steve token 5");
        console("mace give Steve mega");

        PlayerInventory inv = steve.getInventory();
        MaceManager maces = plugin.getMaceManager();
        // Gives fill slots in order: mace 2 in slot 0, five tokens in slot 1, the Mega Mace in
        // slot 2.
        assertEquals(2, maces.getMaceNumber(inv.getItem(0)));
        assertTrue(plugin.getTokenManager().isToken(inv.getItem(1)));
        assertEquals(5, inv.getItem(1).getAmount());
        assertTrue(maces.isMegaMace(inv.getItem(2)));
        // Both counters still read 0 after three gives.
        assertEquals(List.of("&6Tokens crafted: &e0/24 &7(24 remaining)", "&6Maces crafted: &e0/3 &7(next: #1)"),
                console("mace status"));
    }

    @Test
    void setCountersLastThroughARestart() throws Exception {
        // Tokens may be set above max-tokens, which shows as 30/24 with 0 remaining after the
        // restart.
        console("mace set tokens 30");
        assertEquals(List.of("&aMaces crafted set to 3."), console("mace set maces 3"));
        restart();
        assertEquals(List.of("&6Tokens crafted: &e30/24 &7(0 remaining)", "&6Maces crafted: &e3/3 &7(none left)"),
                console("mace status"));
        // A negative count is stored as 0.
        assertEquals(List.of("&aMaces crafted set to 0."), console("mace set maces -2"));
    }

    @Test
    void upgradeRebuildsMacesToTheReloadedConfig() throws Exception {
        PlayerInventory inv = steve.getInventory();
        ItemStack old = mace(1);
        old.addUnsafeEnchantment(Enchantment.DENSITY, 1);
        old.addUnsafeEnchantment(Enchantment.UNBREAKING, 2);
        ItemStack diamond = new ItemStack(Material.DIAMOND);
        inv.setItem(0, old);
        inv.setItem(1, diamond);
        inv.setItem(2, plugin.getMaceManager().createMegaMace());
        Path config = dataFile("config.yml").toPath();
        // Changes the mace name template on disk, so only a reload can pick it up.
        Files.writeString(config, Files.readString(config).replace("&6Mace &e#{number}", "&cRelic #{number}"));

        assertEquals(List.of("&aReloaded config.yml and state.yml."), console("mace reload"));
        // Two maces are rebuilt, the individual mace and the Mega Mace; the diamond is skipped.
        assertEquals(List.of("&aRebuilt 2 mace(s) of Steve."), console("mace upgrade Steve"));

        ItemStack rebuilt = inv.getItem(0);
        assertEquals("&cRelic #1", LegacyComponentSerializer.legacyAmpersand().serialize(rebuilt.getItemMeta().displayName()));
        // The rebuild keeps the allowed Unbreaking II and drops the blocked Density.
        assertEquals(Map.of(Enchantment.UNBREAKING, 2), rebuilt.getEnchantments());
        // The diamond is the same object, so its slot was never written.
        assertSame(diamond, inv.getItem(1));
    }

    @Test
    void badArgumentsGetARedMessageAndChangeNothing() {
        assertEquals(List.of("&cNo online player named Nobody."), console("mace give Nobody 1"));
        assertEquals(List.of("&cUnknown item sword: use 1, 2, 3, mega or token."), console("mace give Steve sword"));
        assertEquals(List.of("&cmany is not a number."), console("mace give Steve token many"));
        assertEquals(List.of("&cfive is not a number."), console("mace set tokens five"));
        assertEquals(List.of("&cUnknown counter swords: use tokens or maces."), console("mace set swords 1"));
        // An unknown subcommand and a bare /mace print the same five usage lines.
        List<String> usage = console("mace frobnicate");
        assertEquals(5, usage.size());
        assertEquals(usage, console("mace"));

        // Nothing was given and no counter moved.
        assertNull(steve.getInventory().getItem(0));
        assertEquals(0, plugin.getState().getTokensCrafted());
    }

    @Test
    void tabCompletionOffersWhatFitsTheWordBeingTyped() {
        assertEquals(List.of("status", "set"), complete("s"));
        assertEquals(List.of("Steve"), complete("upgrade", "st"));
        assertEquals(List.of("mega"), complete("give", "Steve", "m"));
        assertEquals(List.of("tokens"), complete("set", "t"));
        // Nothing is offered after a subcommand that takes no arguments.
        assertEquals(List.of(), complete("status", ""));
    }
}
