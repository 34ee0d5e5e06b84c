/*
 * Plain data holder for a player's UUID, a fingernails count and a token. With no @SerializedName
 * annotations, Gson uses the field names as JSON keys, so renaming a field changes the wire
 * format.
 */
package com.jallazo.fingeesmod.data.api.websocket.events.server;

public class PlayerDataUpdateEvent {
    private String playerUuid;
    /**
     * A primitive int, so a missing key deserializes as 0 rather than null. For example,
     * {"playerUuid":"x"} gives 0.
     */
    private int fingernails;
    private String token;

    public PlayerDataUpdateEvent() {}

    public PlayerDataUpdateEvent(String playerUuid, int fingernails, String token) {
        this.playerUuid = playerUuid;
        this.fingernails = fingernails;
        this.token = token;
    }

    public String getPlayerUuid() {
        return playerUuid;
    }

    public void setPlayerUuid(String playerUuid) {
        this.playerUuid = playerUuid;
    }

    public int getFingernails() {
        return fingernails;
    }

    public void setFingernails(int fingernails) {
        this.fingernails = fingernails;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
