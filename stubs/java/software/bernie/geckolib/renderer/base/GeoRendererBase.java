package software.bernie.geckolib.renderer.base;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;

import org.joml.Matrix4f;

import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.util.RenderUtil;

/**
 * The stand-in GeckoLib renderers' shared part: render bakes the model its GeoModel names, then
 * actuallyRender runs the controllers and renderRecursively walks the bones. One line per render
 * names the renderer, the ids, the playing animations and the bones drawn.
 */
public abstract class GeoRendererBase<T extends GeoAnimatable> {
    private final GeoModel<T> model;
    private final List<String> drawnBones = new ArrayList<>();
    private int boneColor;
    protected Matrix4f modelRenderTranslations = new Matrix4f();
    private T animatable;

    protected GeoRendererBase(GeoModel<T> model) {
        this.model = model;
    }

    public GeoModel<T> getGeoModel() {
        return model;
    }

    public class_2960 getTextureLocation(GeoRenderState renderState) {
        return model.getTextureResource(renderState);
    }

    public AnimationState<T> createAnimationState(GeoRenderState renderState) {
        return new AnimationState<>(animatable, renderState);
    }

    public void render(class_4587 poseStack, T animatable, Object relatedObject, class_4597 bufferSource, class_1921 renderType, class_4588 buffer, int packedLight, float partialTick) {
        this.animatable = animatable;
        GeoRenderState renderState = new GeoRenderState.Impl();
        class_2960 modelId = model.getModelResource(renderState);
        BakedGeoModel baked = model.getBakedModel(modelId);
        drawnBones.clear();
        actuallyRender(renderState, poseStack, baked, renderType, bufferSource, buffer, false, packedLight, 0, 0xFFFFFFFF);
        System.out.println("[geckolib] " + getClass().getSimpleName() + " model=" + modelId + " texture=" + renderType.texture()
                + " animations=" + model.getAnimationResource(animatable) + " playing=" + model.getPlayingAnimations() + " bones=" + drawnBones
                + String.format(" color=%08X", boneColor));
    }

    public void actuallyRender(GeoRenderState renderState, class_4587 poseStack, BakedGeoModel model, class_1921 renderType, class_4597 bufferSource, class_4588 buffer, boolean isReRender, int packedLight, int packedOverlay, int renderColor) {
        poseStack.method_22903();
        if (!isReRender) {
            this.model.handleAnimations(createAnimationState(renderState));
        }
        modelRenderTranslations = new Matrix4f(poseStack.method_23760().method_23761());
        poseStack.method_22909();
        for (GeoBone bone : model.topLevelBones()) {
            poseStack.method_22903();
            renderRecursively(renderState, poseStack, bone, renderType, bufferSource, buffer, isReRender, packedLight, packedOverlay, renderColor);
            poseStack.method_22909();
        }
    }

    /**
     * Records each bone's name, with its X and Y rotation when either is nonzero, and draws no
     * cubes; GeckoLib's renderRecursively renders the bone's cubes into the buffer.
     */
    public void renderRecursively(GeoRenderState renderState, class_4587 poseStack, GeoBone bone, class_1921 renderType, class_4597 bufferSource, class_4588 buffer, boolean isReRender, int packedLight, int packedOverlay, int renderColor) {
        poseStack.method_22903();
        RenderUtil.translateAndRotateMatrixForBone(poseStack, bone);
        boneColor = renderColor;
        boolean turned = bone.getRotX() != 0 || bone.getRotY() != 0;
        drawnBones.add(turned ? String.format("%s(%.2f,%.2f)", bone.getName(), bone.getRotX(), bone.getRotY()) : bone.getName());
        for (GeoBone child : bone.getChildBones()) {
            renderRecursively(renderState, poseStack, child, renderType, bufferSource, buffer, isReRender, packedLight, packedOverlay, renderColor);
        }
        poseStack.method_22909();
    }
}
