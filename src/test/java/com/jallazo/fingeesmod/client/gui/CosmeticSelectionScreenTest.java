package com.jallazo.fingeesmod.client.gui;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import net.minecraft.class_310;

import org.junit.jupiter.api.Test;

class CosmeticSelectionScreenTest {
    @Test
    void clickingTheFingernailCounterOpensTheStoreForThePlayer() {
        class_310 client = class_310.method_1551();
        client.join("Steve");
        client.method_1507(new CosmeticSelectionScreen());

        // The counter ends at the right edge of the grid's third column, 16px below the panel top.
        int panelWidth = class_310.GUI_WIDTH / 2;
        int guiLeft = class_310.GUI_WIDTH - panelWidth - 20;
        int cellWidth = (panelWidth - 24 - 16) / 3;
        int counterRight = guiLeft + 8 + 2 * (cellWidth + 8) + cellWidth;

        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            assertTrue(client.field_1755.method_25402(counterRight - 1, 30 + 16, 0));
        } finally {
            System.setOut(out);
        }
        assertTrue(printed.toString().contains("[browser] open https://store.example/?player=Steve"), printed.toString());
    }
}
