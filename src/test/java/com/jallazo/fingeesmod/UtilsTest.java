/*
 * Checks Utils' name and UUID lookups and its skin fallbacks against a world joined in each test.
 */
package com.jallazo.fingeesmod;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import net.minecraft.class_310;
import net.minecraft.class_742;

import org.junit.jupiter.api.Test;

class UtilsTest {
    private final class_310 client = class_310.method_1551();
    private final Utils utils = new Utils();

    @Test
    void namesResolveToUuidsWithTheLocalPlayerFirst() {
        // STEVE differs from the local name only in case, so the lookups below show which of the
        // two wins.
        client.join("Steve", "STEVE", "Alex");
        String self = client.field_1724.method_5845();
        class_742 alex = client.field_1687.method_18456().get(2);

        // Padding and case are ignored, and the local player is returned before STEVE.
        assertEquals(self, utils.getPlayerUuidFromName(" steve "));
        assertEquals(alex.method_5845(), utils.getPlayerUuidFromName("alex"));
        assertNull(utils.getPlayerUuidFromName("Herobrine"));
        // A string already shaped as a UUID is returned as is, even though no player has it.
        assertEquals("00000000-0000-0000-0000-00000000abcd", utils.getPlayerUuidFromName("00000000-0000-0000-0000-00000000abcd"));
        // The local player is left out of the nearby list, and the others keep their world order.
        assertArrayEquals(new String[] {client.field_1687.method_18456().get(1).method_5845(), alex.method_5845()}, utils.getNearbyPlayerUuids());
        assertEquals(alex, utils.getPlayerByUuid(alex.method_5845()));
    }

    @Test
    void anUnknownPlayerGetsTheLocalSkinAndNoPlayerGetsNone() {
        client.join("Steve", "Alex");
        class_742 alex = client.field_1687.method_18456().get(1);
        assertEquals(alex.method_52814().comp_1626(), utils.getPlayerSkinTexture(alex.method_5845()));
        // An unknown UUID falls back to the local player's skin.
        assertEquals(client.field_1724.method_52814().comp_1626(), utils.getPlayerSkinTexture("no-such-player"));

        client.leave();
        // With no world joined there is no skin and no nearby player.
        assertNull(utils.getPlayerSkinTexture(alex.method_5845()));
        assertArrayEquals(new String[0], utils.getNearbyPlayerUuids());
    }
}
