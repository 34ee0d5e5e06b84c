/*
 * Checks the PlayerData singleton, which caches fingernail counts and tokens per player and the
 * values of the current player, matching UUIDs with or without dashes. Both tests begin with
 * clearAllData because the singleton's state outlives each test.
 */
package com.jallazo.fingeesmod.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class PlayerDataTest {
    private final PlayerData data = PlayerData.getInstance();

    @Test
    void theCurrentPlayersCacheFollowsItsUpdatesOnly() {
        data.clearAllData();
        data.updatePlayerData("aaaa-bbbb", 350, "t1");
        data.setCurrentPlayer("aaaabbbb");
        assertEquals(350, data.getCurrentPlayerFingernails());
        assertEquals("t1", data.getCurrentPlayerToken());

        // An update for another player must leave the current player's cached 350 untouched.
        data.updatePlayerData("cccc-dddd", 5, "other");
        assertEquals(350, data.getCurrentPlayerFingernails());
        assertEquals(5, data.getPlayerFingernails("ccccdddd"));

        data.updatePlayerData("aaaabbbb", 150, "t2");
        assertEquals(150, data.getCurrentPlayerFingernails());
        assertEquals("t2", data.getCurrentPlayerToken());
        // A cost equal to the balance is expected to pass: 150 of 150 is affordable, 200 is not.
        assertFalse(data.canAfford(200));
        assertTrue(data.canAfford(150));

        data.updateCurrentPlayerFingernails(400);
        assertEquals(400, data.getPlayerFingernails("aaaa-bbbb"));

        data.clearAllData();
        assertEquals(0, data.getCurrentPlayerFingernails());
        assertEquals("", data.getCurrentPlayerToken());
    }

    @Test
    void anUnknownCurrentPlayerStartsAtZero() {
        data.clearAllData();
        data.setCurrentPlayer("eeee-ffff");
        assertEquals(0, data.getCurrentPlayerFingernails());
        assertEquals("", data.getPlayerToken("eeeeffff"));
    }
}
