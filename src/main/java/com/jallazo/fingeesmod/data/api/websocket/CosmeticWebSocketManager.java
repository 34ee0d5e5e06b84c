/*
 * Keeps local cosmetic and player data in step with a Socket.IO server for the player in
 * class_310.method_1551().field_1724. connect announces the player once the socket is up; the
 * registered handlers write each incoming cosmetic or player-data change into CosmeticData and
 * PlayerData on the client thread; the apply and remove methods change local state first and then
 * tell the server. After a respawn, onClientTick waits until the player list has been quiet for
 * QUIET_TICKS, or TIMEOUT_TICKS have passed, and then sends a world-change event. The settle state
 * only advances when onClientTick is called each tick.
 */
package com.jallazo.fingeesmod.data.api.websocket;

import com.jallazo.fingeesmod.data.CosmeticData;
import com.jallazo.fingeesmod.data.PlayerData;
import com.jallazo.fingeesmod.data.api.models.Cosmetic;
import com.jallazo.fingeesmod.data.api.websocket.events.server.PlayerCosmeticUpdatedEvent;
import com.jallazo.fingeesmod.data.api.websocket.events.server.PlayerDataUpdateEvent;
import com.jallazo.fingeesmod.data.api.websocket.events.server.PlayerJoinedEvent;
import com.jallazo.fingeesmod.data.api.websocket.events.server.PlayerLeftEvent;
import com.jallazo.fingeesmod.data.api.websocket.events.server.ServerPlayersCosmeticsEvent;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1657;
import net.minecraft.class_310;
import net.minecraft.class_638;
import net.minecraft.class_742;

public class CosmeticWebSocketManager {
    private static final CosmeticWebSocketManager INSTANCE = new CosmeticWebSocketManager();

    private final CosmeticWebSocketClient websocketClient;
    /**
     * Set only after the connect future completes with a player present; the emit paths check it
     * before sending.
     */
    private boolean isConnected = false;
    // The player that joined, for the leave sent once field_1724 is already null.
    private String joinedPlayerUuid;

    // settle-detection config
    private static final int QUIET_TICKS = 8; // debounce bursts
    private static final int TIMEOUT_TICKS = 80; // safety fallback (4s)

    // settle-detection state
    private boolean awaiting = false;
    /**
     * Both are in curTick units: a respawn at curTick 100 with a list change at 103 settles at 111
     * if remote players exist, and otherwise gives up at 180.
     */
    private int baseTick = 0;
    private int lastChangeTick = 0;
    private int curTick = 0;

    private CosmeticWebSocketManager() {
        this.websocketClient = new CosmeticWebSocketClient();
        setupEventHandlers();
    }

    public static CosmeticWebSocketManager getInstance() {
        return INSTANCE;
    }

    /**
     * Starts connecting without blocking; if the connection fails, the exception is only printed
     * and isConnected stays false.
     */
    public void connect() {
        // isConnected becomes true only once the connect future completes. That runs on the
        // socket's thread, which hands the rest to the client thread.
        websocketClient.connectAsync().thenAccept(result -> class_310.method_1551().execute(() -> {
            class_1657 player = class_310.method_1551().field_1724;
            if (player != null) {
                isConnected = true;
                String playerUuid = player.method_5845();
                joinedPlayerUuid = playerUuid;
                PlayerData.getInstance().setCurrentPlayer(playerUuid);
                // The join event carries the UUIDs of the other players in the world at this
                // moment.
                websocketClient.emitPlayerJoinServer(playerUuid, getNearbyPlayerUuids());
            } else {
                // The player left while the connection was pending
                websocketClient.disconnect();
            }
        })).exceptionally(throwable -> {
            throwable.printStackTrace();
            return null;
        });
    }

