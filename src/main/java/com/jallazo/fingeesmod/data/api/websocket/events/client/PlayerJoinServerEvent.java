/*
 * Gson-mapped payload pairing one player's UUID with the UUIDs of nearby players. The annotations
 * keep the JSON keys fixed even if the fields are renamed.
 */
package com.jallazo.fingeesmod.data.api.websocket.events.client;

import com.google.gson.annotations.SerializedName;

public class PlayerJoinServerEvent {
    @SerializedName("playerUuid")
    private String playerUuid;

    /**
     * Set only through the two-argument constructor.
     */
    @SerializedName("nearbyUuids")
    private String[] nearbyUuids;

    public PlayerJoinServerEvent() {}

    public PlayerJoinServerEvent(String playerUuid, String[] nearbyUuids) {
        this.playerUuid = playerUuid;
        this.nearbyUuids = nearbyUuids;
    }

    public String getPlayerUuid() {
        return playerUuid;
    }

    public void setPlayerUuid(String playerUuid) {
        this.playerUuid = playerUuid;
    }
}
