/*
 * Walks both purchase paths through the menu, then calls HttpClient directly to check that the
 * server enforces the token and the balance. Each of Rich's purchases changes his balance, so the
 * order of the calls matters.
 */
package com.jallazo.fingeesmod.client.gui;

import static com.jallazo.fingeesmod.TestWorld.click;
import static com.jallazo.fingeesmod.TestWorld.clickCell;
import static com.jallazo.fingeesmod.TestWorld.clickTab;
import static com.jallazo.fingeesmod.TestWorld.openMenu;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jallazo.fingeesmod.TestWorld;
import com.jallazo.fingeesmod.data.PlayerData;
import com.jallazo.fingeesmod.data.api.CosmeticApiManager;
import com.jallazo.fingeesmod.data.api.HttpClient;

import net.minecraft.class_310;

import org.junit.jupiter.api.Test;

class PurchaseConfirmationScreenTest {
    @Test
    void buyingNeedsTwoHundredFingernailsAndTheServerChecksBalanceAndToken() throws Exception {
        class_310 client = class_310.method_1551();
        try (TestWorld world = TestWorld.start()) {
            // Rich starts with 500: the confirmation opens, and Yes buys the Halo.
            openMenu("Rich");
            clickTab(1);
            // The first Daily Shop cell holds Halo, priced at 200.
            clickCell(0);
            assertInstanceOf(PurchaseConfirmationScreen.class, client.field_1755);
            // The point 370, 390 is the confirmation's Yes button.
            click(370, 390);
            TestWorld.tickUntil("the purchase to be answered and the balance updated",
                    () -> client.field_1755 instanceof CosmeticSelectionScreen && PlayerData.getInstance().getCurrentPlayerFingernails() == 300);
            assertTrue(CosmeticApiManager.getInstance().getCosmeticById("9").getOwned());

            String rich = TestWorld.uuidOf("Rich");
            String token = PlayerData.getInstance().getCurrentPlayerToken();
            // A wrong token is refused with invalid_token and costs nothing.
            HttpClient.PurchaseResult result = HttpClient.purchaseCosmeticWithFingernails(rich, 2, 200, "not-the-token").get();
            assertFalse(result.success);
            assertEquals("invalid_token", result.error);
            // With the real token, id 2 is bought, leaving 300 - 200 = 100.
            assertTrue(HttpClient.purchaseCosmeticWithFingernails(rich, 2, 200, token).get().success);
            // 100 is less than the 200 asked, so id 6 is refused.
            result = HttpClient.purchaseCosmeticWithFingernails(rich, 6, 200, token).get();
            assertFalse(result.success);
            assertEquals("insufficient_funds", result.error);
            TestWorld.leave();

            // Steve starts with 100: the Crown opens the not-enough screen; Cancel returns, Buy More opens the shop.
            openMenu("Steve");
            clickTab(1);
            clickCell(0);
            assertInstanceOf(NotEnoughFingernailsScreen.class, client.field_1755);
            // Here 470, 390 is Cancel, which returns to the menu.
            click(470, 390);
            assertInstanceOf(CosmeticSelectionScreen.class, client.field_1755);
            clickTab(1);
            clickCell(0);
            // On the same screen 370, 390 is Buy More: it opens the shop link and returns to the
            // menu.
            click(370, 390);
            assertInstanceOf(CosmeticSelectionScreen.class, client.field_1755);
            assertTrue(TestWorld.printed().contains("[browser] open https://shop.example/?player=Steve"));
        }
    }
}
