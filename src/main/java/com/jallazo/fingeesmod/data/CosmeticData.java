package com.jallazo.fingeesmod.data;

import com.jallazo.fingeesmod.data.api.models.Cosmetic;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_1657;
import net.minecraft.class_310;

/**
 * Holds one active cosmetic per player, so a hat and a disguise cannot be active at the same time.
 */
public class CosmeticData {
    // Map from player UUID to their active cosmetic
    private static final Map<String, Cosmetic> playerActiveCosmetics = new HashMap<>();
    
    /**
     * Only dashes are stripped, so dashed and undashed forms share a key. Letter case is not
     * changed, so the same UUID in different case gives a different key.
     */
    private static String normalizeUuid(String uuid) {
        return uuid != null ? uuid.replace("-", "") : null;
    }
    
    /**
     * Set a cosmetic as active for a specific player
     */
    public static void setPlayerCosmetic(String playerUuid, Cosmetic cosmetic) {
        if (playerUuid == null) {
            return;
        }
        
        String normalizedUuid = normalizeUuid(playerUuid);
        if (normalizedUuid == null) {
            return;
        }
        
        // Passing null clears the player's entry, and later lookups return null.
        if (cosmetic == null) {
            playerActiveCosmetics.remove(normalizedUuid);
        } else {
            playerActiveCosmetics.put(normalizedUuid, cosmetic);
        }
    }
    
    /**
     * Get the active cosmetic for a specific player
     */
    public static Cosmetic getActiveCosmetic(String playerUuid) {
        if (playerUuid == null) {
            return null;
        }
        
        String normalizedUuid = normalizeUuid(playerUuid);
        return normalizedUuid != null ? playerActiveCosmetics.get(normalizedUuid) : null;
    }
    
    /**
     * Check if a specific cosmetic is active for a player
     */
    public static boolean isPlayerCosmeticEnabled(String playerUuid, String cosmeticId) {
        if (playerUuid == null || cosmeticId == null) {
            return false;
        }
        
        String normalizedUuid = normalizeUuid(playerUuid);
        if (normalizedUuid == null) {
            return false;
        }
        
        Cosmetic activeCosmetic = playerActiveCosmetics.get(normalizedUuid);
        // The id must match exactly, with no trimming or case folding.
        return activeCosmetic != null && cosmeticId.equals(activeCosmetic.getId());
    }
    
    /**
     * Convenience method: Get the current player's active cosmetic
     * Returns null if no cosmetic is active or if player is not available
     */
    public static Cosmetic getCurrentPlayerActiveCosmetic() {
        class_1657 currentPlayer = class_310.method_1551().field_1724;
        if (currentPlayer != null) {
            // Returns null when there is no local player.
            return getActiveCosmetic(currentPlayer.method_5845());
        }
        return null;
    }
    
    /**
     * Convenience method: Check if a specific cosmetic is active for the current player
     */
    public static boolean isCurrentPlayerCosmeticEnabled(String cosmeticId) {
        class_1657 currentPlayer = class_310.method_1551().field_1724;
        if (currentPlayer != null) {
            return isPlayerCosmeticEnabled(currentPlayer.method_5845(), cosmeticId);
        }
        return false;
    }
    
    /**
     * Get the active morph cosmetic for a player, if any
     * This only returns cosmetics of type DISGUISE, not the main cosmetic
     */
    public static Cosmetic getActiveMorphCosmetic(String playerUuid) {
        if (playerUuid == null) {
            return null;
        }
        
        String normalizedUuid = normalizeUuid(playerUuid);
        if (normalizedUuid == null) {
            return null;
        }
        
        Cosmetic activeCosmetic = playerActiveCosmetics.get(normalizedUuid);
        // Because each player has only one active cosmetic, a non-disguise cosmetic means the
        // player has no morph.
        if (activeCosmetic != null && activeCosmetic.getType() == CosmeticType.DISGUISE) {
            return activeCosmetic;
        }
        
        return null;
    }
    
    /**
     * Check if a player has an active morph cosmetic
     * This only checks for cosmetics of type DISGUISE, not the main cosmetic
     */
    public static boolean hasActiveMorphCosmetic(String playerUuid) {
        return getActiveMorphCosmetic(playerUuid) != null;
    }
    
    /**
     * Clear all cosmetic data
     */
    public static void clearAllCosmetics() {
        playerActiveCosmetics.clear();
    }
}
