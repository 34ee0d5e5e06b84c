package software.bernie.geckolib.animatable.processing;

import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.animation.RawAnimation;

/** Stand-in for GeckoLib's animation controller: each pass its handler chooses the animation to play, or stops. */
public class AnimationController<T extends GeoAnimatable> {
    private final AnimationStateHandler<T> handler;

    public AnimationController(int transitionTicks, AnimationStateHandler<T> handler) {
        this("base_controller", transitionTicks, handler);
    }

    public AnimationController(String name, int transitionTicks, AnimationStateHandler<T> handler) {
        this.handler = handler;
    }

    /** Runs the handler; the animation it set plays while it answers CONTINUE. */
    public RawAnimation process() {
        AnimationTest<T> test = new AnimationTest<>();
        return handler.handle(test) == PlayState.CONTINUE ? test.animation : null;
    }

    @FunctionalInterface
    public interface AnimationStateHandler<A extends GeoAnimatable> {
        PlayState handle(AnimationTest<A> state);
    }

    /** What a handler is given: where to set the animation. */
    public static class AnimationTest<A extends GeoAnimatable> {
        private RawAnimation animation;

        public PlayState setAndContinue(RawAnimation animation) {
            this.animation = animation;
            return PlayState.CONTINUE;
        }
    }
}
