package com.jallazo.fingeesmod.client.gui;

import com.jallazo.fingeesmod.data.api.models.Cosmetic;

import java.util.Locale;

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
 * Popup announcing the daily cosmetic. Any key press or the button leaves it for a new
 * CosmeticSelectionScreen, not the screen that opened it.
 */
public class UnlockPopupScreen extends class_437 {
    
    private static final class_2960 UNLOCK_IMAGE = class_2960.method_60655("fingeesmod", "textures/gui/unlock.png");
    private static final int IMAGE_WIDTH = 384;  // Fixed aspect ratio from PNG file
    private static final int IMAGE_HEIGHT = 256; // Fixed aspect ratio from PNG file
    private static final int BUTTON_WIDTH = 120;
    private static final int BUTTON_HEIGHT = 20;
    private static final float ROTATION_SPEED = 1.0F;
    
    private int popupTick = 0;
    private class_4185 thankYouButton;

    /**
     * Both fields are static, so constructing another popup changes what an already open popup
     * draws.
     */
    public static Cosmetic daily_cosmetic;
    public static String daily_cosmetic_name;
    
    public UnlockPopupScreen(Cosmetic daily_cosmetic) {
        super(class_2561.method_43473());
        // daily_cosmetic must be non-null, because getName() is called on it at once. Upper-casing
        // uses Locale.ROOT so the result does not depend on the user's language.
        UnlockPopupScreen.daily_cosmetic = daily_cosmetic;
        UnlockPopupScreen.daily_cosmetic_name = daily_cosmetic.getName().toUpperCase(Locale.ROOT);
    }
    
    @Override
    protected void method_25426() {
        super.method_25426();
        // The counter restarts every time method_25426 runs, so the cosmetic's rotation starts
        // again from zero.
        popupTick = 0;
        // Center the "Thank you jallazo" button horizontally
        int buttonX = (this.field_22789 - BUTTON_WIDTH) / 2;
        // Place the button near the bottom of the screen
        int buttonY = (int)(this.field_22790-(this.field_22790/10)*1.15f - 10);
        
        // The button's Y is computed with integer division first. For a height of 240, 240/10 =
        // 24, times 1.15 is 27.6, and 240 - 27.6 - 10 = 202.4, which truncates to 202.
        this.thankYouButton = this.method_37063(class_4185.method_46430(class_2561.method_43470("Thank you jallazo"), button -> {
            method_25419();
        }).method_46434(buttonX, buttonY, BUTTON_WIDTH, BUTTON_HEIGHT).method_46431());
    }
    
