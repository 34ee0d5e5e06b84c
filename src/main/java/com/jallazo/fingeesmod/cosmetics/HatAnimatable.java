/*
 * Supplies GeckoLib with the animation state for a hat model: a per-instance cache, one controller
 * that keeps an idle clip looping, and a time source for playback.
 */
package com.jallazo.fingeesmod.cosmetics;

import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animatable.manager.AnimatableManager;
import software.bernie.geckolib.animatable.processing.AnimationController;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;
import software.bernie.geckolib.util.RenderUtil;

public class HatAnimatable implements GeoAnimatable {
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    
    public void registerControllers(final AnimatableManager.ControllerRegistrar controllers) {
        // The handler answers with setAndContinue on every evaluation, so the looping
        // "animation.model.idle" clip never stops.
        controllers.add(new AnimationController<>(0,
            state -> state.setAndContinue(RawAnimation.begin().thenLoop("animation.model.idle"))));
    }
    
    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }
    
    @Override
    public double getTick(Object modelObject) {
        // Ignores modelObject and reads the shared render tick, so every hat instance advances on
        // one clock.
        return RenderUtil.getCurrentTick();
    }
}
