package software.bernie.geckolib.animatable.manager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import software.bernie.geckolib.animatable.processing.AnimationController;

/** Stand-in for GeckoLib's animatable manager: the controllers of one animatable. */
public class AnimatableManager {
    /**
     * Listed, so same-named controllers all stay, unlike GeckoLib's name-keyed map.
     */
    private final List<AnimationController<?>> controllers = new ArrayList<>();

    public ControllerRegistrar registrar() {
        return new ControllerRegistrar();
    }

    public List<AnimationController<?>> getControllers() {
        return controllers;
    }

    public class ControllerRegistrar {
        public ControllerRegistrar add(AnimationController<?>... added) {
            Collections.addAll(controllers, added);
            return this;
        }
    }
}
