/*
 * Handles the /mace command: onCommand lowercases the first argument and hands off to one private
 * handler per subcommand. Each handler checks its own arguments and reports problems to the sender
 * instead of throwing. Handlers read counters through EnergyTokenManager and MaceManager, write
 * them through the shared BlissState, and build or rebuild items through the two managers. Every
 * message is written with ampersand colour codes and turned into a component in send.
 * onTabComplete suggests from fixed lists or online player names, filtered by a case-insensitive
 * prefix of the word being typed.
 */
package com.example.blissmaces.commands;

import com.example.blissmaces.BlissMacesPlugin;
import com.example.blissmaces.BlissState;
import com.example.blissmaces.EnergyTokenManager;
import com.example.blissmaces.MaceManager;

import java.util.List;
import java.util.Locale;

import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/**
 * The /mace admin command: status, give, set, reload and upgrade, with tab completion.
 * Who may use it is decided by the blissmaces.admin permission in plugin.yml.
 */
public class MaceCommand implements CommandExecutor, TabCompleter {

    /**
     * Tab completion offers these in this order, so "s" completes to status and then set.
     */
    private static final List<String> SUBCOMMANDS = List.of("status", "give", "set", "reload", "upgrade");
    /**
     * Item words accepted in args[2] by give; "1" to "3" are mace numbers passed to
     * createIndividualMace.
     */
    private static final List<String> GIVE_ITEMS = List.of("1", "2", "3", "mega", "token");
    /**
     * Counter names accepted in args[1] by set.
     */
    private static final List<String> COUNTERS = List.of("tokens", "maces");

    private final BlissMacesPlugin plugin;
    private final MaceManager maceManager;
    private final EnergyTokenManager tokenManager;
    private final BlissState state;
    /**
     * Converts &-coded text such as "&aGave ..." into Adventure components; send uses it for every
     * message.
     */
    private final LegacyComponentSerializer legacy = LegacyComponentSerializer.legacyAmpersand();

    public MaceCommand(BlissMacesPlugin plugin, MaceManager maceManager, EnergyTokenManager tokenManager, BlissState state) {
        this.plugin = plugin;
        this.maceManager = maceManager;
        this.tokenManager = tokenManager;
        this.state = state;
    }

