/*
 * Draws a cosmetic preview into a GUI at a given center, scale and spin angle, choosing one of two
 * paths by cosmetic type. DISGUISE cosmetics go through the shared
 * CosmeticSelectionScreen.MORPH_GUI_RENDERER, using a MorphAnimatable kept in a static map per
 * cosmetic and player, followed by an optional associated DISGUISE layer drawn with the same
 * transforms. Other cosmetics are drawn with class_490.method_48472 on mc.field_1724 itself, whose
 * rotation fields are overwritten for the draw and then restored. Both paths run inside
 * CosmeticRenderContext.withCosmetic, so code reached during rendering can read the cosmetic being
 * drawn.
 */
package com.jallazo.fingeesmod.client.gui;

import com.jallazo.fingeesmod.data.CosmeticType;
import com.jallazo.fingeesmod.data.api.CosmeticApiManager;
import com.jallazo.fingeesmod.data.api.models.Cosmetic;
import com.jallazo.fingeesmod.morph.MorphAnimatable;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_490;
import net.minecraft.class_746;
import net.minecraft.class_7833;

import org.joml.Quaternionf;
import org.joml.Vector3f;

import software.bernie.geckolib.renderer.base.GeoRenderState;

/**
 * Utility class for rendering cosmetic entities in GUI screens.
 */
public class CosmeticRenderUtils {
    
    // Static cache for morph animatables, keyed per cosmetic and player
    private static final Map<String, MorphAnimatable> GUI_MORPH_ANIMATABLES = new HashMap<>();
    
