package software.bernie.geckolib.animation;

import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.renderer.base.GeoRenderState;

/** Stand-in for GeckoLib's animation state: the animatable and render state of one render pass. */
public record AnimationState<T extends GeoAnimatable>(T animatable, GeoRenderState renderState) {
}