    /**
     * Runs the subcommand in args[0]; without one, or with an unknown one, the usage lines are sent.
     */
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // With no arguments, sub is empty and matches no case, so the usage lines are sent.
        // Lowercasing with Locale.ROOT makes "STATUS" match whatever the server locale is.
        String sub = args.length == 0 ? "" : args[0].toLowerCase(Locale.ROOT);
        switch (sub) {
            case "status" -> status(sender);
            case "give" -> give(sender, args);
            case "set" -> set(sender, args);
            case "reload" -> reload(sender);
            case "upgrade" -> upgrade(sender, args);
            default -> usage(sender, label);
        }
        // Always true, so Bukkit never prints the plugin.yml usage itself; each handler reports
        // its own errors.
        return true;
    }

    private void status(CommandSender sender) {
        // With 0 tokens crafted out of 24, this gives "&6Tokens crafted: &e0/24 &7(24 remaining)".
        send(sender, "&6Tokens crafted: &e" + tokenManager.getTokensCrafted() + "/" + tokenManager.getMaxTokens()
                + " &7(" + tokenManager.getTokensRemaining() + " remaining)");
        // Null means every individual mace number has been handed out, so the line says none left
        // instead of naming the next number.
        Integer next = maceManager.getNextMaceNumber();
        send(sender, "&6Maces crafted: &e" + maceManager.getMacesCrafted() + "/" + maceManager.getMaxIndividualMaces()
                + (next == null ? " &7(none left)" : " &7(next: #" + next + ")"));
    }

    /**
     * Gives a new mace or tokens; the crafted counters stay as they are.
     */
    private void give(CommandSender sender, String[] args) {
        // The player and the item are required; the amount is optional and defaults to 1.
        if (args.length < 3) {
            send(sender, "&cUsage: /mace give <player> <1|2|3|mega|token> [amount]");
            return;
        }
        Player target = findPlayer(sender, args[1]);
        if (target == null) return;
        // The amount is parsed before the item word is checked, so a bad amount is reported first;
        // only the token case uses it.
        Integer amount = args.length > 3 ? parseNumber(sender, args[3]) : Integer.valueOf(1);
        if (amount == null) return;
        ItemStack item;
        String what = args[2].toLowerCase(Locale.ROOT);
        switch (what) {
            // parseInt cannot fail here, because this case matches only the three digit strings.
            case "1", "2", "3" -> item = maceManager.createIndividualMace(Integer.parseInt(what));
            case "mega" -> item = maceManager.createMegaMace();
            case "token" -> item = tokenManager.createToken(amount);
            default -> {
                send(sender, "&cUnknown item " + args[2] + ": use 1, 2, 3, mega or token.");
                return;
            }
        }
        target.getInventory().addItem(item);
        send(sender, "&aGave " + target.getName() + " " + describe(what, item) + ".");
    }

    /**
     * Builds the confirmation from the lowercased item word. The token count comes from the stack,
     * so "token 5" gives "5 Energy Token(s)". Any other word is a mace number, so "2" gives "Mace
     * #2".
     */
    private String describe(String what, ItemStack item) {
        if (what.equals("mega")) return "the Mega Mace";
        if (what.equals("token")) return item.getAmount() + " Energy Token(s)";
        return "Mace #" + what;
    }

    private void set(CommandSender sender, String[] args) {
        if (args.length < 3) {
            send(sender, "&cUsage: /mace set <tokens|maces> <n>");
            return;
        }
        // The number is checked before the counter name, so "set swords five" reports the bad
        // number first.
        Integer n = parseNumber(sender, args[2]);
        if (n == null) return;
        switch (args[1].toLowerCase(Locale.ROOT)) {
            case "tokens" -> {
                // The confirmation re-reads the counter instead of echoing n, because BlissState
                // may adjust the value: maces set to -2 is reported as 0.
                state.setTokensCrafted(n);
                send(sender, "&aTokens crafted set to " + state.getTokensCrafted() + ".");
            }
            case "maces" -> {
                state.setMacesCrafted(n);
                send(sender, "&aMaces crafted set to " + state.getMacesCrafted() + ".");
            }
            default -> send(sender, "&cUnknown counter " + args[1] + ": use tokens or maces.");
        }
    }

    private void reload(CommandSender sender) {
        // Reloads the plugin's config.yml, then has BlissState re-read the saved counters.
        plugin.reloadConfig();
        state.reload();
        send(sender, "&aReloaded config.yml and state.yml.");
    }

    /**
     * Rebuilds every plugin mace in the player's inventory to the current config.
     */
    private void upgrade(CommandSender sender, String[] args) {
        if (args.length < 2) {
            send(sender, "&cUsage: /mace upgrade <player>");
            return;
        }
        Player target = findPlayer(sender, args[1]);
        if (target == null) return;
        PlayerInventory inv = target.getInventory();
        // Slots are walked by index, so each rebuilt mace is written back to the slot it came
        // from.
        ItemStack[] contents = inv.getContents();
        int rebuilt = 0;
        for (int slot = 0; slot < contents.length; slot++) {
            // null for anything that is not a plugin mace, or a mace that cannot be rebuilt
            ItemStack upgraded = maceManager.upgradeRestrictedMace(contents[slot]);
            if (upgraded == null) continue;
            inv.setItem(slot, upgraded);
            rebuilt++;
        }
        // Counts only the replaced slots; every other item stays where it was.
        send(sender, "&aRebuilt " + rebuilt + " mace(s) of " + target.getName() + ".");
    }

    /**
     * Prints five lines, using the alias the sender typed as label.
     */
    private void usage(CommandSender sender, String label) {
        send(sender, "&6/" + label + " status &7- token and mace counters");
        send(sender, "&6/" + label + " give <player> <1|2|3|mega|token> [amount] &7- give a mace or tokens");
        send(sender, "&6/" + label + " set <tokens|maces> <n> &7- set a crafted counter");
        send(sender, "&6/" + label + " reload &7- reload config.yml and state.yml");
        send(sender, "&6/" + label + " upgrade <player> &7- rebuild a player's maces to the current config");
    }

    /**
     * Gives the online player with this name, or null after telling the sender that there is none.
     */
    private Player findPlayer(CommandSender sender, String name) {
        // Matches the exact name, and only among online players.
        Player player = Bukkit.getPlayerExact(name);
        if (player == null) send(sender, "&cNo online player named " + name + ".");
        return player;
    }

    /**
     * Gives the whole number in text, or null after telling the sender that it is not one.
     */
    private Integer parseNumber(CommandSender sender, String text) {
        try {
            // Accepts any int, negative ones included; each caller decides what the number means.
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            send(sender, "&c" + text + " is not a number.");
            return null;
        }
    }

    private void send(CommandSender sender, String message) {
        // All command output goes through here, so & codes are converted in one place.
        sender.sendMessage(legacy.deserialize(message));
    }

    /**
     * Completes subcommands, online player names, give's items and set's counters, by what is typed.
     */
    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        // The last element of args is the word being typed, and it may be empty.
        String sub = args.length == 0 ? "" : args[0].toLowerCase(Locale.ROOT);
        List<String> options;
        // With one argument, the subcommand itself is being typed.
        if (args.length == 1) {
            options = SUBCOMMANDS;
        } else if (args.length == 2 && (sub.equals("give") || sub.equals("upgrade"))) {
            options = Bukkit.getOnlinePlayers().stream().map(Player::getName).toList();
        } else if (args.length == 3 && sub.equals("give")) {
            options = GIVE_ITEMS;
        } else if (args.length == 2 && sub.equals("set")) {
            options = COUNTERS;
        } else {
            // An unknown subcommand, or a position past the expected arguments, gets no
            // suggestions.
            return List.of();
        }
        String typed = args[args.length - 1].toLowerCase(Locale.ROOT);
        // The prefix match ignores case, so "st" offers "Steve"; options keep their order.
        return options.stream().filter(o -> o.toLowerCase(Locale.ROOT).startsWith(typed)).toList();
    }
}
