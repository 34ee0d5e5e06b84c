package com.jallazo.fingeesmod.data.api.websocket.events.server;

import com.google.gson.annotations.SerializedName;

/**
 * Gson fills this from the playerUuid key. It stays null when the key is missing from the JSON.
 */
public class PlayerLeftEvent {
    @SerializedName("playerUuid")
    private String playerUuid;

    public String getPlayerUuid() {
        return playerUuid;
    }

    public void setPlayerUuid(String playerUuid) {
        this.playerUuid = playerUuid;
    }
}
