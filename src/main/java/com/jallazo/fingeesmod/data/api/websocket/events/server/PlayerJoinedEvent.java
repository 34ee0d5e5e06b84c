/*
 * Gson-mapped payload with the same shape as the cosmetic-updated payload: one player UUID and
 * that player's Cosmetic, under fixed JSON keys.
 */
package com.jallazo.fingeesmod.data.api.websocket.events.server;

import com.jallazo.fingeesmod.data.api.models.Cosmetic;
import com.google.gson.annotations.SerializedName;

public class PlayerJoinedEvent {
    @SerializedName("playerUuid")
    private String playerUuid;

    /**
     * Null if the JSON omits the key.
     */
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
