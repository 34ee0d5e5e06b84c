package software.bernie.geckolib.model;

import net.minecraft.class_2960;

import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.renderer.base.GeoRenderState;

/** Stand-in for GeckoLib's defaulted item model: resources named after one id under the item folders. */
public class DefaultedItemGeoModel<T extends GeoAnimatable> extends GeoModel<T> {
    private final class_2960 assetSubpath;

    public DefaultedItemGeoModel(class_2960 assetSubpath) {
        this.assetSubpath = assetSubpath;
    }

    @Override
    public class_2960 getModelResource(GeoRenderState renderState) {
        return class_2960.method_60655(assetSubpath.namespace(), "geckolib/models/item/" + assetSubpath.path() + ".geo.json");
    }

    @Override
    public class_2960 getTextureResource(GeoRenderState renderState) {
        return class_2960.method_60655(assetSubpath.namespace(), "textures/item/" + assetSubpath.path() + ".png");
    }

    @Override
    public class_2960 getAnimationResource(T animatable) {
        return class_2960.method_60655(assetSubpath.namespace(), "geckolib/animations/item/" + assetSubpath.path() + ".animations.json");
    }
}
