/*
 * Wraps a Socket.IO connection that exchanges cosmetic and player events with a server. Incoming
 * events go through on(), which reads the first argument as JSON and, for known event names, turns
 * it into a typed event object before handing it to the registered handler. Outgoing events go
 * through emit(), which serialises an event object with Gson and sends it only while connected.
 * connectAsync adds one-shot listeners so a caller can wait for the first connect or connect
 * error.
 */
package com.jallazo.fingeesmod.data.api.websocket;

import com.jallazo.fingeesmod.data.api.models.Cosmetic;
import com.jallazo.fingeesmod.data.api.websocket.events.client.CosmeticUpdateEvent;
import com.jallazo.fingeesmod.data.api.websocket.events.client.PlayerJoinServerEvent;
import com.jallazo.fingeesmod.data.api.websocket.events.client.PlayerLeaveServerEvent;
import com.jallazo.fingeesmod.data.api.websocket.events.client.WorldChangeEvent;
import com.jallazo.fingeesmod.data.api.websocket.events.server.PlayerCosmeticUpdatedEvent;
import com.jallazo.fingeesmod.data.api.websocket.events.server.PlayerDataUpdateEvent;
import com.jallazo.fingeesmod.data.api.websocket.events.server.PlayerJoinedEvent;
import com.jallazo.fingeesmod.data.api.websocket.events.server.PlayerLeftEvent;
import com.jallazo.fingeesmod.data.api.websocket.events.server.ServerPlayersCosmeticsEvent;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.socket.client.IO;
import io.socket.client.Socket;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

import org.json.JSONObject;

public class CosmeticWebSocketClient {
    /**
     * Server address from the fingeesmod.socket system property, else the built-in default.
     */
    private static final String DEFAULT_SERVER_URL = System.getProperty("fingeesmod.socket", "https://cosmetics.example");

    private final Socket socket;
    private final Gson gson = new Gson();
    /**
     * on() overwrites the entry for a repeated event name while the socket gains another listener;
     * off() drops both.
     */
    private final Map<String, Consumer<Object>> eventHandlers = new HashMap<>();

    public CosmeticWebSocketClient() {
        this(DEFAULT_SERVER_URL);
    }

    public CosmeticWebSocketClient(String serverUrl) {
        try {
            // forceNew gives this client its own connection rather than sharing one for the same
            // URL, and reconnection lets the library retry after a drop. IO.socket only creates
            // the socket; connecting waits for connect().
            IO.Options options = IO.Options.builder().setForceNew(true).setReconnection(true).build();

            this.socket = IO.socket(serverUrl, options);
            setupBaseListeners();

        } catch (Exception e) {
            // Any setup failure, such as a malformed URL, surfaces as an unchecked exception from
            // the constructor.
            throw new RuntimeException("Failed to initialise Socket.IO client", e);
        }
    }

    private void setupBaseListeners() {
        this.socket.on(Socket.EVENT_CONNECT, args -> {

        });

        this.socket.on(Socket.EVENT_DISCONNECT, args -> {

        });

        // This listener stays for the socket's lifetime, unlike the one-shot listener added in
        // connectAsync.
        this.socket.on(Socket.EVENT_CONNECT_ERROR, args -> {
            System.err.println("[SOCKETIO] ❌ Connection error: " + (args.length > 0 ? args[0] : "unknown"));
            System.err.println("[SOCKETIO] Error args: " + Arrays.toString(args));
        });
    }

    /**
     * Returns an already completed future when connected. Otherwise the once-listeners are
     * registered before connect() is called, so an immediate event cannot be missed; whichever of
     * connect or connect error fires first decides the outcome, and a later event of the other
     * kind leaves the completed future unchanged.
     */
    public CompletableFuture<Void> connectAsync() {
        CompletableFuture<Void> future = new CompletableFuture<>();

        if (isConnected()) {
            future.complete(null);
            return future;
        }

        this.socket.once(Socket.EVENT_CONNECT, args -> {
            future.complete(null);
        });

        this.socket.once(Socket.EVENT_CONNECT_ERROR, args -> {
            future.completeExceptionally(new RuntimeException("Connection error: " + (args.length > 0 ? args[0] : "unknown")));
        });

        this.socket.connect();
        return future;
    }

    public void disconnect() {
        this.socket.disconnect();
    }

