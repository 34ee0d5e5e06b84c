/*
 * Checks that render contexts nest. An inner context, even one whose body throws, gives back the
 * outer cosmetic and player when it ends, and the outermost one leaves both null.
 */
package com.jallazo.fingeesmod.client.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.jallazo.fingeesmod.data.CosmeticDataTest;
import com.jallazo.fingeesmod.data.CosmeticType;
import com.jallazo.fingeesmod.data.api.models.Cosmetic;

import org.junit.jupiter.api.Test;

class CosmeticRenderContextTest {
    @Test
    void nestedContextsRestoreTheOuterOne() {
        Cosmetic outer = CosmeticDataTest.cosmetic("1", CosmeticType.DISGUISE);
        Cosmetic inner = CosmeticDataTest.cosmetic("2", CosmeticType.DISGUISE);
        CosmeticRenderContext.withCosmeticAndPlayer(outer, "player", () -> {
            // Inside the inner call the inner cosmetic is current.
            CosmeticRenderContext.withCosmetic(inner, () -> assertSame(inner, CosmeticRenderContext.getCurrentCosmetic()));
            assertSame(outer, CosmeticRenderContext.getCurrentCosmetic());

            // The exception passes through withCosmeticAndPlayer to the caller, and the outer
            // context is still restored.
            assertThrows(IllegalStateException.class, () -> CosmeticRenderContext.withCosmeticAndPlayer(inner, "other", () -> {
                throw new IllegalStateException();
            }));
            assertSame(outer, CosmeticRenderContext.getCurrentCosmetic());
            // The player set by the failed inner call is undone as well.
            assertEquals("player", CosmeticRenderContext.getCurrentPlayerUuid());
        });
        assertNull(CosmeticRenderContext.getCurrentCosmetic());
        assertNull(CosmeticRenderContext.getCurrentPlayerUuid());
    }
}
