/*
 * Gson-mapped payload naming one player by UUID and username, a cosmetic id, a Boolean state and
 * the UUIDs of nearby players. Each @SerializedName repeats its field name, so a Java field can be
 * renamed without changing the JSON key.
 */
package com.jallazo.fingeesmod.data.api.websocket.events.client;

import com.google.gson.annotations.SerializedName;

public class CosmeticUpdateEvent {
    @SerializedName("playerUuid")
    private String playerUuid;

    @SerializedName("playerUsername")
    private String playerUsername;

    @SerializedName("cosmeticId")
    private String cosmeticId;

    /**
     * A boxed Boolean, so it stays null when the JSON has no "state" key instead of silently
     * becoming false.
     */
    @SerializedName("state")
    private Boolean state;

    @SerializedName("nearbyUuids")
    private String[] nearbyUuids;

    /**
     * The no-argument constructor lets Gson build the object before it fills the fields from JSON.
     */
    public CosmeticUpdateEvent() {}

    public CosmeticUpdateEvent(String playerUuid, String playerUsername, String cosmeticId, Boolean state, String[] nearbyUuids) {
        this.playerUuid = playerUuid;
        this.playerUsername = playerUsername;
        this.cosmeticId = cosmeticId;
        this.state = state;
        this.nearbyUuids = nearbyUuids;
    }

    public String getPlayerUuid() {
        return playerUuid;
    }


    public String getPlayerUsername() {
        return playerUsername;
    }

    public void setPlayerUuid(String playerUuid) {
        this.playerUuid = playerUuid;
    }

    public String getCosmeticId() {
        return cosmeticId;
    }

    public void setCosmeticId(String cosmeticId) {
        this.cosmeticId = cosmeticId;
    }

    public Boolean getState() {
        return state;
    }

    public void setState(Boolean state) {
        this.state = state;
    }
}
