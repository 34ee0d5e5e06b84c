/*
 * Replaces the vanilla player model with a morph for players who have a disguise cosmetic. One
 * injection runs right after the player's rotations are applied to the pose stack. It draws the
 * morph, plus an associated disguise layer when the active cosmetic names one. Two redirects in
 * the same render call make the vanilla model's render type null and turn off vanilla layers. All
 * three paths call cosmetics$shouldRenderMorph on the same state, so they agree on whether a given
 * player is replaced.
 */
package com.jallazo.fingeesmod.mixins.client;

import com.jallazo.fingeesmod.Utils;
import com.jallazo.fingeesmod.client.gui.CosmeticRenderContext;
import com.jallazo.fingeesmod.data.CosmeticData;
import com.jallazo.fingeesmod.data.CosmeticType;
import com.jallazo.fingeesmod.data.api.CosmeticApiManager;
import com.jallazo.fingeesmod.data.api.models.Cosmetic;
import com.jallazo.fingeesmod.morph.MorphAnimatable;
import com.jallazo.fingeesmod.morph.MorphGeoModel;
import com.jallazo.fingeesmod.morph.MorphLayer;
import com.jallazo.fingeesmod.morph.MorphRenderer;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_10042;
import net.minecraft.class_10055;
import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_922;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import software.bernie.geckolib.renderer.base.GeoRenderState;

@Mixin(class_922.class)
public abstract class PlayerRendererMixin {

    /**
     * Shadows the original render-type getter so the redirect below can delegate to it when no
     * morph applies.
     */
    @Shadow protected abstract class_1921 method_24302(class_10042 state, boolean isVisible, boolean renderTranslucent, boolean appearsGlowing);

    /**
     * Shadows the original layer check, used as the fallback in cosmetics$maybeSkipLayers.
     */
    @Shadow protected abstract boolean method_62483(class_10042 state);

    /**
     * Only player render states qualify. A cosmetic set in CosmeticRenderContext takes priority,
     * and only the DISGUISE type returns true. Without a context, the answer comes from the
     * player's stored active morph cosmetic.
     */
    @Unique
    private static boolean cosmetics$shouldRenderMorph(class_10042 state) {
        if (state instanceof class_10055 playerState) {
            Cosmetic ctx = CosmeticRenderContext.getCurrentCosmetic();
            if (ctx != null) {
                return ctx.getType() == CosmeticType.DISGUISE;
            }

            // Fallback when no context is set
            String uuid = new Utils().getPlayerUuidFromName(playerState.field_53529);
            if (uuid == null) return false;
            return CosmeticData.hasActiveMorphCosmetic(uuid);
        }
        return false;
    }

    /**
     * One animatable per cosmetic and player pair, keyed as
     * "<cosmeticId>:<playerUuid>:associated". This lets the associated layer keep its own
     * animation state apart from the main morph. Entries are added on first use and are not
     * removed here.
     */
    @Unique
    private static final Map<String, MorphAnimatable> cosmetics$associatedMorphAnimatables = new HashMap<>();

