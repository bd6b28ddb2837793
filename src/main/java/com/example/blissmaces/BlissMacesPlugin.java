package com.example.blissmaces;

import com.example.blissmaces.commands.MaceCommand;
import com.example.blissmaces.listeners.CraftListener;
import com.example.blissmaces.listeners.DeathListener;
import com.example.blissmaces.listeners.EnchantListener;
import com.example.blissmaces.listeners.HitListener;
import com.example.blissmaces.listeners.ItemProtectionListener;
import com.example.blissmaces.listeners.StorageRestrictionListener;
import com.example.blissmaces.listeners.TokenListener;

import java.util.Iterator;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.RecipeChoice;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.ShapelessRecipe;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Main plugin class for BlissMaces.
 * Handles plugin lifecycle (enable/disable), manager initialization, and recipe registration.
 */
public class BlissMacesPlugin extends JavaPlugin {
    
    // Recipe keys for the custom recipes
    public static final String MEGA_RECIPE_KEY = "mega_mace_recipe";
    public static final String INDIVIDUAL_MACE_RECIPE_KEY = "individual_mace_recipe";
    public static final String TOKEN_RECIPE_KEY = "energy_token_recipe";
    
    private BlissState state;
    private MaceManager maceManager;
    private EnergyTokenManager tokenManager;
    
    @Override
    public void onEnable() {
        // Initialize config to ensure it exists with defaults
        saveDefaultConfig();
        
        // Initialize managers with dependency injection
        // State manager needs plugin reference for data persistence
        state = new BlissState(this);
        // Token manager needs state reference to track token count
        tokenManager = new EnergyTokenManager(this, state);
        // Mace manager needs state reference to track mace count and config access
        maceManager = new MaceManager(this, state);
        
        // Register all event listeners
        // Combat listeners
        getServer().getPluginManager().registerEvents(new HitListener(this, maceManager), this);
        getServer().getPluginManager().registerEvents(new EnchantListener(this, maceManager), this);
        
        // Crafting listener
        getServer().getPluginManager().registerEvents(new CraftListener(this, maceManager, tokenManager), this);
        
        // Death listener
        getServer().getPluginManager().registerEvents(new DeathListener(this, maceManager), this);
        
        // Token listener
        getServer().getPluginManager().registerEvents(new TokenListener(this, tokenManager), this);
        
        // Storage restriction listener
        getServer().getPluginManager().registerEvents(
            new StorageRestrictionListener(this, maceManager),
            this
        );
        
        // Item protection listener
        getServer().getPluginManager().registerEvents(
            new ItemProtectionListener(this, maceManager),
            this
        );
        
        // Register command with tab completion
        MaceCommand cmd = new MaceCommand(this, maceManager, tokenManager, state);
        // getCommand returns null when "mace" is not declared in plugin.yml, so both calls depend
        // on that declaration.
        getCommand("mace").setExecutor(cmd);
        getCommand("mace").setTabCompleter(cmd);
        
        // Remove vanilla mace recipe and register custom ones
        removeVanillaMaceRecipe();
        // Vanilla removal runs first. Its scan keeps only maces carrying a type tag, and the
        // custom results are tagged, so they would survive either order.
        registerRecipes();
        
        // Log startup info
        getLogger().info("BlissMaces enabled. Tokens crafted: " + 
                state.getTokensCrafted() + "/" + tokenManager.getMaxTokens() + 
                ", maces crafted: " + state.getMacesCrafted() + "/" + 
                maceManager.getMaxIndividualMaces());
    }
    
    @Override
    public void onDisable() {
        // Clean up custom recipes on plugin disable
        Bukkit.removeRecipe(new NamespacedKey(this, MEGA_RECIPE_KEY));
        Bukkit.removeRecipe(new NamespacedKey(this, INDIVIDUAL_MACE_RECIPE_KEY));
        Bukkit.removeRecipe(new NamespacedKey(this, TOKEN_RECIPE_KEY));
    }
    
