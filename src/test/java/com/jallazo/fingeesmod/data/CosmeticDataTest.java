/*
 * Checks the static CosmeticData store, which keeps one cosmetic per player. A dashed and an
 * undashed UUID must reach the same entry, a new cosmetic or null must replace the old one, and
 * only a DISGUISE may count as a morph. Both tests share the static store, so each test sets the
 * entry it reads before asserting.
 */
package com.jallazo.fingeesmod.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.Gson;
import com.jallazo.fingeesmod.data.api.models.Cosmetic;

import org.junit.jupiter.api.Test;

public class CosmeticDataTest {
    /**
     * Builds a Cosmetic through Gson from JSON text, so cosmetic("1", HAT) parses
     * {"id":"1","name":"c1","type":"HAT"}. The id is spliced in unescaped, so it must not contain
     * a quote.
     */
    public static Cosmetic cosmetic(String id, CosmeticType type) {
        return new Gson().fromJson("{\"id\":\"" + id + "\",\"name\":\"c" + id + "\",\"type\":\"" + type.name() + "\"}", Cosmetic.class);
    }

    /**
     * One UUID written both ways; the tests expect either form to act as the same key.
     */
    private static final String DASHED = "0f8fad5b-d9cb-469f-a165-70867728950e";
    private static final String UNDASHED = "0f8fad5bd9cb469fa16570867728950e";

    @Test
    void aPlayerHasOneCosmeticUnderItsUuidWithOrWithoutDashes() {
        Cosmetic hat = cosmetic("1", CosmeticType.HAT);
        Cosmetic disguise = cosmetic("2", CosmeticType.DISGUISE);
        CosmeticData.setPlayerCosmetic(DASHED, hat);
        assertSame(hat, CosmeticData.getActiveCosmetic(UNDASHED));
        assertTrue(CosmeticData.isPlayerCosmeticEnabled(UNDASHED, "1"));

        CosmeticData.setPlayerCosmetic(UNDASHED, disguise);
        assertSame(disguise, CosmeticData.getActiveCosmetic(DASHED));
        // The disguise replaced the hat, so id 1 no longer counts as enabled.
        assertFalse(CosmeticData.isPlayerCosmeticEnabled(DASHED, "1"));

        CosmeticData.setPlayerCosmetic(DASHED, null);
        assertNull(CosmeticData.getActiveCosmetic(DASHED));
    }

    @Test
    void onlyADisguiseIsAMorph() {
        CosmeticData.setPlayerCosmetic(DASHED, cosmetic("1", CosmeticType.HAT));
        assertNull(CosmeticData.getActiveMorphCosmetic(DASHED));
        assertFalse(CosmeticData.hasActiveMorphCosmetic(DASHED));

        Cosmetic disguise = cosmetic("2", CosmeticType.DISGUISE);
        CosmeticData.setPlayerCosmetic(DASHED, disguise);
        assertSame(disguise, CosmeticData.getActiveMorphCosmetic(UNDASHED));

        CosmeticData.clearAllCosmetics();
        assertEquals(false, CosmeticData.hasActiveMorphCosmetic(DASHED));
    }
}
