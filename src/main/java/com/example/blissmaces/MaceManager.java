package com.example.blissmaces;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.kyori.adventure.text.format.TextDecoration;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Registry;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

/**
 * Manages mace creation, tracking, and restrictions.
 * Handles both individual maces (3 max) and mega mace (from fusion).
 */
public class MaceManager {

    // Mace type constants
    public static final String TYPE_INDIVIDUAL = "INDIVIDUAL";
    public static final String TYPE_MEGA = "MEGA";

    private final BlissMacesPlugin plugin;
    private final BlissState state;

    // Persistent data keys for mace metadata
    private final NamespacedKey typeKey;      // Stores mace type (individual/mega)
    private final NamespacedKey numberKey;    // Stores individual mace number (1-3)
    private final NamespacedKey lastHitKey;   // Tracks last hit timestamp for cooldown

    private final LegacyComponentSerializer legacy = LegacyComponentSerializer.legacyAmpersand();

    public MaceManager(BlissMacesPlugin plugin, BlissState state) {
        this.plugin = plugin;
        this.state = state;
        this.typeKey = new NamespacedKey(plugin, "mace_type");
        this.numberKey = new NamespacedKey(plugin, "mace_number");
        this.lastHitKey = new NamespacedKey(plugin, "mace_last_hit");
    }

    // Configuration accessors
    public int getMaxIndividualMaces() { return Math.max(0, plugin.getConfig().getInt("max-individual-maces", 3)); }

    // Track number of maces crafted
    public int getMacesCrafted() { return state.getMacesCrafted(); }

    // Determine next mace number to be crafted
    public Integer getNextMaceNumber() {
        // The number is one past the crafted count. For example, 2 crafted with a max of 3 gives
        // 3, and 3 crafted gives null.
        int next = getMacesCrafted() + 1;
        if (next < 1 || next > getMaxIndividualMaces()) return null;
        return next;
    }

    // Update crafted count
    public void recordMaceCrafted() { state.incrementMacesCrafted(); }

    // Every plugin mace counts as restricted
    public boolean isRestrictedMace(ItemStack item) { return isAnyMace(item); }

    /**
     * Creates an individual mace (#1, #2, or #3).
     * These have a hit cooldown and can be fused into a mega mace.
     */
    public ItemStack createIndividualMace(int number) {
        // The number range is fixed at 1 to 3 regardless of max-individual-maces.
        if (number < 1 || number > 3) throw new IllegalArgumentException("Individual mace number must be 1, 2, or 3");
        ItemStack mace = new ItemStack(Material.MACE);
        ItemMeta meta = mace.getItemMeta();

        // Apply custom name from config with number placeholder
        String nameRaw = plugin.getConfig().getString("individual-name-format", "&6Mace &e#{number}").replace("{number}", String.valueOf(number));
        meta.displayName(legacy.deserialize(nameRaw).decoration(TextDecoration.ITALIC, false));

        // Show cooldown time in lore 
        meta.lore(List.of(
                legacy.deserialize("&7One of three mythic maces.").decoration(TextDecoration.ITALIC, false),
                legacy.deserialize("&eHit cooldown: &f" + plugin.getConfig().getInt("cooldown-seconds", 60) + "s").decoration(TextDecoration.ITALIC, false),
                legacy.deserialize("&cNo damage enchantments allowed.").decoration(TextDecoration.ITALIC, false)
        ));

        meta.setUnbreakable(true);

        // Store metadata in persistent data container
        PersistentDataContainer pdc = meta.getPersistentDataContainer();
        // The type tag is what isAnyMace and every other check rely on. The display name is never
        // consulted.
        pdc.set(typeKey, PersistentDataType.STRING, TYPE_INDIVIDUAL);
        pdc.set(numberKey, PersistentDataType.INTEGER, number);

        mace.setItemMeta(meta);
        return mace;
    }

    /**
     * Creates the mega mace from fusion of 3 individual maces.
     * Has no cooldown and can keep all enchantments.
     */
    public ItemStack createMegaMace() {
        ItemStack mace = new ItemStack(Material.MACE);
        ItemMeta meta = mace.getItemMeta();

        String nameRaw = plugin.getConfig().getString("mega-mace-name", "&5&lMega Mace");
        meta.displayName(legacy.deserialize(nameRaw).decoration(TextDecoration.ITALIC, false));
        meta.lore(List.of(
                legacy.deserialize("&7Forged from all three mythic maces.").decoration(TextDecoration.ITALIC, false),
                legacy.deserialize("&dNo cooldown. No enchant limits.").decoration(TextDecoration.ITALIC, false)
        ));

        meta.setUnbreakable(true);

        // Add Unbreaking enchant for glint effect
        meta.addEnchant(Enchantment.UNBREAKING, 1, true);
        meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);

        // Mark as mega mace in persistent data
        meta.getPersistentDataContainer().set(typeKey, PersistentDataType.STRING, TYPE_MEGA);

