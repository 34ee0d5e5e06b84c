package software.bernie.geckolib.animatable.processing;

import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.animation.RawAnimation;

/** Stand-in for GeckoLib's animation controller: each pass its handler chooses the animation to play, or stops. */
public class AnimationController<T extends GeoAnimatable> {
    private final String name;
    private final AnimationStateHandler<T> handler;
    private RawAnimation current;

    public AnimationController(int transitionTicks, AnimationStateHandler<T> handler) {
        this("base_controller", transitionTicks, handler);
    }

    public AnimationController(String name, int transitionTicks, AnimationStateHandler<T> handler) {
        this.name = name;
        this.handler = handler;
    }

    public String getName() {
        return name;
    }

    /** Runs the handler; the animation it set plays while it answers CONTINUE. */
    @SuppressWarnings("unchecked")
    public RawAnimation process(GeoAnimatable animatable) {
        AnimationTest<T> test = new AnimationTest<>((T) animatable);
        current = handler.handle(test) == PlayState.CONTINUE ? test.animation : null;
        return current;
    }

    public RawAnimation getCurrentAnimation() {
        return current;
    }

    @FunctionalInterface
    public interface AnimationStateHandler<A extends GeoAnimatable> {
        PlayState handle(AnimationTest<A> state);
    }

    /** What a handler is given: the animatable, and where to set the animation. */
    public static class AnimationTest<A extends GeoAnimatable> {
        private final A animatable;
        private RawAnimation animation;

        AnimationTest(A animatable) {
            this.animatable = animatable;
        }

        public A getAnimatable() {
            return animatable;
        }

        public PlayState setAndContinue(RawAnimation animation) {
            this.animation = animation;
            return PlayState.CONTINUE;
        }
    }
}