    @Unique
    private static void cosmetics$renderAssociatedMorph(class_10055 playerState, class_4587 pose, class_4597 buf, int light, Cosmetic associatedCosmetic) {
        String playerUuid = new Utils().getPlayerUuidFromName(playerState.field_53529);

        // Skips the draw when the name has no UUID or the cosmetic has no id or a blank one, since
        // the map key is built from both.
        if (playerUuid == null || associatedCosmetic == null || associatedCosmetic.getId() == null || associatedCosmetic.getId().trim().isEmpty()) {
            return;
        }

        String animatableKey = associatedCosmetic.getId() + ":" + playerUuid + ":associated";
        MorphAnimatable morphAnimatable = cosmetics$associatedMorphAnimatables.computeIfAbsent(animatableKey, 
            (key) -> new MorphAnimatable(playerUuid));

        // Create a secondary renderer for the associated cosmetic
        MorphRenderer morphRenderer = new MorphRenderer(new MorphGeoModel());
        morphRenderer.setCurrentAnimatable(morphAnimatable);
        // Copies the player state's head rotation fields so the layer follows the head.
        morphRenderer.setHeadRotation(playerState.field_53448, playerState.field_53447);

        // The draw runs inside CosmeticRenderContext.withCosmetic with the associated cosmetic, so
        // it is scoped to that cosmetic instead of the player's main one.
        CosmeticRenderContext.withCosmetic(associatedCosmetic, () -> {
            try {
                // Fall back to an empty state when the player state is not a GeoRenderState
                GeoRenderState state = 
                    (playerState instanceof GeoRenderState) ? 
                    (GeoRenderState) playerState : 
                    new GeoRenderState.Impl();

                class_2960 tex = morphRenderer.getTextureLocation(state);
                // No texture means nothing is drawn for this layer.
                if (tex == null) return;

                // When the cosmetic asks for the player skin, the skin replaces the model texture.
                // If no skin is found, the model texture is kept.
                if (associatedCosmetic.getUsePlayerSkin()) {
                    class_2960 skinTexture = new Utils().getPlayerSkinTexture(playerUuid);
                    if (skinTexture != null) {
                        tex = skinTexture;
                    }
                }

                // The render type is built from the final texture. The same type is passed to
                // render and used to fetch the vertex buffer.
                class_1921 renderType = class_1921.method_23580(tex);
                class_4588 vertexBuffer = buf.getBuffer(renderType);

                morphRenderer.render(pose, morphAnimatable, null, buf, renderType, vertexBuffer, light, playerState.field_53328);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }


    /**
     * Render morph AFTER player's pose (rotation/position) is applied
     */
    @Inject(
            method = "render(Lnet/minecraft/client/renderer/entity/state/LivingEntityRenderState;Lcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/MultiBufferSource;I)V",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/client/renderer/entity/LivingEntityRenderer;setupRotations(Lnet/minecraft/client/renderer/entity/state/LivingEntityRenderState;Lcom/mojang/blaze3d/vertex/PoseStack;FF)V",
                    shift = At.Shift.AFTER
            ),
            require = 0
    )
    private void cosmetics$renderMorphAfterSetupRot(class_10042 state,
                                                    class_4587 pose,
                                                    class_4597 buf,
                                                    int light,
                                                    CallbackInfo ci) {
        // This point follows setupRotations, so the pose stack already holds the player's position
        // and rotation and the morph is drawn in place. With require = 0, Mixin does not fail when
        // the target is missing. In that case the redirects still hide the vanilla model while
        // this draw never runs.
        if (state instanceof class_10055 playerState && cosmetics$shouldRenderMorph(state)) {
            MorphLayer.renderMorphInPlace(playerState, pose, buf, light);

            // Render associated cosmetic if the active morph has an associated disguise layer
            String playerUuid = new Utils().getPlayerUuidFromName(playerState.field_53529);
            // Looks up the active morph again by UUID. Inside the null check below, a missing
            // cosmetic or one with no associated layer draws nothing more.
            Cosmetic currentCosmetic = CosmeticData.getActiveMorphCosmetic(playerUuid);
            if (currentCosmetic != null && currentCosmetic.getAssociatedLayer() != null) {
                Cosmetic associatedCosmetic = CosmeticApiManager.getInstance().getCosmeticById(currentCosmetic.getAssociatedLayer());
                // The associated id is resolved through CosmeticApiManager, and only a DISGUISE
                // result is drawn as a second morph.
                if (associatedCosmetic != null && associatedCosmetic.getType() == CosmeticType.DISGUISE) {
                    cosmetics$renderAssociatedMorph(playerState, pose, buf, light, associatedCosmetic);
                }
            }
        }
    }

    // Prevent the vanilla model from being chosen this frame by substituting a null RenderType for players with morph
    @Redirect(
            method = "render(Lnet/minecraft/client/renderer/entity/state/LivingEntityRenderState;Lcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/MultiBufferSource;I)V",
            at = @At(value = "INVOKE",
                    target = "Lnet/minecraft/client/renderer/entity/LivingEntityRenderer;getRenderType(Lnet/minecraft/client/renderer/entity/state/LivingEntityRenderState;ZZZ)Lnet/minecraft/client/renderer/RenderType;")
    )
    private class_1921 cosmetics$maybeSkipModel(class_922<?, ?, ?> self,
                                                class_10042 state,
                                                boolean isVisible,
                                                boolean renderTranslucent,
                                                boolean appearsGlowing) {
        // Must give the same answer as the injection above for this state. Otherwise a player
        // could be drawn twice or not at all.
        if (cosmetics$shouldRenderMorph(state)) {
            return null; // skip model drawing
        }
        // Players without a morph get the original render type unchanged.
        return this.method_24302(state, isVisible, renderTranslucent, appearsGlowing);
    }

    // Prevent vanilla layers from rendering this frame for players with morph
    @Redirect(
            method = "render(Lnet/minecraft/client/renderer/entity/state/LivingEntityRenderState;Lcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/MultiBufferSource;I)V",
            at = @At(value = "INVOKE",
                    target = "Lnet/minecraft/client/renderer/entity/LivingEntityRenderer;shouldRenderLayers(Lnet/minecraft/client/renderer/entity/state/LivingEntityRenderState;)Z")
    )
    private boolean cosmetics$maybeSkipLayers(class_922<?, ?, ?> self,
                                              class_10042 state) {
        // Turns off vanilla layers only for players whose model is also skipped above.
        if (cosmetics$shouldRenderMorph(state)) {
            return false; // skip vanilla layers
        }
        // Falls back to the original layer check for everyone else.
        return this.method_62483(state);
    }
}
