/*
 * Calls the client's private parseEventData through reflection with an event name and a parsed
 * JSON payload. It then checks the object returned for the players list, a single player's join or
 * update, a malformed cosmetic and an event name the parser does not know.
 */
package com.jallazo.fingeesmod.data.api.websocket;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.jallazo.fingeesmod.data.CosmeticType;
import com.jallazo.fingeesmod.data.api.websocket.events.server.PlayerCosmeticUpdatedEvent;
import com.jallazo.fingeesmod.data.api.websocket.events.server.PlayerJoinedEvent;
import com.jallazo.fingeesmod.data.api.websocket.events.server.ServerPlayersCosmeticsEvent;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.junit.jupiter.api.Test;

/** The parsers that turn each event's payload into its event object, and their Gson fallbacks. */
class CosmeticWebSocketClientTest {
    private final CosmeticWebSocketClient client = new CosmeticWebSocketClient("http://127.0.0.1:9");

    /**
     * The client instance only receives these reflective calls.
     */
    private Object parse(String event, String json) throws Throwable {
        Method parse = CosmeticWebSocketClient.class.getDeclaredMethod("parseEventData", String.class, JsonElement.class);
        parse.setAccessible(true);
        try {
            return parse.invoke(client, event, JsonParser.parseString(json));
        } catch (InvocationTargetException e) {
            // Rethrows the parser's own exception rather than the reflection wrapper, so
            // assertThrows sees the real type.
            throw e.getCause();
        }
    }

    @Test
    void thePlayersListSkipsBadEntriesAndUnwrapsACosmetic() throws Throwable {
        // Four entries: a bare number, an object with no playerUuid, a cosmetic nested one level
        // deeper under cosmetic, and a cosmetic given as a string. Only the last two are expected
        // to survive, the nested one unwrapped and the string one with a null cosmetic.
        ServerPlayersCosmeticsEvent event = (ServerPlayersCosmeticsEvent) parse("world_change_cosmetics",
                "{\"players\":[1,{\"cosmetic\":{\"id\":\"2\"}},{\"playerUuid\":\"u1\",\"cosmetic\":{\"cosmetic\":{\"id\":\"3\",\"type\":\"DISGUISE\"}}},{\"playerUuid\":\"u2\",\"cosmetic\":\"none\"}]}");
        assertEquals(2, event.getPlayers().size());
        assertEquals("3", event.getPlayers().get(0).getCosmetic().getId());
        assertSame(CosmeticType.DISGUISE, event.getPlayers().get(0).getCosmetic().getType());
        assertNull(event.getPlayers().get(1).getCosmetic());
        // A players value that is an object rather than an array gives an empty list.
        assertEquals(0, ((ServerPlayersCosmeticsEvent) parse("proximity_players_cosmetics", "{\"players\":{}}")).getPlayers().size());
    }

    @Test
    void aPayloadTheCustomParserRejectsFallsBackToGson() throws Throwable {
        PlayerJoinedEvent joined = (PlayerJoinedEvent) parse("player_joined", "{\"cosmetic\":{\"id\":\"5\"}}");
        assertNull(joined.getPlayerUuid());
        assertEquals("5", joined.getCosmetic().getId());

        PlayerCosmeticUpdatedEvent updated = (PlayerCosmeticUpdatedEvent) parse("player_cosmetic_updated", "{\"playerUuid\":\"u1\",\"cosmetic\":null}");
        assertEquals("u1", updated.getPlayerUuid());
        assertNull(updated.getCosmetic());

        // A cosmetic that is neither an object nor null is expected to end in a RuntimeException.
        assertThrows(RuntimeException.class, () -> parse("player_joined", "{\"cosmetic\":\"not an object\"}"));
        JsonElement unknown = JsonParser.parseString("{\"a\":1}");
        // An unknown event name gives back the payload element unchanged.
        assertEquals(unknown, parse("something_else", "{\"a\":1}"));
    }
}
