package software.bernie.geckolib.renderer.base;

/** Stand-in for GeckoLib's render state: per-frame data the models may read. */
public interface GeoRenderState {
    class Impl implements GeoRenderState {
    }
}
