package com.jallazo.fingeesmod.morph;

import java.util.Set;

import net.minecraft.class_1657;
import net.minecraft.class_1746;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1809;
import net.minecraft.class_1819;
import net.minecraft.class_1921;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_7833;
import net.minecraft.class_811;
import net.minecraft.class_918;

import org.jetbrains.annotations.Nullable;
import org.joml.Matrix4f;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.renderer.GeoMorphRenderer;
import software.bernie.geckolib.renderer.base.GeoRenderState;
import software.bernie.geckolib.util.ClientUtil;
import software.bernie.geckolib.util.RenderUtil;

/**
 * GeoRenderer implementation for morph models
 * Handles rendering of custom models with animations
 */
public class MorphRenderer extends GeoMorphRenderer<MorphAnimatable> {
    /**
     * Current animatable instance for this renderer - make it non-final so we can update it
     */
    private MorphAnimatable currentAnimatable;
    
    /**
     * Head rotation from 3rd person rendering - applied directly to the head bone in actuallyRender
     */
    private float headXRot = 0.0f;
    /**
     * The angles are in degrees. They persist until the next setHeadRotation call, so every render
     * uses the last values set.
     */
    private float headYRot = 0.0f;
    
    /**
     * Items in this set, and any class_1746 or class_1809 item, are never drawn on item bones.
     * Set.of throws on duplicate entries, so adding one here fails construction.
     */
    private Set<class_1792> noRenderItems = Set.of(
        class_1802.field_8575,
        class_1802.field_8694,
        class_1802.field_42699,
        class_1802.field_8106,
        class_1802.field_8247,
        class_1802.field_8466,
        class_1802.field_8547,
        class_1802.field_8255,
        class_1802.field_8398,
        class_1802.field_8791,
        class_1802.field_8470,
        class_1802.field_8681,
        class_1802.field_41304,
        class_1802.field_8712
    );

    public MorphRenderer(MorphGeoModel model) {
        super(model);
    }
    
    /**
     * Set the current animatable for this renderer instance
     * @param animatable The animatable to use for rendering
     */
    public void setCurrentAnimatable(MorphAnimatable animatable) {
        this.currentAnimatable = animatable;
    }
    
    /**
     * Set the head rotation from 3rd person rendering
     * @param xRot Pitch rotation in degrees
     * @param yRot Yaw rotation in degrees
     */
    public void setHeadRotation(float xRot, float yRot) {
        this.headXRot = xRot;
        this.headYRot = yRot;
    }
    
    @SuppressWarnings({"deprecation", "removal"})
    public void actuallyRender(GeoRenderState renderState, class_4587 poseStack, BakedGeoModel model, @Nullable class_1921 renderType, class_4597 bufferSource, @Nullable class_4588 buffer, boolean isReRender, int packedLight, int packedOverlay, int renderColor) {
        // Save pose stack (same as super)
        poseStack.method_22903();

        // On the main render pass, update animation + store render translations for re-render passes
        if (!isReRender) {
            // Animation state advances only on the main pass. Re-render passes reuse the bone
            // transforms computed here.
            getGeoModel().handleAnimations(createAnimationState(renderState));
            
            // Apply head rotation directly to the head bone
            if (getGeoModel().getAnimationProcessor() != null) {
                try {
                    // This runs after handleAnimations so the head angles override whatever the
                    // animation set on the "head" bone. For example, 45 degrees becomes -0.785
                    // radians.
                    GeoBone headBone = getGeoModel().getAnimationProcessor().getBone("head");
                    if (headBone != null) {
                        // Apply head rotation directly to the bone (degrees to radians, negated)
                        headBone.setRotX(-headXRot * ((float)Math.PI / 180.0f));
                        headBone.setRotY(-headYRot * ((float)Math.PI / 180.0f));
                    }
                } catch (Exception e) {
                    // Log failures to set the head rotation
                    System.err.println("Failed to set head rotation in renderer: " + e.getMessage());
                }
            }
        }
        // The current pose matrix is captured before the pop below, for use by re-render passes.
        this.modelRenderTranslations = new Matrix4f(poseStack.method_23760().method_23761());

        // Compute a red-tinted color for the hurt effect; the bones below render with it
        int finalRenderColor = renderColor;
        if (buffer != null) {
            if (currentAnimatable != null && currentAnimatable.isHurt()) {
                float hurtIntensity = currentAnimatable.getHurtIntensity();
                hurtIntensity = 1.0f;
                
                // Extract original RGBA components
                int originalAlpha = (renderColor >> 24) & 0xFF;
                int originalRed = (renderColor >> 16) & 0xFF;
                int originalGreen = (renderColor >> 8) & 0xFF;
                int originalBlue = renderColor & 0xFF;
                
                // Red tint - increase red and decrease green/blue
                int redTint = (int)(255.0f * hurtIntensity * 2.0f);
                // For example, white 0xFFFFFFFF gives red min(255, 255 + 510) = 255 and green and
                // blue 255 - 204 = 51, so the result is 0xFFFF3333 with alpha kept.
                int newRed = Math.min(255, originalRed + redTint);
                int newGreen = Math.max(0, originalGreen - (int)(originalGreen * hurtIntensity * 0.8f));
                int newBlue = Math.max(0, originalBlue - (int)(originalBlue * hurtIntensity * 0.8f));
                
                // Pack back into RGBA
                finalRenderColor = (originalAlpha << 24) | (newRed << 16) | (newGreen << 8) | newBlue;
            }
        }
        
        // This pops the push at the start. Each top-level bone then gets its own push and pop.
        poseStack.method_22909();

        // A null buffer skips drawing all bones.
        if (buffer != null) {
            // Render Top-Down (same order as super)
            for (GeoBone bone : model.topLevelBones()) {
                poseStack.method_22903();
                renderRecursively(renderState, poseStack, bone, renderType, bufferSource, buffer, isReRender, packedLight, packedOverlay, finalRenderColor);
                poseStack.method_22909();
            }
        }
    }
    
