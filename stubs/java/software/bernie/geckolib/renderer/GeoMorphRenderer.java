package software.bernie.geckolib.renderer;

import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.base.GeoRendererBase;

/** Stand-in for the GeckoLib renderer that draws a morph in place of a player. */
public class GeoMorphRenderer<T extends GeoAnimatable> extends GeoRendererBase<T> {
    public GeoMorphRenderer(GeoModel<T> model) {
        super(model);
    }
}