    /**
     * Does nothing unless connected. The leave event goes out before the socket closes, since emit
     * drops events once disconnected; afterwards any pending settle wait stops and all local
     * cosmetic and player data is cleared.
     */
    public void disconnect() {
        if (isConnected) {
            if (joinedPlayerUuid != null) {
                websocketClient.emitPlayerLeaveServer(joinedPlayerUuid, getNearbyPlayerUuids());
            }
            websocketClient.disconnect();
            isConnected = false;
            awaiting = false;
            CosmeticData.clearAllCosmetics();
            PlayerData.getInstance().clearAllData();
        }
    }

    /**
     * Handlers run on the socket thread, so each only forwards to updateLocalCosmeticState or
     * updateLocalPlayerData, which move the write onto the client thread. The three cosmetic-list
     * events apply each listed player the same way, writing null for a player without a cosmetic.
     */
    private void setupEventHandlers() {
        websocketClient.on("server_players_cosmetics", (ServerPlayersCosmeticsEvent event) -> {
            for (ServerPlayersCosmeticsEvent.PlayerCosmeticsData playerData : event.getPlayers()) {
                String playerUuid = playerData.getPlayerUuid();
                Cosmetic cosmetic = playerData.getCosmetic();
                updateLocalCosmeticState(playerUuid, cosmetic);
            }
        });

        websocketClient.on("player_joined", (PlayerJoinedEvent event) -> {
            String playerUuid = event.getPlayerUuid();
            Cosmetic cosmetic = event.getCosmetic();
            updateLocalCosmeticState(playerUuid, cosmetic);
        });

        // A leaving player's entry is cleared by writing a null cosmetic.
        websocketClient.on("player_left", (PlayerLeftEvent event) -> {
            updateLocalCosmeticState(event.getPlayerUuid(), null);
        });

        websocketClient.on("player_cosmetic_updated", (PlayerCosmeticUpdatedEvent event) -> {
            String playerUuid = event.getPlayerUuid();
            Cosmetic cosmetic = event.getCosmetic();
            updateLocalCosmeticState(playerUuid, cosmetic);
        });

        websocketClient.on("world_change_cosmetics", (ServerPlayersCosmeticsEvent event) -> {
            for (ServerPlayersCosmeticsEvent.PlayerCosmeticsData playerData : event.getPlayers()) {
                String playerUuid = playerData.getPlayerUuid();
                Cosmetic cosmetic = playerData.getCosmetic();
                updateLocalCosmeticState(playerUuid, cosmetic);
            }
        });

        websocketClient.on("proximity_players_cosmetics", (ServerPlayersCosmeticsEvent event) -> {
            for (ServerPlayersCosmeticsEvent.PlayerCosmeticsData playerData : event.getPlayers()) {
                String playerUuid = playerData.getPlayerUuid();
                Cosmetic cosmetic = playerData.getCosmetic();
                updateLocalCosmeticState(playerUuid, cosmetic);
            }
        });

        websocketClient.on("player_data_update", (PlayerDataUpdateEvent event) -> {
            String playerUuid = event.getPlayerUuid();
            int fingernails = event.getFingernails();
            String token = event.getToken();
            updateLocalPlayerData(playerUuid, fingernails, token);
        });
    }

    /**
     * Local state changes first, so it shows even when not connected; the server is told, with
     * state true, only while connected and for a non-null cosmetic. Passing null clears the entry
     * locally without notifying anyone.
     */
    public void applyCosmeticToCurrentPlayer(Cosmetic cosmetic) {
        class_1657 player = class_310.method_1551().field_1724;
        if (player == null) {
            return;
        }

        String playerUuid = player.method_5845();
        String playerUsername = player.method_5477().getString();

        updateLocalCosmeticState(playerUuid, cosmetic);

        if (isConnected && cosmetic != null) {
            websocketClient.emitCosmeticUpdate(playerUuid, playerUsername, cosmetic.getId(), true, getNearbyPlayerUuids());
        }
    }

    /**
     * The local entry is cleared whatever cosmetic is passed; the argument only supplies the id
     * for the state-false event sent to the server.
     */
    public void removeCosmeticFromCurrentPlayer(Cosmetic cosmetic) {
        class_1657 player = class_310.method_1551().field_1724;
        if (player == null) {
            return;
        }

        updateLocalCosmeticState(player.method_5845(), null);

        if (isConnected && cosmetic != null) {
            websocketClient.emitCosmeticUpdate(player.method_5845(), player.method_5477().getString(), cosmetic.getId(), false, getNearbyPlayerUuids());
        }
    }

