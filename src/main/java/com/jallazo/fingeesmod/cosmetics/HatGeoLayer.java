package com.jallazo.fingeesmod.cosmetics;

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

import software.bernie.geckolib.renderer.GeoEntityArmorRenderer;
import software.bernie.geckolib.renderer.base.GeoRenderState;

/**
 * Draws the hat cosmetic on players through GeckoLib's armor renderer. The static MODEL is shared
 * by every instance of this layer.
 */
public class HatGeoLayer extends class_3887<class_10055, class_591> {
    
    private static final HatGeoModel MODEL = new HatGeoModel();
    private final GeoEntityArmorRenderer<HatAnimatable> armorRenderer;
    /**
     * Keyed by cosmetic id. Nothing in this class removes entries.
     */
    private final Map<String, HatAnimatable> animatables = new HashMap<>();
    
    public HatGeoLayer(class_3883<class_10055, class_591> renderer) {
        super(renderer);
        this.armorRenderer = new GeoEntityArmorRenderer<>(MODEL);
    }
    
    @Override
    public void method_4199(@NotNull class_4587 poseStack, @NotNull class_4597 bufferSource,
                       int light, @NotNull class_10055 state, float yaw, float pitch) {
        
        // Resolve player from render state via name -> UUID
        String playerName = state.field_53529;
        String playerUuid = null;
        
        // Check if we're rendering in GUI context with a specific cosmetic
        Cosmetic contextCosmetic = CosmeticRenderContext.getCurrentCosmetic();
        Cosmetic activeCosmetic;
        
        // In the GUI context a missing UUID does not stop rendering. playerUuid stays null and
        // HatGeoModel falls back to the cosmetic's own texture.
        if (contextCosmetic != null) {
            // Use the GUI context cosmetic instead of the player's actual cosmetic
            activeCosmetic = contextCosmetic;
            // Try to get player UUID for skin rendering
            playerUuid = new Utils().getPlayerUuidFromName(playerName);
        } else {
            // Normal world rendering - use player's actual cosmetic
            playerUuid = new Utils().getPlayerUuidFromName(playerName);
            // World rendering needs a UUID to look up the player's active cosmetic.
            if (playerUuid == null) return;
            activeCosmetic = CosmeticData.getActiveCosmetic(playerUuid);
        }
        
        // Disguises are not drawn as hats. Blank ids are skipped because HatGeoModel can build no
        // resource path from them.
        if (activeCosmetic == null || activeCosmetic.getId() == null || activeCosmetic.getId().trim().isEmpty() || (activeCosmetic.getType() == CosmeticType.DISGUISE)) {
            return;
        }
        
        // Get or create animatable for this cosmetic
        HatAnimatable animatable = animatables.computeIfAbsent(activeCosmetic.getId(),
            cosmeticId -> new HatAnimatable());
        
        // Get the player model from the parent
        class_591 playerModel = this.method_17165();
        
        // Synchronize the model pose to inherit player entity animations
        this.armorRenderer.synchronizeModelPose(playerModel);
        
        // Render within context so renderer resolves the correct cosmetic/texture
        CosmeticRenderContext.withCosmeticAndPlayer(activeCosmetic, playerUuid, () -> {
            // Exceptions are printed rather than rethrown, so one failing cosmetic does not stop
            // the frame. A return inside this lambda only leaves the lambda.
            try {
                // Determine a GeoRenderState to use
                GeoRenderState renderState;
                if (state instanceof GeoRenderState grs) {
                    renderState = grs;
                } else {
                    // HatGeoModel's texture and model lookups do not read renderState, so a fresh
                    // empty state is enough here.
                    renderState = new GeoRenderState.Impl();
                }

                // Compute a layer render type using the model's texture
                class_2960 tex = this.armorRenderer.getTextureLocation(renderState);
                // A null texture means no cosmetic resolved, so nothing is drawn.
                if (tex == null) return;
                class_1921 type = class_1921.method_23580(tex);
                class_4588 vb = bufferSource.getBuffer(type);

                // Render using the GeckoLib armor renderer
                this.armorRenderer.render(poseStack, animatable, null, bufferSource, type, vb, light, state.field_53328);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }
}
