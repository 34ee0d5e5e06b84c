package com.jallazo.fingeesmod.client.gui;

import com.jallazo.fingeesmod.data.PlayerData;
import com.jallazo.fingeesmod.data.api.HttpClient;
import com.jallazo.fingeesmod.data.api.models.Cosmetic;

import net.minecraft.class_1921;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

/**
 * Confirmation dialog for purchasing cosmetic items with fingernails
 */
public class PurchaseConfirmationScreen extends class_437 {
    
    private final class_437 parent;
    private final String cosmeticName;
    private final String cosmeticId;
    private final int cosmeticPrice;
    private final Cosmetic cosmetic;
    
    // Popup width
    private static final int POPUP_WIDTH = 320;
    
    // Rotation settings
    private static final float ROTATION_SPEED = 1.0f;
    
    // Tick counter for rotation animation
    private int popupTick = 0;
    
    // Responsive positioning based on screen size percentages
    private int getVerticalSpacing() {
        // The spacing is at least 20, otherwise one twentieth of the height. For example, a height
        // of 600 gives 30.
        return Math.max(20, this.field_22790 / 20); // Responsive spacing between text lines
    }
    
    // Fingernail icon texture
    private static final class_2960 FINGERNAIL_ICON = 
        class_2960.method_60655("fingeesmod", "textures/gui/fingernail_icon.png");
    
    // Buttons
    private class_4185 yesButton;
    private class_4185 noButton;
    
    public PurchaseConfirmationScreen(class_437 parent, String cosmeticName, String cosmeticId, int cosmeticPrice, Cosmetic cosmetic) {
        super(class_2561.method_43470("Confirm Purchase"));
        this.parent = parent;
        this.cosmeticName = cosmeticName;
        this.cosmeticId = cosmeticId;
        this.cosmeticPrice = cosmeticPrice;
        this.cosmetic = cosmetic;
    }
    
    @Override
    protected void method_25426() {
        super.method_25426();
        
        // Calculate the popup position
        int popupX = (this.field_22789 - POPUP_WIDTH) / 2;
        
        // Position buttons in the lower portion of the screen
        int buttonY = (int)(this.field_22790 * 0.8F);
        
        // Yes button - positioned on the left, closer to center
        this.yesButton = class_4185.method_46430(class_2561.method_43470("Yes"), button -> confirmPurchase())
            .method_46434(popupX + 80, buttonY, 60, 20)
            .method_46431();
        
        // No button - positioned on the right, closer to center
        this.noButton = class_4185.method_46430(class_2561.method_43470("No"), button -> cancelPurchase())
            .method_46434(popupX + 180, buttonY, 60, 20)
            .method_46431();
    }
    