    /**
     * The cast is unchecked: T must match what parseEventData returns for eventType, e.g.
     * ServerPlayersCosmeticsEvent for server_players_cosmetics, or a ClassCastException is raised
     * when the handler uses the value.
     */
    public <T> void on(String eventType, Consumer<T> handler) {
        @SuppressWarnings("unchecked")
        Consumer<Object> genericHandler = (Consumer<Object>) handler;
        eventHandlers.put(eventType, genericHandler);

        this.socket.on(eventType, args -> {
            // Only the first event argument is used; for a JSONObject argument toString() gives
            // its JSON text, which Gson reads back into a JsonElement.
            Object arg = args.length > 0 ? args[0] : null;
            Object parsed = null;
            if (arg != null) {
                try {
                    JsonElement json = gson.fromJson(arg.toString(), JsonElement.class);
                    parsed = parseEventData(eventType, json);
                } catch (Exception e) {
                    System.err.println("[SOCKETIO] Failed to parse event " + eventType + ": " + e.getMessage());
                }
            }
            // Runs outside the try, on the socket's event thread, and passes null when there was
            // no argument or parsing failed.
            genericHandler.accept(parsed);
        });
    }

    /**
     * Removes every socket listener for this event name, including ones added by repeated on()
     * calls.
     */
    public void off(String eventType) {
        eventHandlers.remove(eventType);
        this.socket.off(eventType);
    }

    public void emitPlayerJoinServer(String playerUuid, String[] nearbyUuids) {
        emit("player_join_server", new PlayerJoinServerEvent(playerUuid, nearbyUuids));
    }

    public void emitPlayerLeaveServer(String playerUuid, String[] nearbyUuids) {
        emit("player_leave_server", new PlayerLeaveServerEvent(playerUuid, nearbyUuids));
    }

    public void emitCosmeticUpdate(String playerUuid, String playerUsername, String cosmeticId, Boolean state, String[] nearbyUuids) {
        emit("cosmetic_update", new CosmeticUpdateEvent(playerUuid, playerUsername, cosmeticId, state, nearbyUuids));
    }

    public void emitWorldChange(String playerUuid, String worldName, String[] nearbyUuids) {
        emit("world_change", new WorldChangeEvent(playerUuid, worldName, nearbyUuids));
    }

    /**
     * Events raised while disconnected are logged and dropped, not queued. The Gson text is
     * rebuilt as an org.json JSONObject so that Socket.IO sends a JSON object rather than a
     * string; null fields are left out by the default Gson.
     */
    private void emit(String eventType, Object data) {
        if (!isConnected()) {
            System.err.println("[SOCKETIO] -> ERROR: Cannot emit event - not connected");
            return;
        }
        try {
            JSONObject json = new JSONObject(gson.toJson(data));
            this.socket.emit(eventType, json);
        } catch (Exception e) {
            System.err.println("[SOCKETIO] -> ERROR: Failed to emit " + eventType + ": " + e.getMessage());
        }
    }

    public boolean isConnected() {
        return this.socket.connected();
    }

    /**
     * Parse the received JsonElement into the correct typed event object.
     * Falls back to plain Gson mapping if the custom parsing fails.
     */
    private Object parseEventData(String eventType, JsonElement dataElement) {
        try {
            switch (eventType) {
                // All three cosmetic-list events share one payload shape and one parser.
                case "server_players_cosmetics", "world_change_cosmetics", "proximity_players_cosmetics" -> {
                    return parseServerPlayersCosmeticsEvent(dataElement.getAsJsonObject());
                }
                case "player_joined" -> {
                    return parsePlayerJoinedEvent(dataElement.getAsJsonObject());
                }
                case "player_left" -> {
                    // player_left and player_data_update have no custom parser and map straight
                    // onto their class.
                    return gson.fromJson(dataElement, PlayerLeftEvent.class);
                }
                case "player_cosmetic_updated" -> {
                    return parsePlayerCosmeticUpdatedEvent(dataElement.getAsJsonObject());
                }
                case "player_data_update" -> {
                    return gson.fromJson(dataElement, PlayerDataUpdateEvent.class);
                }
                // Unknown event names get the raw JsonElement, so their handlers must accept that
                // type.
                default -> {
                    return dataElement;
                }
            }
        } catch (Exception e) {
            // Reached when a payload is not a JSON object or a custom parser fails, e.g. on a
            // missing playerUuid. Plain Gson mapping is tried instead, and if that also throws,
            // the exception reaches on(), which then hands the handler null.
            System.err.println("[SOCKETIO] Failed custom-parse of event " + eventType + ": " + e.getMessage());
            System.err.println(e.getMessage());
            switch (eventType) {
                case "proximity_players_cosmetics", "server_players_cosmetics", "world_change_cosmetics" -> {
                    return gson.fromJson(dataElement, ServerPlayersCosmeticsEvent.class);
                }
                case "player_joined" -> {
                    return gson.fromJson(dataElement, PlayerJoinedEvent.class);
                }
                case "player_cosmetic_updated" -> {
                    return gson.fromJson(dataElement, PlayerCosmeticUpdatedEvent.class);
                }
                case "player_data_update" -> {
                    return gson.fromJson(dataElement, PlayerDataUpdateEvent.class);
                }
                default -> {
                    return dataElement;
                }
            }
        }
    }

