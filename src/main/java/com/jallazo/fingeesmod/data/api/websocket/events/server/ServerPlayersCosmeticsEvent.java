/*
 * Gson-mapped payload holding a list of player-to-cosmetic pairs, each read into the nested
 * PlayerCosmeticsData type.
 */
package com.jallazo.fingeesmod.data.api.websocket.events.server;

import com.jallazo.fingeesmod.data.api.models.Cosmetic;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ServerPlayersCosmeticsEvent {
    @SerializedName("players")
    private List<PlayerCosmeticsData> players;

    public List<PlayerCosmeticsData> getPlayers() {
        return players;
    }

    public void setPlayers(List<PlayerCosmeticsData> players) {
        this.players = players;
    }

    /**
     * Static, so Gson can create entries without an enclosing instance. Each entry holds one UUID
     * and one Cosmetic, and either may be null if its key is absent.
     */
    public static class PlayerCosmeticsData {
        @SerializedName("playerUuid")
        private String playerUuid;

        @SerializedName("cosmetic")
        private Cosmetic cosmetic;

        public String getPlayerUuid() {
            return playerUuid;
        }

        public void setPlayerUuid(String playerUuid) {
            this.playerUuid = playerUuid;
        }

        public Cosmetic getCosmetic() {
            return cosmetic;
        }

        public void setCosmetic(Cosmetic cosmetic) {
            this.cosmetic = cosmetic;
        }
    }
}