    @Override
    public void method_25394(class_332 gui, int mouseX, int mouseY, float partialTick) {
        // Render semi-transparent background
        gui.method_25294(0, 0, this.field_22789, this.field_22790, 0x80000000);
        
        // Calculate the popup position
        int popupX = (this.field_22789 - POPUP_WIDTH) / 2;
        
        // Scale text relative to the parent screen's tooltip scale
        float tooltipScale = 1.0F;
        // Only a CosmeticSelectionScreen parent sets the scale, at its tooltip scale times 1.25.
        // Any other parent keeps 1.0.
        if (parent instanceof CosmeticSelectionScreen) {
            tooltipScale = ((CosmeticSelectionScreen) parent).getTooltipScale() * 1.25F;
        }
        
        // Position using percentages of screen dimensions for better scaling
        int titleY = (int)(this.field_22790 * 0.15F);  // 15% from top
        int cosmeticY = (int)(this.field_22790 * 0.43F);  // 43% from top
        int textSpacing = getVerticalSpacing();
        
        // Title text - centered
        gui.method_51448().method_22903();
        gui.method_51448().method_46416(popupX + 160, titleY, 0);
        gui.method_51448().method_22905(tooltipScale, tooltipScale, 1.0F);
        gui.method_27534(this.field_22793, class_2561.method_43470("Confirm purchase?"), 0, 0, 0xFFFFFFFF);
        gui.method_51448().method_22909();
        
        // Price information with fingernail icon - centered
        String priceText = cosmeticName + ": " + cosmeticPrice + " fingernails";
        int iconSize = 8;
        int iconSpacing = 3;
        int priceY = titleY + textSpacing;
        
        // Get the actual text width and calculate total content width
        int scaledPriceTextWidth = (int) (this.field_22793.method_1727(priceText) * tooltipScale);
        int scaledIconSize = (int) (iconSize * tooltipScale);
        int totalWidth = scaledPriceTextWidth + scaledIconSize + iconSpacing;
        int startX = popupX + (POPUP_WIDTH - totalWidth) / 2;
        
        // Draw the price text at its natural position
        gui.method_51448().method_22903();
        gui.method_51448().method_46416(startX, priceY, 0);
        gui.method_51448().method_22905(tooltipScale, tooltipScale, 1.0F);
        gui.method_25303(this.field_22793, priceText, 0, 0, 0xFFFFFFFF); // Use drawString instead of centered
        gui.method_51448().method_22909();
        
        // Draw the fingernail icon at its natural position
        gui.method_51448().method_22903();
        gui.method_51448().method_46416(startX + scaledPriceTextWidth + iconSpacing, priceY, 0);
        gui.method_51448().method_22905(tooltipScale, tooltipScale, 1.0F);
        // This shift is applied after scaling, so the icon rises by one unit of the scaled space.
        gui.method_51448().method_46416(0, -1 , 0); // Fix offset for fingernail icon
        gui.method_25290(class_1921::method_62277, FINGERNAIL_ICON, 0, 0, 0, 0, iconSize, iconSize, 8, 8);
        gui.method_51448().method_22909();
        
        // Render cosmetic entity
        if (cosmetic != null) {
            float cosmeticCenterX = popupX + 160;
            
            // Calculate responsive scale for the entity
            float scaleY = (float) this.field_22790 / 256;
            float scaleX = (float) this.field_22789 / 384;
            float scale = Math.min(scaleY, scaleX);
            // Math.min(45, 102.4) is always 45. For example, on 768x512 the smaller ratio is 2, so
            // responsiveScale is 90.
            float baseScale = Math.min(45.0F, 102.4F);
            float responsiveScale = baseScale * scale;
            
            // With ROTATION_SPEED 1 the model turns one degree per tick, and the value grows
            // without wrapping.
            float rotationTime = popupTick * ROTATION_SPEED;
            
            // Use the shared CosmeticRenderUtils for consistent rendering
            CosmeticRenderUtils.renderCosmetic(
                gui, 
                cosmetic, 
                cosmeticCenterX, 
                cosmeticY, 
                responsiveScale, 
                rotationTime
            );
        }
        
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
        // Handle button clicks
        if (yesButton != null && yesButton.method_25402(mouseX, mouseY, button)) {
            return true;
        }
        if (noButton != null && noButton.method_25402(mouseX, mouseY, button)) {
            return true;
        }
        
        return super.method_25402(mouseX, mouseY, button);
    }
    
    private void confirmPurchase() {
        // Get the player UUID
        String playerUuid = class_310.method_1551().field_1724 != null ? 
            class_310.method_1551().field_1724.method_5845() : null;
        
        if (playerUuid == null) {
            // No player UUID available, just close
            class_310.method_1551().method_1507(parent);
            return;
        }
        
        // Mark cosmetic as owned immediately
        cosmetic.setOwned(true);
        
        // Get player token for authentication
        String playerToken = PlayerData.getInstance().getCurrentPlayerToken();
        
        // Use the HTTP client method that updates fingernails and purchases cosmetic
        HttpClient.purchaseCosmeticWithFingernails(
            playerUuid,
            Integer.parseInt(cosmeticId),
            cosmeticPrice,
            playerToken
        ).thenAccept(result -> {
            // Handle result on main thread
            class_310.method_1551().execute(() -> {
                // Success and failure both return to the parent; a failure is only logged.
                if (result.success) {
                    class_310.method_1551().method_1507(parent);
                } else {
                    // Log the failure
                    System.err.println("Purchase failed: " + result.message);
                    if (result.error != null) {
                        System.err.println("Error details: " + result.error);
                    }
                    class_310.method_1551().method_1507(parent);
                }
            });
        }).exceptionally(throwable -> {
            // Handle network errors
            class_310.method_1551().execute(() -> {
                System.err.println("Network error during purchase: " + throwable.getMessage());
                class_310.method_1551().method_1507(parent);
            });
            // exceptionally must return a value of the chain's type. null ends the Void chain.
            return null;
        });
    }
    
    private void cancelPurchase() {
        class_310.method_1551().method_1507(parent);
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
        class_310.method_1551().method_1507(parent);
    }
    
    @Override
    public void method_25393() {
        // Increment tick counter for rotation animation
        popupTick++;
        super.method_25393();
    }
}
