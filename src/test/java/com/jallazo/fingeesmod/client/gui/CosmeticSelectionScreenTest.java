/*
 * Drives the cosmetic menu through the client's input methods and reads the screen's private
 * fields by reflection. It checks filtering, hover state, wearing, preview rotation and zoom, and
 * the fingernail counter. One server serves the whole class; each test joins through openMenu and
 * leaves afterwards, so every test starts from a fresh join.
 */
package com.jallazo.fingeesmod.client.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import static com.jallazo.fingeesmod.TestWorld.GRID_LEFT;
import static com.jallazo.fingeesmod.TestWorld.ROW_HEIGHT;
import static com.jallazo.fingeesmod.TestWorld.click;
import static com.jallazo.fingeesmod.TestWorld.clickCell;
import static com.jallazo.fingeesmod.TestWorld.clickTab;
import static com.jallazo.fingeesmod.TestWorld.openMenu;

import com.jallazo.fingeesmod.TestWorld;
import com.jallazo.fingeesmod.data.CosmeticData;
import com.jallazo.fingeesmod.data.api.models.Cosmetic;

import java.lang.reflect.Field;
import java.util.List;

import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_350;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class CosmeticSelectionScreenTest {
    private static TestWorld world;
    private final class_310 client = class_310.method_1551();

    @BeforeAll
    static void startServer() throws Exception {
        world = TestWorld.start();
    }

    @AfterAll
    static void stopServer() {
        world.close();
    }

    @AfterEach
    void leave() throws InterruptedException {
        TestWorld.leave();
    }

    /**
     * Reads from whatever screen is open. If that screen is not a CosmeticSelectionScreen,
     * Field.get throws IllegalArgumentException.
     */
    private Object screenField(String name) throws ReflectiveOperationException {
        Field field = CosmeticSelectionScreen.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(client.field_1755);
    }

    @SuppressWarnings("unchecked")
    private List<String> shown() throws ReflectiveOperationException {
        return ((List<Cosmetic>) screenField("filteredCosmetics")).stream().map(Cosmetic::getName).toList();
    }

    @Test
    void tabsAndSearchShowTheirCosmeticsHighestIdFirstAndTheGridScrolls() throws Exception {
        openMenu("Steve");
        // Eight names in descending id order, with Halo as id 9 and Cap as id 8.
        assertEquals(List.of("Halo", "Cap", "Beanie", "Skin Mask", "Fox Scarf", "Fox", "Crown", "Top Hat"), shown());
        // clickTab(1) clicks at x 407 + 28 + 12 = 447, y 18, which is the Daily Shop tab.
        clickTab(1);
        assertEquals(List.of("Halo", "Crown"), shown());
        clickTab(2);
        assertEquals(List.of("Cap", "Beanie", "Skin Mask", "Fox Scarf", "Fox", "Top Hat"), shown());
        clickTab(3);
        assertEquals(List.of("Fox Scarf", "Fox"), shown());
        clickTab(4);
        assertEquals(List.of("Halo", "Cap", "Beanie", "Skin Mask", "Crown", "Top Hat"), shown());

        clickTab(0);
        // The click at 430, 50 lies between the panel top (30) and the grid (70); the letters
        // typed next filter the list.
        click(430, 50);
        "FOX".chars().forEach(c -> client.field_1755.method_25400((char) c, 0));
        // The search ignores case: FOX matches both Fox and Fox Scarf.
        assertEquals(List.of("Fox Scarf", "Fox"), shown());
        // The scroll checks below expect three rows, ceil(8 / 3), so these three presses of key
        // 259 must bring back all eight entries.
        client.field_1755.method_25404(259, 0, 0);
        client.field_1755.method_25404(259, 0, 0);
        client.field_1755.method_25404(259, 0, 0);

        class_350<?> grid = (class_350<?>) screenField("gridList");
        client.field_1755.method_25401(GRID_LEFT + 60, 200, 0, -10);
        // Scrolling down by 10 reaches the bottom: 3 × 178 + 4 = 538, less method_25364.
        assertEquals(3 * ROW_HEIGHT + 4 - grid.method_25364(), grid.method_44387());
        // Scrolling up by 100 stops at 0.
        client.field_1755.method_25401(GRID_LEFT + 60, 200, 0, 100);
        assertEquals(0, grid.method_44387());
    }

    @Test
    void theBuyTooltipEndsWhenTheHoveredCosmeticIsNoLongerShown() throws Exception {
        openMenu("Steve");
        // The point x 475, y 150 is the centre of cell 0, which holds Halo on the All tab.
        client.field_1755.method_25394(new class_332(854, 480), GRID_LEFT + 60, 150, 0);
        assertEquals("Halo", ((Cosmetic) screenField("hoveredCosmetic")).getName());
        clickTab(2);
        client.field_1755.method_25394(new class_332(854, 480), GRID_LEFT + 60, 150, 0);
        // Halo is not listed on My Stuff, so the same point now gives no hovered cosmetic.
        assertNull(screenField("hoveredCosmetic"));
    }

    @Test
    void clickingAnOwnedCosmeticWearsItAndClickingItAgainTakesItOff() throws Exception {
        openMenu("Steve", "Alex");
        TestWorld.Peer alex = world.peer("Alex", "Steve");
        String steve = TestWorld.uuidOf("Steve");

        // Cell 1 is centred at x 415 + 137 + 60 = 612, y 150 and holds Cap, id 8.
        clickCell(1);
        TestWorld.tickUntil("Cap to be worn", () -> CosmeticData.isCurrentPlayerCosmeticEnabled("8"));
        alex.awaitCosmetic("player_cosmetic_updated", steve, "8");
        assertTrue(TestWorld.printed().contains("[sound] minecraft:ui.button.click pitch 1.1"));

        // A second click on the worn Cap takes it off, and Alex is told with a null cosmetic.
        clickCell(1);
        TestWorld.tickUntil("Cap to be taken off", () -> CosmeticData.getCurrentPlayerActiveCosmetic() == null);
        alex.awaitCosmetic("player_cosmetic_updated", steve, null);
        alex.close();
    }

    @Test
    void thePreviewTurnsWithInertiaClampsItsPitchAndZoomsWithinBounds() throws Exception {
        openMenu("Steve");
        client.field_1755.method_25402(200, 200, 0);
        client.field_1755.method_25403(300, 400, 0, 100, 200);
        // The drag's deltas give a yaw of -75 and a pitch clamped at 45.
        client.field_1755.method_25406(300, 400, 0);
        assertEquals(-75f, screenField("previewYaw"));
        assertEquals(45f, screenField("previewPitch"));
        // One method_1574 call moves the yaw from -75 to -125, a step of -50, and leaves a
        // velocity of -42.5, which is 0.85 of that step.
        client.method_1574();
        assertEquals(-125f, screenField("previewYaw"));
        assertEquals(-42.5f, screenField("yawVelocity"));

        // Zoom stops at 2.0 however far it is scrolled up, and at 0.5 when scrolled down.
        client.field_1755.method_25401(200, 200, 0, 100);
        assertEquals(2.0f, screenField("previewZoom"));
        client.field_1755.method_25401(200, 200, 0, -100);
        assertEquals(0.5f, screenField("previewZoom"));
    }

    @Test
    void clickingTheFingernailCounterOpensTheStoreForThePlayer() throws Exception {
        openMenu("Steve");
        // The counter ends at the right edge of the grid's third column, 16px below the panel top.
        int counterRight = GRID_LEFT + 2 * 137 + 129;
        // The counter's right edge is at 415 + 274 + 129 = 818, so the click lands just inside it
        // at x 817, y 46.
        click(counterRight - 1, 30 + 16);
        assertTrue(TestWorld.printed().contains("[browser] open https://store.example/?player=Steve"));
    }
}