    /**
     * Routed through execute so CosmeticData is written on the client thread, whichever thread the
     * caller is on.
     */
    private void updateLocalCosmeticState(String playerUuid, Cosmetic cosmetic) {
        class_310.method_1551().execute(() -> {
            CosmeticData.setPlayerCosmetic(playerUuid, cosmetic);
        });
    }

    private void updateLocalPlayerData(String playerUuid, int fingernails, String token) {
        class_310.method_1551().execute(() -> {
            PlayerData.getInstance().updatePlayerData(playerUuid, fingernails, token);
        });
    }

    /**
     * Collects the UUIDs of every player in field_1687 except field_1724, compared by
     * method_5667().toString(); returns an empty array when either is null.
     */
    private String[] getNearbyPlayerUuids() {
        List<String> nearbyPlayerUuids = new ArrayList<>();
        class_1657 currentPlayer = class_310.method_1551().field_1724;
        if (class_310.method_1551().field_1687 != null && currentPlayer != null) {
            String currentPlayerUuid = currentPlayer.method_5667().toString();
            class_638 level = class_310.method_1551().field_1687;
            if (level != null) {
                for (class_742 player : level.method_18456()) {
                    String playerUuid = player.method_5667().toString();
                    if (!playerUuid.equals(currentPlayerUuid)) {
                        nearbyPlayerUuids.add(playerUuid);
                    }
                }
            }
        }
        return nearbyPlayerUuids.toArray(new String[0]);
    }

    /**
     * Clears every player's cosmetic but puts back this player's own active one, then starts the
     * settle wait even if there is no player. The clear runs before the restore is queued, so the
     * restore survives it.
     */
    public void onRespawn() {
        var mc = class_310.method_1551();
        var me = mc.field_1724;

        if (me != null) {
            String myId = me.method_5845();
            var mine = CosmeticData.getActiveCosmetic(myId);

            CosmeticData.clearAllCosmetics();

            if (mine != null) {
                updateLocalCosmeticState(myId, mine);
            }
        }

        awaiting = true;
        baseTick = curTick;
        lastChangeTick = curTick;
    }

    /**
     * A list change pushes back the quiet window without moving the timeout base.
     */
    public void onPlayerListChanged() {
        lastChangeTick = curTick;
    }

    /**
     * curTick advances on every call, waiting or not, so the stored ticks stay comparable.
     */
    public void onClientTick() {
        curTick++;
        if (!awaiting) {
            return;
        }

        int sinceChange = curTick - lastChangeTick;
        int elapsed = curTick - baseTick;

        // settle gate: we have remotes and they look idle
        if (hasAnyRemotePlayers() && sinceChange >= QUIET_TICKS) {
            // Clearing awaiting before announcing makes the event fire once per respawn.
            awaiting = false;
            announceWorldReady();
            return;
        }

        // safety fallback
        if (elapsed >= TIMEOUT_TICKS) {
            awaiting = false;
            announceWorldReady();
        }
    }

    /**
     * Sends nothing while disconnected or when field_1724 is null.
     */
    private void announceWorldReady() {
        if (!isConnected) return;
        var me = class_310.method_1551().field_1724;
        if (me != null) {
            websocketClient.emitWorldChange(me.method_5845(), "testing:remove_later", getNearbyPlayerUuids());
        }
    }

    /**
     * True as soon as any player in field_1687 other than field_1724 is found; false when either
     * is null.
     */
    private boolean hasAnyRemotePlayers() {
        var mc = class_310.method_1551();
        var lvl = mc.field_1687;
        var me = mc.field_1724;
        if (lvl == null || me == null) return false;
        String myId = me.method_5845();
        for (var p : lvl.method_18456()) {
            if (!p.method_5845().equals(myId)) return true;
        }
        return false;
    }
}
