/*
 * Checks the plugin's combat and enchanting rules, with Steve attacking a zombie. Individual mace
 * hits are limited by a cooldown while the Mega Mace is not; blocked enchantments are stripped on
 * hit and kept off at anvils and enchanting tables; a Mega Mace dropped on death is replaced by
 * maces 1, 2 and 3. Each test fires events through the plugin manager, then inspects the event,
 * the items and the messages Steve received.
 */
package com.example.blissmaces;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.enchantments.EnchantmentOffer;
import org.bukkit.entity.Entity;
import org.bukkit.event.enchantment.EnchantItemEvent;
import org.bukkit.event.enchantment.PrepareItemEnchantEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.PrepareAnvilEvent;
import org.bukkit.inventory.AnvilInventory;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class CombatTest extends PluginTestBase {

    /**
     * The shared target of every hit fired by hitCancelled.
     */
    private final Entity zombie = new Entity("Zombie");

    /**
     * Fires one hit from Steve on the zombie; true when the plugin cancelled it.
     */
    private boolean hitCancelled() {
        return fire(new EntityDamageByEntityEvent(steve, zombie)).isCancelled();
    }

    /**
     * Puts base in the anvil's first slot, offers result as the prepared output, and returns what
     * is left after the plugin's listener, which is null when the listener cleared it.
     */
    private ItemStack anvil(ItemStack base, ItemStack result) {
        AnvilInventory anvil = new AnvilInventory();
        anvil.setItem(0, base);
        return fire(new PrepareAnvilEvent(new InventoryView(anvil, steve), result)).getResult();
    }

    private static ItemStack with(ItemStack item, Enchantment enchantment) {
        // Unsafe enchanting skips the vanilla applicability check, so any enchantment can be put
        // on a mace, here at level 2.
        item.addUnsafeEnchantment(enchantment, 2);
        return item;
    }

    @Test
    void individualMaceHitsOncePerCooldownAndLosesBlockedEnchantments() {
        steve.getInventory().setItem(EquipmentSlot.HAND, with(mace(1), Enchantment.DENSITY));

        // The first hit goes through, strips Density, which is blocked by default, and stamps a
        // last-hit time on the held mace.
        assertFalse(hitCancelled());
        ItemStack held = steve.getInventory().getItemInMainHand();
        assertFalse(held.getEnchantments().containsKey(Enchantment.DENSITY));
        assertTrue(plugin.getMaceManager().getLastHit(held) > 0);

        // A second hit right after is cancelled, and the remaining cooldown, 60s with the default
        // config, is shown on the action bar.
        assertTrue(hitCancelled());
        assertEquals("(action bar) &cMace cooldown: &e60s", lastMessage(steve));
    }

    @Test
    void megaMaceAndAnEndedCooldownLetEveryHitThrough() {
        steve.getInventory().setItem(EquipmentSlot.HAND, plugin.getMaceManager().createMegaMace());
        assertFalse(hitCancelled());
        assertFalse(hitCancelled());

        // With cooldown-seconds at 0, an individual mace also lands every hit, and no cooldown
        // message is sent.
        plugin.getConfig().set("cooldown-seconds", 0);
        steve.getInventory().setItem(EquipmentSlot.HAND, mace(2));
        assertFalse(hitCancelled());
        assertFalse(hitCancelled());
        assertTrue(steve.getReceived().isEmpty());
    }

    @Test
    void blockedEnchantmentsAreKeptOffIndividualMacesAtAnvilAndTable() {
        // Breach on an individual mace clears the anvil result.
        assertNull(anvil(mace(1), with(mace(1), Enchantment.BREACH)));
        assertEquals("(action bar) &cThat enchantment is not allowed on an individual mace.", lastMessage(steve));

        EnchantmentOffer offer = new EnchantmentOffer(Enchantment.SMITE, 3);
        fire(new PrepareItemEnchantEvent(mace(2), new EnchantmentOffer[] {offer, null}));
        // The offer for a blocked enchantment is replaced with Unbreaking I. The null entry is an
        // empty offer slot, included so the listener has to handle it.
        assertEquals(Enchantment.UNBREAKING, offer.getEnchantment());
        assertEquals(1, offer.getEnchantmentLevel());

        Map<Enchantment, Integer> toAdd = new HashMap<>(Map.of(Enchantment.DENSITY, 3, Enchantment.UNBREAKING, 2));
        fire(new EnchantItemEvent(mace(3), toAdd));
        // At enchant time, blocked enchantments are removed from the map in place, leaving only
        // Unbreaking.
        assertEquals(Map.of(Enchantment.UNBREAKING, 2), toAdd);
    }

    @Test
    void megaMacesAndAllowedOrUnlistedEnchantmentsPass() {
        ItemStack mega = plugin.getMaceManager().createMegaMace();
        // The Mega Mace may take Density, and Unbreaking is allowed on individual maces.
        assertNotNull(anvil(mega, with(mega.clone(), Enchantment.DENSITY)));
        assertNotNull(anvil(mace(1), with(mace(1), Enchantment.UNBREAKING)));

        // Entries match with or without the minecraft: prefix and regardless of case, and unknown
        // names are dropped. Only Smite is blocked, so Density now passes.
        plugin.getConfig().set("blocked-enchantments", List.of("minecraft:SMITE", "no_such_enchantment"));
        assertEquals(Set.of(Enchantment.SMITE), plugin.getMaceManager().getBlockedEnchants());
        assertNotNull(anvil(mace(1), with(mace(1), Enchantment.DENSITY)));
    }

    @Test
    void megaMaceSplitsIntoMacesOneTwoAndThreeOnDeath() {
        List<ItemStack> drops = new ArrayList<>(List.of(new ItemStack(Material.DIAMOND)));
        fire(new PlayerDeathEvent(steve, drops));
        // A death without a Mega Mace changes nothing and sends no message.
        assertTrue(steve.getReceived().isEmpty());

        drops.add(plugin.getMaceManager().createMegaMace());
        fire(new PlayerDeathEvent(steve, drops));

        // The Mega Mace is swapped for three numbered maces after the diamond: one diamond plus
        // maces 1 to 3 makes four drops.
        assertEquals(4, drops.size());
        assertEquals(Material.DIAMOND, drops.get(0).getType());
        for (int n = 1; n <= 3; n++) assertEquals(n, plugin.getMaceManager().getMaceNumber(drops.get(n)));
        assertEquals(List.of("&dSteve &7died holding the &5&lMega Mace&7 \u2014 it split back into 3 maces."), steve.getReceived());
    }
}
