package com.jallazo.fingeesmod.morph;

import com.jallazo.fingeesmod.client.gui.CosmeticRenderContext;
import com.jallazo.fingeesmod.data.CosmeticData;
import com.jallazo.fingeesmod.data.CosmeticType;
import com.jallazo.fingeesmod.data.api.models.Cosmetic;

import net.minecraft.class_2960;

import software.bernie.geckolib.model.DefaultedItemGeoModel;
import software.bernie.geckolib.renderer.base.GeoRenderState;

/**
 * Geo model provider for morph models
 * Handles model loading and asset resolution for player morphs
 */
public class MorphGeoModel extends DefaultedItemGeoModel<MorphAnimatable> {
    
    /**
     * DefaultedItemGeoModel receives fingeesmod:morph, but the three resource getters below
     * resolve their paths under fingeesmodruntime instead.
     */
    public MorphGeoModel() {
        super(class_2960.method_60655("fingeesmod", "morph"));
    }
    
    /**
     * Get the texture resource for the current context
     * @param renderState The render state for the model
     * @return Texture resource location, or null if no disguise is active
     */
    public class_2960 getTextureResource(GeoRenderState renderState) {
        // renderState is unused. The result depends only on the static cosmetic context, so it
        // must be read while that context is set.
        return getCurrentLocation("textures", ".png");
    }
    
    /**
     * Get the model resource for the current context
     * @param renderState The render state for the model
     * @return Model resource location, or null if no disguise is active
     */
    public class_2960 getModelResource(GeoRenderState renderState) {
        return getCurrentLocation("geckolib/models", ".geo.json");
    }
    
    /**
     * Get the animation resource for the current context
     * @param animatable The animatable for the model
     * @return Animation resource location, or null if no disguise is active
     */
    @Override
    public class_2960 getAnimationResource(MorphAnimatable animatable) {
        return getCurrentLocation("geckolib/animations", ".animations.json");
    }

    /**
     * A context cosmetic takes precedence. The fallback applies only when it is null, so a
     * non-DISGUISE context cosmetic yields null without trying the player's cosmetic. For example,
     * id " fox " with suffix ".png" resolves to fingeesmodruntime:textures/fox.png.
     */
    private class_2960 getCurrentLocation(String folder, String fileSuffix) {
        // Try to get cosmetic from context first, then fall back to current player's active cosmetic
        Cosmetic currentCosmetic = CosmeticRenderContext.getCurrentCosmetic();
        if (currentCosmetic == null) {
            currentCosmetic = CosmeticData.getCurrentPlayerActiveCosmetic();
        }
        
        if (currentCosmetic == null) {
            return null;
        }
        
        if (currentCosmetic.getId() == null || currentCosmetic.getId().trim().isEmpty()) {
            return null;
        }

        if (currentCosmetic.getType() != CosmeticType.DISGUISE) {
            return null;
        }

        // The id is trimmed here, while MorphLayer builds its animatable keys from the untrimmed
        // id.
        String cosmeticId = currentCosmetic.getId().trim();
        String fileName = cosmeticId + fileSuffix;

        // Disguise assets are served from the runtime namespace.
        return class_2960.method_60655("fingeesmodruntime", folder + "/" + fileName);
    }
}
