package com.jallazo.fingeesmod.cosmetics;

import com.jallazo.fingeesmod.Utils;
import com.jallazo.fingeesmod.client.gui.CosmeticRenderContext;
import com.jallazo.fingeesmod.data.CosmeticData;
import com.jallazo.fingeesmod.data.api.models.Cosmetic;

import net.minecraft.class_2960;

import software.bernie.geckolib.model.DefaultedItemGeoModel;
import software.bernie.geckolib.renderer.base.GeoRenderState;

/**
 * Resources are resolved on every call from the current cosmetic, not fixed per instance. The
 * overrides below do not use the "hat" id passed to super.
 */
public class HatGeoModel extends DefaultedItemGeoModel<HatAnimatable> {
    public HatGeoModel() {
        super(class_2960.method_60655("fingeesmod", "hat"));
    }
    
        @Override
        public class_2960 getTextureResource(GeoRenderState renderState) {
        // First, check if we're rendering a cosmetic with usePlayerSkin enabled
        Cosmetic activeCosmetic = CosmeticRenderContext.getCurrentCosmetic();
        // The player skin is only used for a cosmetic set through CosmeticRenderContext. The
        // CosmeticData fallback never takes this path.
        if (activeCosmetic != null && activeCosmetic.getUsePlayerSkin()) {
            // Try to get player skin, but fall back to cosmetic texture if unavailable
            String playerUuid = CosmeticRenderContext.getCurrentPlayerUuid();
            // Without a UUID, the code falls through to the cosmetic's own texture.
            if (playerUuid != null) {
                return new Utils().getPlayerSkinTexture(playerUuid);
            }
        }
        
            // Get texture location based on current active cosmetic
            return getCurrentLocation("textures", ".png");
        }
        
            @Override
    public class_2960 getModelResource(GeoRenderState renderState) {
        return getCurrentLocation("geckolib/models", ".geo.json");
    }
    
        @Override
    public class_2960 getAnimationResource(HatAnimatable animatable) {
        return getCurrentLocation("geckolib/animations", ".animations.json");
    }
    
    /**
     * Returns null when no cosmetic or only a blank id is found. Example: the id " crown " with
     * ".geo.json" gives fingeesmodruntime:geckolib/models/crown.geo.json, since the id is trimmed.
     */
    private class_2960 getCurrentLocation(String path, String file) {
        // Check if we're in GUI context first, then fall back to player's active cosmetic
        Cosmetic activeCosmetic = CosmeticRenderContext.getCurrentCosmetic();
        if (activeCosmetic == null) {
            // Outside a render context this uses the local player's cosmetic, whichever player is
            // being rendered.
            activeCosmetic = CosmeticData.getCurrentPlayerActiveCosmetic();
        }
        
        if (activeCosmetic != null && activeCosmetic.getId() != null && !activeCosmetic.getId().trim().isEmpty()) {
            String ROOT = "fingeesmodruntime";
        
        String cosmeticId = activeCosmetic.getId().trim();
        String name = cosmeticId + file;
            
            return class_2960.method_60655(ROOT, path + "/" + name);
        }
        
        return null;
    }
}
