package com.jallazo.fingeesmod.morph;

import com.jallazo.fingeesmod.Utils;
import com.jallazo.fingeesmod.client.gui.CosmeticRenderContext;
import com.jallazo.fingeesmod.data.CosmeticData;
import com.jallazo.fingeesmod.data.CosmeticType;
import com.jallazo.fingeesmod.data.api.models.Cosmetic;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_10055;
import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_3883;
import net.minecraft.class_3887;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_591;

import org.jetbrains.annotations.NotNull;

import software.bernie.geckolib.renderer.base.GeoRenderState;

/**
 * Render layer for morphs. Renders the player's active morph model
 * over the player. Integrated with the existing cosmetic system.
 */
@SuppressWarnings({"unchecked", "rawtypes", "deprecation", "removal"})
public class MorphLayer extends class_3887<class_10055, class_591> {
    
    /**
     * Geo model instance for morph models
     */
    private final static MorphGeoModel MODEL = new MorphGeoModel();
    
    /**
     * Geo renderer instance for morph models
     */
    private final MorphRenderer morphRenderer = new MorphRenderer(MODEL);
    
    /**
     * Static map of morph animatables for different players (for 3rd person rendering)
     */
    private static final Map<String, MorphAnimatable> staticMorphAnimatables = new HashMap<>();
    
    public MorphLayer(class_3883<class_10055, class_591> parent) {
        super(parent);
    }
    
    /**
     * Static method to render morph in place of the player model during 3rd person rendering
     */
    public static void renderMorphInPlace(
        class_10055 playerRenderState,
        class_4587 poseStack,
        class_4597 buffer,
        int packedLight
    ) {
        // Look up the player UUID from the player name
        String playerUuid = new Utils().getPlayerUuidFromName(playerRenderState.field_53529);
        // A name that cannot be mapped to a UUID renders nothing.
        if (playerUuid == null) {
            return;
        }
        
        Cosmetic activeCosmetic = getActiveMorphCosmeticStatic(playerUuid);
        
        // This mirrors the blank-id check in MorphGeoModel, so no animatable is created for a
        // cosmetic that would resolve to no assets.
        if (activeCosmetic == null || activeCosmetic.getId() == null || activeCosmetic.getId().trim().isEmpty()) {
            return;
        }
        
        // Create or get morph animatable for this player
        String animatableKey = activeCosmetic.getId() + ":" + playerUuid;
        // The key is id + ":" + UUID. A player who switches cosmetics gets a fresh animatable, and
        // switching back reuses the earlier one with its animation state. The map gains one entry
        // per distinct pair seen.
        MorphAnimatable morphAnimatable = staticMorphAnimatables.computeIfAbsent(animatableKey, 
            key -> new MorphAnimatable(playerUuid));
        
        // Create a renderer for this specific player and cosmetic
        MorphRenderer morphRenderer = new MorphRenderer(MODEL);
        // A new renderer per call keeps this animatable and head rotation out of the layer's
        // shared renderer. The static MODEL is still shared.
        morphRenderer.setCurrentAnimatable(morphAnimatable);
        
        // Pass head rotation data from the render state to the renderer
        morphRenderer.setHeadRotation(playerRenderState.field_53448, playerRenderState.field_53447);
        
        // Set up context for this specific cosmetic and player
        CosmeticRenderContext.withCosmeticAndPlayer(activeCosmetic, playerUuid, () -> {
            // The texture lookup has to run inside this context because MorphGeoModel reads the
            // context cosmetic to resolve paths.
            try {
                // The model getters ignore the state, so an empty Impl is enough when the render
                // state is not a GeoRenderState.
                GeoRenderState renderState = (playerRenderState instanceof GeoRenderState) 
                    ? (GeoRenderState) playerRenderState 
                    : new GeoRenderState.Impl();
                
                // Get texture location
                class_2960 textureLocation = morphRenderer.getTextureLocation(renderState);
                // Null means the cosmetic is not a usable disguise, so nothing is drawn.
                if (textureLocation == null) return;
                
                // If the morph is configured to use the player's skin, override the texture
                if (activeCosmetic.getUsePlayerSkin()) {
                    // The skin replaces the model texture only when one is found. Otherwise the
                    // morph texture stays.
                    class_2960 playerSkinTexture = new Utils().getPlayerSkinTexture(playerUuid);
                    if (playerSkinTexture != null) {
                        textureLocation = playerSkinTexture;
                    }
                }
                
                // The render type is built after the skin override so it binds the texture
                // actually used.
                class_1921 renderType = class_1921.method_23580(textureLocation);
                class_4588 bufferForRender = buffer.getBuffer(renderType);
                
                morphRenderer.render(poseStack, morphAnimatable, null, buffer, renderType, bufferForRender, packedLight, playerRenderState.field_53328);
                
            } catch (Exception e) {
                // Exceptions are printed and swallowed, so one failing morph does not abort the
                // rest of the frame.
                e.printStackTrace();
            }
        });
    }
    
