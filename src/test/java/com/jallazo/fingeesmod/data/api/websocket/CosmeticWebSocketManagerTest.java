/*
 * Drives the manager end to end against TestWorld's server and peer clients. After each server
 * event it waits for the effect on CosmeticData or PlayerData: the world list on join, the local
 * player's data, a peer's cosmetic update, a leave and rejoin, and the refresh after a respawn.
 */
package com.jallazo.fingeesmod.data.api.websocket;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.jallazo.fingeesmod.TestWorld;
import com.jallazo.fingeesmod.data.CosmeticData;
import com.jallazo.fingeesmod.data.PlayerData;
import com.jallazo.fingeesmod.data.api.models.Cosmetic;

import net.minecraft.class_310;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;

class CosmeticWebSocketManagerTest {
    /**
     * Returns the id of the cosmetic the given player wears, or null when none is set.
     */
    private static String worn(String playerUuid) {
        Cosmetic cosmetic = CosmeticData.getActiveCosmetic(playerUuid);
        return cosmetic == null ? null : cosmetic.getId();
    }

    @Test
    void eachServerEventLandsInTheClientsData() throws Exception {
        try (TestWorld world = TestWorld.start()) {
            String steve = TestWorld.uuidOf("Steve");
            TestWorld.Peer alex = world.peer("Alex");
            alex.wear("1");

            class_310.method_1551().join("Steve", "Alex", "Bob");
            TestWorld.tickUntil("server_players_cosmetics", () -> "1".equals(worn(alex.uuid)));
            // The token is checked only for its length of 32 characters, as a sign that player
            // data has arrived.
            TestWorld.tickUntil("player_data_update", () -> PlayerData.getInstance().getPlayerToken(steve).length() == 32);
            assertEquals(100, PlayerData.getInstance().getCurrentPlayerFingernails());

            TestWorld.Peer bob = world.peer("Bob", "Steve");
            bob.wear("7", steve);
            TestWorld.tickUntil("player_cosmetic_updated", () -> "7".equals(worn(bob.uuid)));
            bob.emit("player_leave_server", new JSONObject().put("playerUuid", bob.uuid).put("nearbyUuids", new JSONArray().put(steve)));
            TestWorld.tickUntil("player_left", () -> worn(bob.uuid) == null);
            bob.close();
            TestWorld.Peer bobAgain = world.peer("Bob", "Steve");
            TestWorld.tickUntil("player_joined", () -> "7".equals(worn(bobAgain.uuid)));

            // Alex changes unseen; after a respawn Steve asks for the world's cosmetics once the list settles.
            alex.wear("4");
            CosmeticWebSocketManager manager = CosmeticWebSocketManager.getInstance();
            manager.onRespawn();
            TestWorld.tickUntil("world_change_cosmetics", () -> {
                // The manager's tick runs inside the wait's condition, so each check also advances
                // its respawn handling.
                manager.onClientTick();
                return "4".equals(worn(alex.uuid));
            });
            // The refresh must keep the cosmetic already known for the rejoined peer.
            assertEquals("7", worn(bobAgain.uuid));
        }
    }
}
