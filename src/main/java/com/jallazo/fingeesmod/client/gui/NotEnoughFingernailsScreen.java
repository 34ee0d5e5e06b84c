/*
 * Popup screen telling the player they lack fingernails to buy a given cosmetic. It shows a
 * centered, scaled image, a title naming the cosmetic in upper case, and two buttons. method_25426
 * builds the Buy More and Cancel buttons, and method_25394 draws the image, then the title, then
 * the buttons. Either button, any key, or method_25419 opens a new CosmeticSelectionScreen; Buy
 * More also hands a string built from the player's name to class_156.method_668().method_670.
 */
package com.jallazo.fingeesmod.client.gui;

import com.jallazo.fingeesmod.data.api.models.Cosmetic;

import java.util.Locale;

import net.minecraft.class_156;
import net.minecraft.class_1921;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_4587;

/**
 * Screen shown when the player does not have enough fingernails to buy a cosmetic
 */
public class NotEnoughFingernailsScreen extends class_437 {
    
    // Not enough fingernails image texture
    private static final class_2960 NOT_ENOUGH_FINGERNAILS_IMAGE = class_2960.method_60655("fingeesmod", "textures/gui/not_enough_fingernails.png");
    
    // Original image dimensions for aspect ratio
    private static final int IMAGE_WIDTH = 384;
    private static final int IMAGE_HEIGHT = 256;
    
    // Button dimensions
    private static final int BUTTON_WIDTH = 120;
    private static final int BUTTON_HEIGHT = 20;
    
    // Rotation settings
    private static final float ROTATION_SPEED = 1.0f;
    
    // Tick counter for animations
    private int popupTick = 0;

    public Cosmetic daily_cosmetic;
    public String daily_cosmetic_name;
    
    // Buttons
    private class_4185 yesButton;
    private class_4185 noButton;
    
    /**
     * The name is upper-cased once here with Locale.ROOT, so the title does not change with the
     * default locale; a null cosmetic or name throws here.
     */
    public NotEnoughFingernailsScreen(Cosmetic daily_cosmetic) {
        super(class_2561.method_43473());
        this.daily_cosmetic = daily_cosmetic;
        this.daily_cosmetic_name = daily_cosmetic.getName().toUpperCase(Locale.ROOT);

    }
    
    @Override
    protected void method_25426() {
        super.method_25426();
        // popupTick restarts at zero whenever the screen is initialised again.
        popupTick = 0;
        
        // Create buttons positioned in lower part of screen
        int buttonY = (int)(field_22790 * 0.8F);
        int buttonWidth = 60;
        int gapWidth = (int)(field_22789 * 0.05F); // Gap between buttons as percentage of screen width
        int totalButtonWidth = buttonWidth * 2 + gapWidth;
        int startX = (field_22789 - totalButtonWidth) / 2;
        
        // Buy More button
        this.yesButton = class_4185.method_46430(class_2561.method_43470("Buy More"), button -> confirmPurchase())
            .method_46434(startX, buttonY, buttonWidth, BUTTON_HEIGHT)
            .method_46431();
        
        // Cancel button
        this.noButton = class_4185.method_46430(class_2561.method_43470("Cancel"), button -> cancelPurchase())
            .method_46434(startX + buttonWidth + gapWidth, buttonY, buttonWidth, BUTTON_HEIGHT)
            .method_46431();
    }
    
