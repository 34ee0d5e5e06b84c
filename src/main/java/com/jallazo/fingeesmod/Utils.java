package com.jallazo.fingeesmod;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_1657;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_634;
import net.minecraft.class_640;
import net.minecraft.class_742;
import net.minecraft.class_746;

/**
 * Player lookups on the current client world. With no world or player loaded, each returns null or
 * an empty array instead of throwing.
 */
public class Utils {

    /**
     * Get a list of UUIDs for all players currently in the client world
     * Excludes the current player client
     */
    public String[] getNearbyPlayerUuids() {
        // "Nearby" means every player in the world list, with no distance filter. Only the entry
        // whose method_5845 equals the current player's is left out.
        List<String> nearbyPlayerUuids = new ArrayList<>();

        class_1657 currentPlayer = class_310.method_1551().field_1724;

        if (class_310.method_1551().field_1687 == null || currentPlayer == null) {
            // Return empty array if not in a world or no current player
            return nearbyPlayerUuids.toArray(new String[0]);
        }

        // Get the current player's UUID to exclude it
        String currentPlayerUuid = currentPlayer.method_5845();

        // Iterate through all players in the world
        for (class_742 player : class_310.method_1551().field_1687.method_18456()) {
            String playerUuid = player.method_5845();

            // Skip the current player
            if (!playerUuid.equals(currentPlayerUuid)) {
                nearbyPlayerUuids.add(playerUuid);
            }
        }

        return nearbyPlayerUuids.toArray(new String[0]);
    }

    /**
     * Helper method to find a player's UUID from their name
     */
    public String getPlayerUuidFromName(String playerName) {
        if (playerName == null || playerName.isEmpty()) {
            return null;
        }

        String target = playerName.trim();

        // If it's already a UUID-like string, return it as-is
        if (target.length() == 36 && target.chars().filter(ch -> ch == '-').count() == 4) {
            return target;
        }

        // Check current player (client) first
        if (class_310.method_1551().field_1724 != null) {
            class_746 self = class_310.method_1551().field_1724;
            String selfDisplay = self.method_5477() != null ? self.method_5477().getString() : null;
            String selfProfile = self.method_7334() != null ? self.method_7334().getName() : null;

            // Matching ignores case and the first match wins. The current player is checked before
            // others, so a name shared with them resolves to self.
            if ((selfDisplay != null && target.equalsIgnoreCase(selfDisplay)) ||
                (selfProfile != null && target.equalsIgnoreCase(selfProfile))) {
                return self.method_5667().toString();
            }
        }

        // Search nearby players
        if (class_310.method_1551().field_1687 != null) {
            for (class_742 player : class_310.method_1551().field_1687.method_18456()) {
                String display = player.method_5477() != null ? player.method_5477().getString() : null;
                String profile = player.method_7334() != null ? player.method_7334().getName() : null;
                String scoreboard = null;
                // These lookups are wrapped so any failure just counts as no match for that name.
                try { scoreboard = player.method_5820(); } catch (Throwable ignored) {}

                // also try the displayed name if available
                String shown = null;
                try { shown = player.method_5476() != null ? player.method_5476().getString() : null; } catch (Throwable ignored) {}

                if ((display != null && target.equalsIgnoreCase(display)) ||
                    (profile != null && target.equalsIgnoreCase(profile)) ||
                    (scoreboard != null && target.equalsIgnoreCase(scoreboard)) ||
                    (shown != null && target.equalsIgnoreCase(shown))) {
                    return player.method_5667().toString();
                }
            }
        }

        return null; // Not found
    }

    /**
     * Get a player entity by UUID
     */
    public class_1657 getPlayerByUuid(String playerUuid) {
        if (playerUuid == null || playerUuid.isEmpty() || class_310.method_1551().field_1687 == null) {
            return null;
        }

        for (class_742 player : class_310.method_1551().field_1687.method_18456()) {
            // Exact string compare against UUID.toString, which is lower-case, so an upper-case
            // input never matches.
            if (player.method_5667().toString().equals(playerUuid)) {
                return player;
            }
        }

        return null; // Player not found
    }

    /**
     * Get the skin texture identifier for a player by UUID
     * Returns the skin texture if available, otherwise null
     */
    public class_2960 getPlayerSkinTexture(String playerUuid) {
        if (playerUuid == null || playerUuid.isEmpty()) {
            return null;
        }

        class_310 client = class_310.method_1551();

        // Check if it's the current player first
        class_746 currentPlayer = client.field_1724;
        if (currentPlayer != null && currentPlayer.method_5667().toString().equals(playerUuid)) {
            return currentPlayer.method_52814().comp_1626();
        }

        // Try to find player in player list info
        class_634 connection = client.method_1562();
        if (connection != null) {
            try {
                // A malformed string throws here, is ignored, and falls through to the fallback
                // below.
                UUID uuid = UUID.fromString(playerUuid);
                class_640 playerInfo = connection.method_2871(uuid);
                if (playerInfo != null) {
                    return playerInfo.method_52810().comp_1626();
                }
            } catch (IllegalArgumentException ignored) {
                // Invalid UUID format, continue to other methods
            }
        }

        // Fallback: get the current player's skin texture
        if (currentPlayer != null) {
            // Any UUID not resolved above gets the current player's texture. Null is returned only
            // when there is no current player.
            return currentPlayer.method_52814().comp_1626();
        }

        return null; // Could not retrieve skin texture
    }


}