    /**
     * Renders a cosmetic entity in a GUI.
     * This method handles both disguise and regular cosmetics.
     * 
     * @param gui The GuiGraphics context
     * @param cosmetic The cosmetic to render
     * @param centerX The center X coordinate for rendering
     * @param centerY The center Y coordinate for rendering  
     * @param scale The scale factor for rendering
     * @param rotationTime The time-based rotation value for animation
     */
    public static void renderCosmetic(class_332 gui, Cosmetic cosmetic, float centerX, float centerY, float scale, float rotationTime) {
        // mc.field_1724 is the preview player in both paths, so a null value ends the call before
        // any context is set or any pose is pushed.
        class_310 mc = class_310.method_1551();
        if (mc.field_1724 == null) return;
        
        // Calculate responsive Y offset for disguise positioning
        float centerYAdjusted;
        // Both branches compute the same offset: the smaller of method_51443()/256 and
        // method_51421()/384, times 80, is added to centerY. For example, 540 and 960 give
        // min(2.109, 2.5) = 2.109, so 168.75 is added.
        if (cosmetic.getType() == CosmeticType.DISGUISE) {
            // For disguises
            float imageScaleY = (float) gui.method_51443() / 256;
            float imageScaleX = (float) gui.method_51421() / 384;
            float imageScale = Math.min(imageScaleX, imageScaleY);
            float baseYOffset = 80.0f;
            float responsiveYOffset = baseYOffset * imageScale;
            centerYAdjusted = centerY + responsiveYOffset;
        } else {
            // For regular cosmetics - same approach
            float imageScaleY = (float) gui.method_51443() / 256;
            float imageScaleX = (float) gui.method_51421() / 384;
            float imageScale = Math.min(imageScaleX, imageScaleY);
            float baseYOffset = 80.0f;
            float responsiveYOffset = baseYOffset * imageScale;
            centerYAdjusted = centerY + responsiveYOffset;
        }
        
        // Set current cosmetic context while rendering
        CosmeticRenderContext.withCosmetic(cosmetic, () -> {
            // Everything in this lambda runs with cosmetic as CosmeticRenderContext's current
            // cosmetic; withCosmetic restores or clears the previous value when the lambda ends,
            // including on an exception.
            class_746 previewPlayer = mc.field_1724;
            if (cosmetic.getType() == CosmeticType.DISGUISE) {
                // Render morph entity directly without vanilla player wrapper
                class_4597.class_4598 bufferSource = mc.method_22940().method_23000();
                class_4587 poseStack = gui.method_51448();
                // Every transform below is scoped by this push; the method_22909 in finally undoes
                // them even if rendering throws, so gui's pose stack is left as it was found.
                poseStack.method_22903();
                try {
                    poseStack.method_46416(centerX, centerYAdjusted, 150.0f);
                    poseStack.method_22905(scale, scale, scale);
                    // The 25-degree tilt about field_40715 is applied in both branches; a positive
                    // rotationTime adds a spin of that many degrees about field_40716, while zero
                    // or negative leaves the model still. The 180-degree turn about field_40714
                    // follows either way.
                    if (rotationTime > 0) {
                        poseStack.method_22907(class_7833.field_40715.rotationDegrees(25.0f));
                        poseStack.method_22907(class_7833.field_40716.rotationDegrees(rotationTime));
                    } else {
                        poseStack.method_22907(class_7833.field_40715.rotationDegrees(25.0f));
                    }
                    poseStack.method_22907(class_7833.field_40714.rotationDegrees(180.0f));
                    
                    // Create unique cache key for morph state
                    String cacheKey = cosmetic.getId() + ":" + previewPlayer.method_5667().toString();
                    MorphAnimatable guiAnimatable = GUI_MORPH_ANIMATABLES.computeIfAbsent(cacheKey, k -> new MorphAnimatable(previewPlayer.method_5667().toString()));
                    
                    // Set up cosmetic renderer
                    CosmeticSelectionScreen.MORPH_GUI_RENDERER.setCurrentAnimatable(guiAnimatable);
                    
                    // Get texture from renderer
                    GeoRenderState state = new GeoRenderState.Impl();
                    class_2960 tex = CosmeticSelectionScreen.MORPH_GUI_RENDERER.getTextureLocation(state);
                    
                    // Check if this cosmetic uses player skin override
                    if (cosmetic.getUsePlayerSkin()) {
                        class_746 player = class_310.method_1551().field_1724;
                        tex = player.method_52814().comp_1626();
                    }
                    
                    // A null texture skips drawing for this pass, but the pose stack is still
                    // popped and the associated layer is still considered.
                    if (tex != null) {
                        class_1921 renderType = class_1921.method_23580(tex);
                        class_4588 vb = bufferSource.getBuffer(renderType);
                        CosmeticSelectionScreen.MORPH_GUI_RENDERER.render(poseStack, guiAnimatable, null, bufferSource, renderType, vb, 0xF000F0, previewPlayer.field_6012);
                        bufferSource.method_22993();
                    }
                } finally {
                    poseStack.method_22909();
                }
                
                // Render associated cosmetic if available
                if (cosmetic.getAssociatedLayer() != null) {
                    Cosmetic associatedCosmetic = CosmeticApiManager.getInstance().getCosmeticById(cosmetic.getAssociatedLayer());
                    if (associatedCosmetic != null && associatedCosmetic.getType() == CosmeticType.DISGUISE) {
                        // Nesting withCosmetic makes the associated cosmetic current only for this
                        // pass; when it returns, the outer cosmetic is current again.
                        CosmeticRenderContext.withCosmetic(associatedCosmetic, () -> {
                            // Render associated cosmetic using the same method
                            class_4587 associatedPoseStack = gui.method_51448();
                            associatedPoseStack.method_22903();
                            try {
                                // Same transformations as the main cosmetic
                                associatedPoseStack.method_46416(centerX, centerYAdjusted, 150.0f);
                                associatedPoseStack.method_22905(scale, scale, scale);
                                if (rotationTime > 0) {
                                    associatedPoseStack.method_22907(class_7833.field_40715.rotationDegrees(25.0f));
                                    associatedPoseStack.method_22907(class_7833.field_40716.rotationDegrees(rotationTime));
                                } else {
                                    associatedPoseStack.method_22907(class_7833.field_40715.rotationDegrees(25.0f));
                                }
                                associatedPoseStack.method_22907(class_7833.field_40714.rotationDegrees(180.0f));
                                
                                // Create unique cache key for associated cosmetic state
                                String associatedCacheKey = associatedCosmetic.getId() + ":" + previewPlayer.method_5667().toString() + ":associated";
                                MorphAnimatable associatedAnimatable = GUI_MORPH_ANIMATABLES.computeIfAbsent(associatedCacheKey, k -> new MorphAnimatable(previewPlayer.method_5667().toString()));
                                
                                // Set up cosmetic renderer for associated cosmetic
                                CosmeticSelectionScreen.MORPH_GUI_RENDERER.setCurrentAnimatable(associatedAnimatable);
                                
                                // Get texture from renderer for associated cosmetic
                                GeoRenderState associatedState = new GeoRenderState.Impl();
                                class_2960 associatedTex = CosmeticSelectionScreen.MORPH_GUI_RENDERER.getTextureLocation(associatedState);
                                
                                // Check if associated cosmetic uses player skin override
                                if (associatedCosmetic.getUsePlayerSkin()) {
                                    class_746 player = class_310.method_1551().field_1724;
                                    associatedTex = player.method_52814().comp_1626();
                                }
                                
                                if (associatedTex != null) {
                                    class_1921 associatedRenderType = class_1921.method_23580(associatedTex);
                                    class_4588 associatedVb = bufferSource.getBuffer(associatedRenderType);
                                    CosmeticSelectionScreen.MORPH_GUI_RENDERER.render(associatedPoseStack, associatedAnimatable, null, bufferSource, associatedRenderType, associatedVb, 0xF000F0, previewPlayer.field_6012);
                                    bufferSource.method_22993();
                                }
                            } finally {
                                associatedPoseStack.method_22909();
                            }
                        });
                    }
                }
            } else {
                // This path draws field_1724 itself, so its eight rotation values are saved here
                // and written back in finally; without that, the live player would keep the
                // preview pose after the frame.
                float origYRot = previewPlayer.method_36454();
                float origYRotO = previewPlayer.field_5982;
                float origYBodyRot = previewPlayer.field_6283;
                float origYBodyRotO = previewPlayer.field_6220;
                float origYHeadRot = previewPlayer.field_6241;
                float origYHeadRotO = previewPlayer.field_6259;
                float origXRot = previewPlayer.method_36455();
                float origXRotO = previewPlayer.field_6004;
                try {
                    // Each angle and its O-suffixed copy get the same value, 25 for the three
                    // yaw-style pairs and 0 for the pitch pair, giving a fixed pose wherever the
                    // player was facing.
                    previewPlayer.method_36456(25.0f);
                    previewPlayer.field_5982 = 25.0f;
                    previewPlayer.field_6283 = 25.0f;
                    previewPlayer.field_6220 = 25.0f;
                    previewPlayer.field_6241 = 25.0f;
                    previewPlayer.field_6259 = 25.0f;
                    previewPlayer.method_36457(0.0f);
                    previewPlayer.field_6004 = 0.0f;
                    
                    // The quaternion turns 180 degrees about X and, when rotationTime is positive,
                    // spins rotationTime degrees about Y; the 25-degree angle here comes from the
                    // pose fields above rather than from the quaternion.
                    Quaternionf rotation = new Quaternionf().rotateX((float)Math.toRadians(180.0));
                    if (rotationTime > 0) {
                        rotation.rotateY((float)Math.toRadians(rotationTime));
                    }
                    // Dividing scale by method_55693()/1.33 cancels that value: with 1.0 the ratio
                    // is about 0.752 and a scale of 45 becomes about 59.85, while 2.0 gives about
                    // 29.9, so a larger method_55693 result yields a proportionally smaller scale.
                    float playerScale = previewPlayer.method_55693();
                    float standardEyeHeight = 1.33F;
                    float mcEntityScale = playerScale / standardEyeHeight;
                    Vector3f translation = new Vector3f(0.0F, 0.0F, 0.0F);
                    float adjustedScale = scale / mcEntityScale;
                    
                    // The center is truncated to int here, so any fraction from the offset
                    // computed above is dropped.
                    class_490.method_48472(gui, (int)centerX, (int)centerYAdjusted, adjustedScale, translation, rotation, null, previewPlayer);
                } finally {
                    previewPlayer.method_36456(origYRot);
                    previewPlayer.field_5982 = origYRotO;
                    previewPlayer.field_6283 = origYBodyRot;
                    previewPlayer.field_6220 = origYBodyRotO;
                    previewPlayer.field_6241 = origYHeadRot;
                    previewPlayer.field_6259 = origYHeadRotO;
                    previewPlayer.method_36457(origXRot);
                    previewPlayer.field_6004 = origXRotO;
                }
            }
        });
    }
}
