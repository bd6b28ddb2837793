package com.example.blissmaces;

import java.util.List;

import net.kyori.adventure.text.format.TextDecoration;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

/**
 * Manages Energy Tokens - crafting materials used to make individual maces.
 */
public class EnergyTokenManager {

    // Token uses amethyst shard as base material
    public static final Material TOKEN_BASE = Material.AMETHYST_SHARD;

    private final BlissMacesPlugin plugin;
    private final BlissState state;
    private final NamespacedKey tokenKey;

    private final LegacyComponentSerializer legacy = LegacyComponentSerializer.legacyAmpersand();

    public EnergyTokenManager(BlissMacesPlugin plugin, BlissState state) {
        this.plugin = plugin;
        this.state = state;
        this.tokenKey = new NamespacedKey(plugin, "energy_token");
    }

    /**
     * Creates an Energy Token item - purple amethyst shard with custom name and lore.
     * Uses persistent data container to identify tokens.
     */
    public ItemStack createToken(int amount) {
        // Amounts of 0 or less produce a single token.
        ItemStack token = new ItemStack(TOKEN_BASE, Math.max(1, amount));
        ItemMeta meta = token.getItemMeta();
        meta.displayName(legacy.deserialize("&5&lEnergy Token").decoration(TextDecoration.ITALIC, false));
        meta.lore(List.of(
                legacy.deserialize("&7Pulses with arcane energy.").decoration(TextDecoration.ITALIC, false),
                legacy.deserialize("&d8 tokens + Heavy Core = 1 Mace.").decoration(TextDecoration.ITALIC, false)
        ));
        // Add minor enchantment purely for glint effect 
        meta.addEnchant(Enchantment.UNBREAKING, 1, true);
        meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);

        // persistent tag instead of nbt
        PersistentDataContainer pdc = meta.getPersistentDataContainer();
        // Only the key's presence is checked later; the byte value itself is never read.
        pdc.set(tokenKey, PersistentDataType.BYTE, (byte) 1);
        token.setItemMeta(meta);
        return token;
    }

    /**
     * Checks if an item is an Energy Token by verifying material and PDC tag.
     */
    public boolean isToken(ItemStack item) {
        // The material check runs first, so other items with the same tag still do not count as
        // tokens.
        if (item == null || item.getType() != TOKEN_BASE) return false;
        ItemMeta meta = item.getItemMeta();
        if (meta == null) return false;
        PersistentDataContainer pdc = meta.getPersistentDataContainer();
        return pdc.has(tokenKey, PersistentDataType.BYTE);
    }

    // token limit management
    public int getMaxTokens() { return Math.max(0, plugin.getConfig().getInt("max-tokens", 24)); }
    public int getTokensCrafted() { return state.getTokensCrafted(); }
    /**
     * This is clamped so that lowering max-tokens below the crafted count reports 0 remaining, not
     * a negative number.
     */
    public int getTokensRemaining() { return Math.max(0, getMaxTokens() - getTokensCrafted()); }
    /**
     * With max-tokens at 0, this is always false.
     */
    public boolean canCraftToken() { return getTokensCrafted() < getMaxTokens(); }

    public void recordTokenCrafted() { state.incrementTokensCrafted(); }
}