    @Override
    public void renderRecursively(
            GeoRenderState renderState,
            class_4587 poseStack,
            GeoBone bone,
            class_1921 renderType,
            class_4597 bufferSource,
            class_4588 buffer,
            boolean isReRender,
            int packedLight,
            int packedOverlay,
            int renderColor
    ) {
        // Handle item rendering for item bones if we have an animatable during main render pass
        if (!isReRender && currentAnimatable != null) {
            // Only bones named exactly "left_item" or "right_item" get items. This happens only on
            // the main pass, so re-render passes do not draw the item twice.
            String boneName = bone.getName();
            if (boneName.equals("left_item") || boneName.equals("right_item")) {
                // Get the player from the animatable
                class_1657 player = currentAnimatable.getPlayer();
                if (player != null) {
                    // "left_item" takes method_6079, and the other item bone takes method_6047.
                    class_1799 itemStack = boneName.equals("left_item") ? 
                        player.method_6079() : 
                        player.method_6047();
                    
                    // Only render if there's actually an item to render
                    if (!itemStack.method_7960()) {
                        boolean renderItem = true;
                        if (noRenderItems.contains(itemStack.method_7909()) || itemStack.method_7909() instanceof class_1746 || itemStack.method_7909() instanceof class_1809) {
                            renderItem = false;
                        }
                        if (renderItem) {
                            renderItemForBone(poseStack, bone, itemStack, bufferSource, packedLight, packedOverlay);
                        }
                    }
                }
            }
        }
        
        // Call super to continue normal bone rendering
        super.renderRecursively(
            renderState,
            poseStack,
            bone,
            renderType,
            bufferSource,
            buffer,
            isReRender,
            packedLight,
            packedOverlay,
            renderColor
        );
    }
    
    /**
     * Render an item for the specific bone
     */
    private void renderItemForBone(class_4587 poseStack, GeoBone bone, class_1799 itemStack, class_4597 bufferSource, int packedLight, int packedOverlay) {
        // Counts pushes so that every one is popped again in finally
        int poseStackDepth = 0;
        // The depth counter lets the finally block pop exactly as many entries as were pushed. An
        // early return before the push pops nothing.
        try {
            // Add null checks for all required objects
            if (poseStack == null || bone == null || itemStack == null || bufferSource == null) {
                return;
            }
            
            // Save current transformation state
            poseStack.method_22903();
            poseStackDepth++; // track the push we just made
            
            // Apply the bone's animated transforms to the PoseStack
            RenderUtil.translateAndRotateMatrixForBone(poseStack, bone);
            
            // Get the display context for this item based on the bone
            boolean isLeftItem = bone.getName().equals("left_item");
            // Any bone not named "left_item" gets the field_4320 context.
            class_811 displayContext = isLeftItem ? class_811.field_4323 : class_811.field_4320;
            
            // Set up transformations based on item display context
            if (displayContext == class_811.field_4320) {
                // Right hand context
                poseStack.method_22907(class_7833.field_40713.rotationDegrees(90));
                poseStack.method_46416(0.0f, 0.125f, -0.0625f);
                
                // Extra offset for this item type
                if (itemStack.method_7909() instanceof class_1819) {
                    // For class_1819 items, the right side shifts z by -0.25. The left side
                    // mirrors this with +0.25 plus a 180 degree turn.
                    poseStack.method_22904(0, 0.125, -0.25);
                }
            } else if (displayContext == class_811.field_4323) {
                // Left hand context
                poseStack.method_22907(class_7833.field_40714.rotationDegrees(-90));
                poseStack.method_46416(0.0f, 0.125f, -0.0625f);
                
                // Extra offset and flip for this item type
                if (itemStack.method_7909() instanceof class_1819) {
                    poseStack.method_22904(0, 0.125, 0.25);
                    poseStack.method_22907(class_7833.field_40716.rotationDegrees(180));
                }
            }
            
            // Scale the item down slightly
            poseStack.method_22905(0.66f, 0.66f, 0.66f);
            
            // Render the item using vanilla item renderer
            class_918 itemRenderer = class_310.method_1551().method_1480();
            // With no item renderer or no level the item is skipped, and the finally block still
            // pops the push.
            if (itemRenderer != null && ClientUtil.getLevel() != null) {
                itemRenderer.method_23178(
                    itemStack, 
                    displayContext, 
                    packedLight, 
                    packedOverlay, 
                    poseStack, 
                    bufferSource, 
                    ClientUtil.getLevel(), 
                    0
                );
            }
        } catch (Exception e) {
            System.err.println("Error rendering item for bone " + (bone != null ? bone.getName() : "null") + ": " + e.getMessage());
            e.printStackTrace();
        } finally {
            // The loop stops on the first failed pop so a broken stack cannot cause an endless
            // loop.
            while (poseStackDepth > 0) {
                try {
                    poseStack.method_22909();
                    poseStackDepth--;
                } catch (Exception e) {
                    System.err.println("Failed to pop PoseStack: " + e.getMessage());
                    break;
                }
            }
        }
    }
}
