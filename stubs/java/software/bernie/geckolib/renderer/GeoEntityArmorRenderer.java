package software.bernie.geckolib.renderer;

import net.minecraft.class_591;

import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.base.GeoRendererBase;

/** Stand-in for GeckoLib's armor renderer: a model worn on an entity, following its model's pose. */
public class GeoEntityArmorRenderer<T extends GeoAnimatable> extends GeoRendererBase<T> {
    private class_591 baseModel;

    public GeoEntityArmorRenderer(GeoModel<T> model) {
        super(model);
    }

    public void synchronizeModelPose(class_591 baseModel) {
        this.baseModel = baseModel;
    }
}
