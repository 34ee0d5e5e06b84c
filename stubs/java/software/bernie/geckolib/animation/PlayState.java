package software.bernie.geckolib.animation;

/** Stand-in for GeckoLib's play state: whether a controller keeps playing. */
public enum PlayState {
    CONTINUE, STOP
}
