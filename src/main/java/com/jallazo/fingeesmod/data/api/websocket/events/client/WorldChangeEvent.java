/*
 * Gson-mapped payload carrying a player's UUID, the name of the world they are in, and nearby
 * player UUIDs. The annotations pin the JSON keys to the current field names.
 */
package com.jallazo.fingeesmod.data.api.websocket.events.client;

import com.google.gson.annotations.SerializedName;

public class WorldChangeEvent {
    @SerializedName("playerUuid")
    private String playerUuid;

    @SerializedName("worldName")
    private String worldName;

    /**
     * Set only through the three-argument constructor.
     */
    @SerializedName("nearbyUuids")
    private String[] nearbyUuids;

    public WorldChangeEvent() {}

    public WorldChangeEvent(String playerUuid, String worldName, String[] nearbyUuids) {
        this.playerUuid = playerUuid;
        this.worldName = worldName;
        this.nearbyUuids = nearbyUuids;
    }

    public String getPlayerUuid() {
        return playerUuid;
    }

    public void setPlayerUuid(String playerUuid) {
        this.playerUuid = playerUuid;
    }

    public String getWorldName() {
        return worldName;
    }

    public void setWorldName(String worldName) {
        this.worldName = worldName;
    }
}