        mace.setItemMeta(meta);
        return mace;
    }

    // Mace type detection
    public String getMaceType(ItemStack item) {
        if (item == null || item.getType() != Material.MACE) return null;
        ItemMeta meta = item.getItemMeta();
        if (meta == null) return null;
        // This is null for a MACE without the type tag, which is how plain maces are told apart.
        return meta.getPersistentDataContainer().get(typeKey, PersistentDataType.STRING);
    }

    public Integer getMaceNumber(ItemStack item) {
        if (item == null || item.getType() != Material.MACE) return null;
        
        ItemMeta meta = item.getItemMeta();
        if (meta == null) return null;
        
        return meta.getPersistentDataContainer().get(numberKey, PersistentDataType.INTEGER);
    }

    public boolean isIndividualMace(ItemStack item) { return TYPE_INDIVIDUAL.equals(getMaceType(item)); }
    public boolean isMegaMace(ItemStack item) { return TYPE_MEGA.equals(getMaceType(item)); }
    // Any item carrying a mace type tag is a plugin mace
    public boolean isAnyMace(ItemStack item) { return getMaceType(item) != null; }

    // cooldown management for attacks
    public long getLastHit(ItemStack item) {
        // There is no null check on the item here, unlike getMaceType.
        ItemMeta meta = item.getItemMeta();
        if (meta == null) return 0L;
        Long val = meta.getPersistentDataContainer().get(lastHitKey, PersistentDataType.LONG);
        return val == null ? 0L : val;
    }

    public void setLastHit(ItemStack item, long ts) {
        ItemMeta meta = item.getItemMeta();
        if (meta == null) return;
        // getItemMeta returns a copy, so the change only takes effect once it is written back.
        meta.getPersistentDataContainer().set(lastHitKey, PersistentDataType.LONG, ts);
        item.setItemMeta(meta);
    }

    public long getCooldownMillis() {
        int secs = Math.max(0, plugin.getConfig().getInt("cooldown-seconds", 60));
        // Multiplying by a long avoids int overflow for large second counts. For example, 60
        // seconds gives 60000 ms.
        return secs * 1000L;
    }

    // Enchantment management

    /**
     * Gets all enchantments that are blocked on individual maces.
     * Accepts keys with or without the "minecraft:" namespace; unknown keys are skipped.
     */
    public Set<Enchantment> getBlockedEnchants() {
        Set<Enchantment> result = new HashSet<>();
        List<String> names = plugin.getConfig().getStringList("blocked-enchantments");

        for (String name : names) {
            if (name == null) continue;

            // normalize name and strip the namespace
            String norm = name.toLowerCase(Locale.ROOT).trim();
            // "minecraft:sharpness" and "sharpness" both resolve to the same key. Names not found
            // in the registry are dropped.
            if (norm.startsWith("minecraft:")) norm = norm.substring("minecraft:".length());
            NamespacedKey key;
            try {
                key = NamespacedKey.minecraft(norm);
            } catch (IllegalArgumentException e) {
                continue; // not a valid key (a space, another namespace), so no such enchantment
            }
            Enchantment ench = Registry.ENCHANTMENT.get(key);
            if (ench != null) result.add(ench);
        }
        return result;
    }

    // Remove any blocked enchants from individual maces
    public boolean scrubBlockedEnchants(ItemStack item) {
        if (!isIndividualMace(item)) {
            return false;
        }
        
        ItemMeta meta = item.getItemMeta();
        if (meta == null) {
            return false;
        }
        
        Set<Enchantment> blocked = getBlockedEnchants();
        boolean changed = false;

        // The key set is copied first so removeEnchant does not modify the collection being
        // iterated.
        for (Enchantment e : new ArrayList<>(meta.getEnchants().keySet())) {
            if (blocked.contains(e)) { meta.removeEnchant(e); changed = true; }
        }
        // The meta is written back only when something was removed, and the return value reports
        // that.
        if (changed) item.setItemMeta(meta);
        return changed;
    }

    /**
     * Rebuilds an existing mace to match current server config.
     * Preserves enchantments, and the last hit time for individual maces.
     */
    public ItemStack upgradeRestrictedMace(ItemStack old) {
        if (!isAnyMace(old)) return null;
        // A mega mace is rebuilt as-is. An individual mace with no number tag cannot be rebuilt
        // and yields null, and its last-hit time carries over only when set.
        ItemStack rebuilt; if (isMegaMace(old)) rebuilt = createMegaMace();
        else { Integer number = getMaceNumber(old); if (number == null) return null; rebuilt = createIndividualMace(number); long lastHit = getLastHit(old); if (lastHit > 0) setLastHit(rebuilt, lastHit); }
        // An amount of 0 or less becomes 1.
        rebuilt.setAmount(Math.max(1, old.getAmount()));
        // Copy enchants
        for (Map.Entry<Enchantment, Integer> entry : old.getEnchantments().entrySet()) rebuilt.addUnsafeEnchantment(entry.getKey(), entry.getValue());
        // If individual, scrub blocked enchants to ensure config compliance
        if (isIndividualMace(rebuilt)) scrubBlockedEnchants(rebuilt);
        return rebuilt;
    }

    // Builds the three individual maces a mega mace splits into
    public List<ItemStack> splitMegaMace() {
        List<ItemStack> list = new ArrayList<>(3);
        list.add(createIndividualMace(1));
        list.add(createIndividualMace(2));
        list.add(createIndividualMace(3));
        // The list cannot be modified, but the ItemStacks inside it are still mutable.
        return Collections.unmodifiableList(list);
    }
}