    /**
     * Removes all vanilla mace crafting recipes except our custom ones.
     * This prevents players from crafting regular maces.
     */
    private void removeVanillaMaceRecipe() {
        // Remove the vanilla mace recipe by its minecraft key
        Bukkit.removeRecipe(NamespacedKey.minecraft("mace"));
        
        // Also scan through all recipes and remove any other that produces a plain mace
        Iterator<Recipe> it = Bukkit.recipeIterator();
        // Any recipe whose result is an untagged mace is dropped, not just the one under the
        // vanilla key.
        while (it.hasNext()) {
            Recipe r = it.next();
            ItemStack result = r.getResult();
            // Some recipe types can report no result, so those entries are skipped rather than
            // dereferenced.
            if (result == null) continue;
            if (result.getType() == Material.MACE && !maceManager.isAnyMace(result)) {
                // Some recipe iterators do not support removal, so those entries are left in place
                // and the scan goes on.
                try { it.remove(); } catch (UnsupportedOperationException ignored) {}
            }
        }
    }
    
    /**
     * Registers all custom crafting recipes for the plugin.
     * Clears old recipes first to avoid duplicates on reload.
     */
    private void registerRecipes() {
        // Remove any existing custom recipes first
        Bukkit.removeRecipe(new NamespacedKey(this, MEGA_RECIPE_KEY));
        // Removing a key that is not registered has no effect, so this is harmless on first start
        // and prevents duplicates on re-enable.
        Bukkit.removeRecipe(new NamespacedKey(this, INDIVIDUAL_MACE_RECIPE_KEY));
        Bukkit.removeRecipe(new NamespacedKey(this, TOKEN_RECIPE_KEY));
        
        // Mega Mace Recipe: Shapeless - 3 maces -> 1 mega mace
        // This allows players to combine their three individual maces
        ShapelessRecipe mega = new ShapelessRecipe(
                new NamespacedKey(this, MEGA_RECIPE_KEY), 
                maceManager.createMegaMace()
        );
        // The ingredient matches by material only, so any three MACE items fit the grid, tagged or
        // not.
        mega.addIngredient(3, Material.MACE);
        Bukkit.addRecipe(mega);
        
        // Individual Mace Recipe: Shaped - 8 tokens with heavy core center
        // Central position (position 5) must be a Heavy Core
        ShapedRecipe maceRecipe = new ShapedRecipe(
                new NamespacedKey(this, INDIVIDUAL_MACE_RECIPE_KEY), 
                maceManager.createIndividualMace(1)
        );
        maceRecipe.shape("TTT", "THT", "TTT");
        // T = Token (must be exact match of our custom token)
        maceRecipe.setIngredient('T', new RecipeChoice.ExactChoice(tokenManager.createToken(1)));
        // H = Heavy Core (center position)
        maceRecipe.setIngredient('H', Material.HEAVY_CORE);
        Bukkit.addRecipe(maceRecipe);
        
        // Energy Token Recipe: Shaped pattern using rare materials
        // Uses gold, netherite, diamonds, and a ghast tear in the center
        ShapedRecipe tokenRecipe = new ShapedRecipe(
                new NamespacedKey(this, TOKEN_RECIPE_KEY), 
                tokenManager.createToken(1)
        );
        // This is a 3x3 grid: four gold, two netherite, two diamonds and one ghast tear in the
        // center.
        tokenRecipe.shape("GNG", "DTD", "GNG");
        tokenRecipe.setIngredient('G', Material.GOLD_INGOT);
        tokenRecipe.setIngredient('N', Material.NETHERITE_INGOT);
        tokenRecipe.setIngredient('D', Material.DIAMOND);
        tokenRecipe.setIngredient('T', Material.GHAST_TEAR);
        Bukkit.addRecipe(tokenRecipe);
    }
    
    // Public accessors for managers
    public BlissState getState() { return state; }
    public MaceManager getMaceManager() { return maceManager; }
    public EnergyTokenManager getTokenManager() { return tokenManager; }
}