    /**
     * Non-object entries and entries without playerUuid are skipped, and a missing or non-object
     * cosmetic gives a null cosmetic. A missing players array yields an empty list, never null.
     */
    private ServerPlayersCosmeticsEvent parseServerPlayersCosmeticsEvent(JsonObject obj) {
        ServerPlayersCosmeticsEvent result = new ServerPlayersCosmeticsEvent();
        List<ServerPlayersCosmeticsEvent.PlayerCosmeticsData> players = new ArrayList<>();
        if (obj != null && obj.has("players") && obj.get("players").isJsonArray()) {
            for (JsonElement playerEl : obj.getAsJsonArray("players")) {
                if (playerEl == null) continue;
                if (playerEl.isJsonObject()) {
                    JsonObject playerObj = playerEl.getAsJsonObject();

                    if (!playerObj.has("playerUuid")) continue;
                    ServerPlayersCosmeticsEvent.PlayerCosmeticsData p = new ServerPlayersCosmeticsEvent.PlayerCosmeticsData();
                    p.setPlayerUuid(playerObj.get("playerUuid").getAsString());
                    Cosmetic cosmetic = null;
                    if (playerObj.has("cosmetic") && playerObj.get("cosmetic").isJsonObject()) {
                        cosmetic = extractCosmeticFromElement(playerObj.getAsJsonObject("cosmetic"));
                    }
                    p.setCosmetic(cosmetic);
                    players.add(p);
                }
            }
        }
        result.setPlayers(players);
        return result;
    }

    /**
     * A missing playerUuid makes obj.get return null and throws here, which sends parseEventData
     * to its Gson fallback.
     */
    private PlayerJoinedEvent parsePlayerJoinedEvent(JsonObject obj) {
        PlayerJoinedEvent event = new PlayerJoinedEvent();
        event.setPlayerUuid(obj.get("playerUuid").getAsString());
        Cosmetic cosmetic = null;
        if (obj.has("cosmetic") && obj.get("cosmetic").isJsonObject()) {
            cosmetic = extractCosmeticFromElement(obj.getAsJsonObject("cosmetic"));
        }
        event.setCosmetic(cosmetic);
        return event;
    }

    /**
     * Same shape and failure behaviour as parsePlayerJoinedEvent.
     */
    private PlayerCosmeticUpdatedEvent parsePlayerCosmeticUpdatedEvent(JsonObject obj) {
        PlayerCosmeticUpdatedEvent event = new PlayerCosmeticUpdatedEvent();
        event.setPlayerUuid(obj.get("playerUuid").getAsString());
        Cosmetic cosmetic = null;
        if (obj.has("cosmetic") && obj.get("cosmetic").isJsonObject()) {
            cosmetic = extractCosmeticFromElement(obj.getAsJsonObject("cosmetic"));
        }
        event.setCosmetic(cosmetic);
        return event;
    }


    /**
     * Accepts the cosmetic itself or one extra cosmetic wrapper around it: {"cosmetic":{"id":"x"}}
     * is mapped as {"id":"x"}. Only one level is unwrapped.
     */
    private Cosmetic extractCosmeticFromElement(JsonElement el) {
        JsonObject baseObj = el.getAsJsonObject();
        if (baseObj.has("cosmetic") && baseObj.get("cosmetic").isJsonObject()) {
            baseObj = baseObj.getAsJsonObject("cosmetic");
        }
        return gson.fromJson(baseObj, Cosmetic.class);
    }
}