    @Override
    public void method_25394(class_332 guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Render background
        this.method_25420(guiGraphics, mouseX, mouseY, partialTick);
        
        // Get the font for text rendering
        class_327 font = class_310.method_1551().field_1772;
        
        // Scale the image to fit inside the screen
        float scaleY = (float) this.field_22790 / IMAGE_HEIGHT;
        // Example for a 480x270 screen: scaleY is 1.0547 and scaleX is 1.25, so the smaller 1.0547
        // is used. The image becomes 405x270 with imageX = 37.
        float scaleX = (float) this.field_22789 / IMAGE_WIDTH;
        // Use the smaller scale so the whole image stays visible
        float scale = Math.min(scaleY, scaleX);
        
        // Calculate final image size
        int scaledImageWidth = (int) (IMAGE_WIDTH * scale);
        int scaledImageHeight = (int) (IMAGE_HEIGHT * scale);
        
        // Center the image
        int imageX = (this.field_22789 - scaledImageWidth) / 2;
        int imageY = (this.field_22790 - scaledImageHeight) / 2;
        
        // Render image with proper scaling using PoseStack
        class_4587 poseStack = guiGraphics.method_51448();
        // Push and pop are paired in try/finally so the image scale cannot leak into the text and
        // buttons drawn afterwards, even if drawing throws.
        poseStack.method_22903();
        try {
            // Translate to the image position
            poseStack.method_46416(imageX, imageY, 0);
            // Scale the image
            poseStack.method_22905(scale, scale, 1.0f);
            // need to draw the image at (0,0) in the transformed coordinate system
            guiGraphics.method_25290(class_1921::method_62277, UNLOCK_IMAGE, 0, 0, 0, 0, IMAGE_WIDTH, IMAGE_HEIGHT, IMAGE_WIDTH, IMAGE_HEIGHT);
        } finally {
            poseStack.method_22909();
        }
        
        // Add additional text on top of the image
        float TEXT_SCALE = 1.5F;

        // The value is truncated to an int. A height of 240 gives 24 * 0.8 = 19.2, so 19.
        int textYOffset = (int) ((this.field_22790 / 10) * 0.8f);
        
        // Push a separate pose for the first text
        class_4587 textPoseStack1 = guiGraphics.method_51448();
        textPoseStack1.method_22903();
        textPoseStack1.method_22905(TEXT_SCALE, TEXT_SCALE, TEXT_SCALE);
        
        class_2561 text1 = class_2561.method_43470("The benevolent and generous JALLAZO");
        int textWidth1 = font.method_27525(text1);
        int textX1 = (int)(((this.field_22789/TEXT_SCALE - textWidth1) / 2.0f));
        // The translate below runs after the 1.5 scale, so X and Y are in scaled units. X is
        // centred against width / 1.5. For a width of 480 and a text 150 wide, (320 - 150) / 2 =
        // 85, which lands at 127.5 on screen. Y is not divided, so on screen the text sits at 1.5
        // × (imageY + textYOffset).
        int textY1 = imageY + textYOffset;
        
        // A Z of 5 lifts the text in front of the image drawn at Z 0.
        textPoseStack1.method_46416(textX1, textY1, 5.0f);
        guiGraphics.method_27535(font, text1, 0, 0, 0xFFFFFF);
        textPoseStack1.method_22909();
        
        // Push a separate pose for the second text
        class_4587 textPoseStack2 = guiGraphics.method_51448();
        textPoseStack2.method_22903();
        textPoseStack2.method_22905(TEXT_SCALE, TEXT_SCALE, TEXT_SCALE);
        
        class_2561 text2 = class_2561.method_43470("has gifted you " + daily_cosmetic_name + " today!");
        int textWidth2 = font.method_27525(text2);
        int textX2 = (int)(((this.field_22789/TEXT_SCALE - textWidth2) / 2.0f));
        // One font line plus one unit below the first line, also in scaled units.
        int textY2 = imageY + textYOffset + font.field_2000 + 1;
        
        textPoseStack2.method_46416(textX2, textY2, 5.0f);
        guiGraphics.method_27535(font, text2, 0, 0, 0xFFFFFF);
        textPoseStack2.method_22909();
        
        // Render the button alone: the screen's own render would paint the background again over
        // the image and text
        thankYouButton.method_25394(guiGraphics, mouseX, mouseY, partialTick);
        
        // Render the cosmetic in 3D using shared utility
        if (class_310.method_1551().field_1724 != null) {
            // Scale with the image size; center vertically at 50% height
            float imageScaleY = (float) this.field_22790 / IMAGE_HEIGHT;
            float imageScaleX = (float) this.field_22789 / IMAGE_WIDTH;
            float imageScale = Math.min(imageScaleY, imageScaleX);

            // Math.min always picks 45 here, since 64 * 1.6 is 102.4. The cosmetic then grows and
            // shrinks with the image scale.
            float baseScale = Math.min(45.0f, 64.0f * 1.6f);
            float responsiveScale = baseScale * imageScale;
            
            float centerX = this.field_22789 / 2.0f;
            float baseY = this.field_22790;
            // This reduces to half the screen height.
            float centerY = baseY - 0.5f * this.field_22790;
            
            // Animation time derived from the popup's tick counter
            float currentTime = popupTick * ROTATION_SPEED;
            
            // currentTime rises by 1.0 per tick, because ROTATION_SPEED is 1.0 and popupTick
            // counts ticks.
            CosmeticRenderUtils.renderCosmetic(guiGraphics, daily_cosmetic, centerX, centerY, responsiveScale, currentTime);
        }
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Every key closes the popup and is reported as handled.
        method_25419();
        return true;
    }
    
    @Override
    public boolean method_25421() {
        return false;
    }

    @Override
    public boolean method_25422() {
        return true;
    }
    
    @Override
    public void method_25419() {
        // Closing always opens a fresh CosmeticSelectionScreen in place of this one.
        this.field_22787.method_1507(new CosmeticSelectionScreen());
    }
    
    @Override
    public void method_25393() {
        popupTick++;
        super.method_25393();
    }
    
}
