package com.jallazo.fingeesmod.data;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Singleton class to manage client-side player data including fingernails and tokens
 * for all players in the game
 */
public class PlayerData {

    /**
     * Created eagerly when the class loads. All access goes through getInstance().
     */
    private static final PlayerData INSTANCE = new PlayerData();
    
    // Map of player UUID -> fingernails
    private final Map<String, Integer> playerFingernails = new ConcurrentHashMap<>();
    
    // Map of player UUID -> token
    private final Map<String, String> playerTokens = new ConcurrentHashMap<>();
    
    // Current player's UUID (for convenience)
    private String currentPlayerUuid;
    
    // Current player's cached data
    private int currentPlayerFingernails = 0;
    /**
     * Empty until setCurrentPlayer or an update for the current player fills it.
     */
    private String currentPlayerToken = "";
    
    private PlayerData() {
        // Private constructor for singleton
    }
    
    /**
     * Gets the singleton instance of PlayerData
     */
    public static PlayerData getInstance() {
        return INSTANCE;
    }
    
    /**
     * Updates player data for a specific player
     * @param playerUuid The player's UUID
     * @param fingernails The number of fingernails
     * @param token The token
     */
    public void updatePlayerData(String playerUuid, int fingernails, String token) {
        // Normalize UUID (remove dashes)
        String normalizedPlayerUuid = playerUuid.replace("-", "");
        String normalizedCurrentPlayerUuid = currentPlayerUuid != null ? currentPlayerUuid.replace("-", "") : null;
        
        // Keys are stored without dashes. A null playerUuid throws before anything is stored. A
        // null token throws from ConcurrentHashMap after the fingernails are already stored.
        playerFingernails.put(normalizedPlayerUuid, fingernails);
        playerTokens.put(normalizedPlayerUuid, token);
        
        // Update current player cache if this is the current player
        if (normalizedPlayerUuid.equals(normalizedCurrentPlayerUuid)) {
            currentPlayerFingernails = fingernails;
            currentPlayerToken = token;
        }
    }
    
    /**
     * Sets the current player's UUID for convenience
     * @param playerUuid The current player's UUID
     */
    public void setCurrentPlayer(String playerUuid) {
        // Normalize UUID (remove dashes)
        String normalizedPlayerUuid = playerUuid.replace("-", "");
        // Stored already normalised. Existing data is kept, and only unknown players get 0 and "".
        this.currentPlayerUuid = normalizedPlayerUuid;
        
        // Initialize current player data if not already set
        if (!playerFingernails.containsKey(normalizedPlayerUuid)) {
            playerFingernails.put(normalizedPlayerUuid, 0);
        }
        if (!playerTokens.containsKey(normalizedPlayerUuid)) {
            playerTokens.put(normalizedPlayerUuid, "");
        }

        
        // Update current player cache
        currentPlayerFingernails = playerFingernails.get(normalizedPlayerUuid);
        currentPlayerToken = playerTokens.get(normalizedPlayerUuid);
    }
    
    /**
     * Gets fingernails for a specific player
     * @param playerUuid The player's UUID
     * @return The number of fingernails, or 0 if not found
     */
    public int getPlayerFingernails(String playerUuid) {
        // Lookups match with or without dashes. A null playerUuid throws.
        String normalizedPlayerUuid = playerUuid.replace("-", "");
        return playerFingernails.getOrDefault(normalizedPlayerUuid, 0);
    }
    
    /**
     * Gets the token for a specific player
     * @param playerUuid The player's UUID
     * @return The token, or empty string if not found
     */
    public String getPlayerToken(String playerUuid) {
        String normalizedPlayerUuid = playerUuid.replace("-", "");
        return playerTokens.getOrDefault(normalizedPlayerUuid, "");
    }
    
    /**
     * Gets current player's fingernails (fast access)
     * @return The current player's fingernails
     */
    public int getCurrentPlayerFingernails() {
        return currentPlayerFingernails;
    }
    
    /**
     * Gets current player's token (fast access)
     * @return The current player's token
     */
    public String getCurrentPlayerToken() {
        return currentPlayerToken;
    }
    
    /**
     * Updates current player's fingernails
     * @param fingernails New fingernails value
     */
    public void updateCurrentPlayerFingernails(int fingernails) {
        // With no current player only the cache changes, and the next setCurrentPlayer overwrites
        // it from the map.
        this.currentPlayerFingernails = fingernails;
        if (currentPlayerUuid != null) {
            playerFingernails.put(currentPlayerUuid, fingernails);
        }
    }
    
    /**
     * Updates current player's token
     * @param token New token
     */
    public void updateCurrentPlayerToken(String token) {
        this.currentPlayerToken = token;
        if (currentPlayerUuid != null) {
            playerTokens.put(currentPlayerUuid, token);
        }
    }
    
    /**
     * Checks if current player can afford something
     * @param cost The cost to check
     * @return true if player can afford it
     */
    public boolean canAfford(int cost) {
        // Reads the cached value, so any cost of zero or less is always affordable.
        return currentPlayerFingernails >= cost;
    }
    
    /**
     * Clears all player data
     */
    public void clearAllData() {
        playerFingernails.clear();
        playerTokens.clear();
        // The current player is reset too, so the fast getters return 0 and "" until
        // setCurrentPlayer runs again.
        currentPlayerUuid = null;
        currentPlayerFingernails = 0;
        currentPlayerToken = "";
    }
    
    /**
     * Gets a copy of all player fingernail data
     * @return Map of UUID -> fingernails
     */
    public Map<String, Integer> getAllPlayerFingernails() {
        // Returns a snapshot. Changes to it do not reach the stored data.
        return new HashMap<>(playerFingernails);
    }
    
    /**
     * Gets a copy of all player token data
     * @return Map of UUID -> token
     */
    public Map<String, String> getAllPlayerTokens() {
        return new HashMap<>(playerTokens);
    }


}