    @Override
    public void method_25394(class_332 gui, int mouseX, int mouseY, float partialTick) {
        // Render background
        this.method_25420(gui, mouseX, mouseY, partialTick);
        
        class_310 minecraft = class_310.method_1551();
        class_327 font = minecraft.field_1772;
        
        // Calculate responsive image size
        float scaleY = (float) this.field_22790 / IMAGE_HEIGHT;
        float scaleX = (float) this.field_22789 / IMAGE_WIDTH;
        float imageScale = Math.max(scaleX, scaleY) * 0.8f; // Scale to 80% of container
        
        int scaledWidth = (int) (IMAGE_WIDTH * imageScale);
        int scaledHeight = (int) (IMAGE_HEIGHT * imageScale);
        
        // Center the image on the screen
        int imageX = (this.field_22789 - scaledWidth) / 2;
        int imageY = (this.field_22790 - scaledHeight) / 2;
        
        // Render the image as background using absolute positioning
        class_4587 imagePoseStack = gui.method_51448();
        imagePoseStack.method_22903();
        try {
            // Apply absolute transformations
            imagePoseStack.method_46416(imageX, imageY, 0.0F);
            imagePoseStack.method_22905(imageScale, imageScale, 1.0f);
            
            gui.method_25290(class_1921::method_62277, NOT_ENOUGH_FINGERNAILS_IMAGE, 0, 0, 0, 0, IMAGE_WIDTH, IMAGE_HEIGHT, IMAGE_WIDTH, IMAGE_HEIGHT);
        } finally {
            imagePoseStack.method_22909();
        }
        
        // Render title text with proper scaling
        float TEXT_SCALE = 1.25f;
        // Integer division happens first: a 540-high screen gives 54, then 43.2, which is cast to
        // 43.
        int textYOffset = (int)((this.field_22790/10) * 0.8f);
        
        class_4587 textPoseStack = gui.method_51448();
        textPoseStack.method_22903();
        textPoseStack.method_22905(TEXT_SCALE, TEXT_SCALE, TEXT_SCALE);
        
        class_2561 titleText = class_2561.method_43470("Not enough fingernails to buy " + daily_cosmetic_name + " :(");
        int titleWidth = font.method_27525(titleText);
        // The translation is applied after the 1.25 scale, so titleX and titleY are in scaled
        // units: titleX centers the unscaled text width within field_22789 / 1.25, and a titleY of
        // 57 lands at 71.25 on screen.
        int titleX = (int)((this.field_22789 / TEXT_SCALE - titleWidth) / 2f);
        int titleY = imageY + textYOffset; // Offset from the top of the image
        textPoseStack.method_46416(titleX, titleY, 5.0f);
        gui.method_27535(font, titleText, 0, 0, 0xFFFFFF);
        
        textPoseStack.method_22909();
        
        // Render buttons
        gui.method_51448().method_22903();
        gui.method_51448().method_46416(0, 0, 1000);
        
        if (yesButton != null) {
            yesButton.method_25394(gui, mouseX, mouseY, partialTick);
        }
        if (noButton != null) {
            noButton.method_25394(gui, mouseX, mouseY, partialTick);
        }
        
        gui.method_51448().method_22909();
    }
    
    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Handle button clicks first
        if (yesButton != null && yesButton.method_25402(mouseX, mouseY, button)) {
            return true;
        }
        if (noButton != null && noButton.method_25402(mouseX, mouseY, button)) {
            return true;
        }
        
        return super.method_25402(mouseX, mouseY, button);
    }
    
    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Any key closes the screen
        method_25419();
        return true;
    }
    
    @Override
    public boolean method_25421() {
        return false;
    }

    @Override
    public boolean method_25422() {
        // Allow ESC key to close
        return true;
    }

    @Override
    public void method_25419() {
        // Closing does not return to an earlier screen; a fresh CosmeticSelectionScreen replaces
        // this one.
        this.field_22787.method_1507(new CosmeticSelectionScreen());
    }

    @Override
    public void method_25393() {
        // Increment tick counter for animations
        popupTick++;
        super.method_25393();
    }
    
    private void confirmPurchase() {
        // After switching to a fresh CosmeticSelectionScreen, this passes
        // class_156.method_668().method_670 a string that ends in the player's name from
        // method_5477().
        class_310.method_1551().method_1507(new CosmeticSelectionScreen());
        class_156.method_668().method_670("https://shop.example/?player="+this.field_22787.field_1724.method_5477().getString());
    }
    
    private void cancelPurchase() {
        class_310.method_1551().method_1507(new CosmeticSelectionScreen());
    }
}