    // This follows the same steps as renderMorphInPlace but reuses this layer's single renderer.
    // The animatable and head rotation must therefore be set before each render, or the previous
    // player's values would apply. yaw and pitch are unused, and the head angles come from the
    // render state.
    @Override
    public void method_4199(
        @NotNull class_4587 poseStack,
        @NotNull class_4597 buffer,
        int packedLight,
        @NotNull class_10055 playerRenderState,
        float yaw,
        float pitch
    ) {
        // Get player UUID from the render state's player name (field_53529)
        String playerUuid = new Utils().getPlayerUuidFromName(playerRenderState.field_53529);
        if (playerUuid == null) {
            return;
        }
        
        // Get the active cosmetic from the current renderer context
        // Use global state to get the current player's active morph
        Cosmetic activeCosmetic = getActiveMorphCosmetic(playerUuid);
        
        if (activeCosmetic == null || activeCosmetic.getId() == null || activeCosmetic.getId().trim().isEmpty()) {
            return;
        }
        
        // Create or get morph animatable for this player
        String animatableKey = activeCosmetic.getId() + ":" + playerUuid;
        // This shares its map and key format with renderMorphInPlace, so both paths animate the
        // same instance for a given player and cosmetic.
        MorphAnimatable morphAnimatable = staticMorphAnimatables.computeIfAbsent(animatableKey, 
            key -> new MorphAnimatable(playerUuid));
        
        // Set the current animatable in the renderer
        morphRenderer.setCurrentAnimatable(morphAnimatable);
        
        // Pass head rotation data from the render state to the renderer
        morphRenderer.setHeadRotation(playerRenderState.field_53448, playerRenderState.field_53447);
        
        // Set up context for this specific cosmetic and player
        CosmeticRenderContext.withCosmeticAndPlayer(activeCosmetic, playerUuid, () -> {
            try {
                GeoRenderState renderState = (playerRenderState instanceof GeoRenderState) 
                    ? (GeoRenderState) playerRenderState 
                    : new GeoRenderState.Impl();
                
                // Get texture location
                class_2960 textureLocation = morphRenderer.getTextureLocation(renderState);
                if (textureLocation == null) return;
                
                // If the morph is configured to use the player's skin, override the texture
                if (activeCosmetic.getUsePlayerSkin()) {
                    class_2960 playerSkinTexture = new Utils().getPlayerSkinTexture(playerUuid);
                    if (playerSkinTexture != null) {
                        textureLocation = playerSkinTexture;
                    }
                }
                
                class_1921 renderType = class_1921.method_23580(textureLocation);
                class_4588 bufferForRender = buffer.getBuffer(renderType);
                
                // Render the morph model at the player position
                morphRenderer.render(poseStack, morphAnimatable, null, buffer, renderType, bufferForRender, packedLight, playerRenderState.field_53328);
                
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }
    
    /**
     * Get the active morph cosmetic for a player
     * First checks the current rendering context, then falls back to global state for the player
     * @param playerUuid Player UUID
     * @return Active morph cosmetic or null if none
     */
    private Cosmetic getActiveMorphCosmetic(String playerUuid) {
        // Check if we have a morph cosmetic in the current rendering context
        Cosmetic contextCosmetic = CosmeticRenderContext.getCurrentCosmetic();
        // A context cosmetic is used only if it is a DISGUISE. Any other type falls through to the
        // player's stored morph.
        if (contextCosmetic != null && contextCosmetic.getType() == CosmeticType.DISGUISE) {
            return contextCosmetic;
        }
        
        // Fall back to global state to get the player's active morph cosmetic
        return CosmeticData.getActiveMorphCosmetic(playerUuid);
    }
    
    /**
     * Get the active morph cosmetic for a player (static version)
     * First checks the current rendering context, then falls back to global state for the player
     * @param playerUuid Player UUID
     * @return Active morph cosmetic or null if none
     */
    private static Cosmetic getActiveMorphCosmeticStatic(String playerUuid) {
        // Check if we have a morph cosmetic in the current rendering context
        Cosmetic contextCosmetic = CosmeticRenderContext.getCurrentCosmetic();
        if (contextCosmetic != null && contextCosmetic.getType() == CosmeticType.DISGUISE) {
            return contextCosmetic;
        }
        
        // Fall back to global state to get the player's active morph cosmetic
        return CosmeticData.getActiveMorphCosmetic(playerUuid);
    }
}
