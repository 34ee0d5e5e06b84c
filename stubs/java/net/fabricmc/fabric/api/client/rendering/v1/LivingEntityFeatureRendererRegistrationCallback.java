package net.fabricmc.fabric.api.client.rendering.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_3887;
import net.minecraft.class_922;

/** Stand-in for Fabric API's feature renderer registration: fired when an entity renderer is created. */
@FunctionalInterface
public interface LivingEntityFeatureRendererRegistrationCallback {
    Event<LivingEntityFeatureRendererRegistrationCallback> EVENT = new Event<>(listeners -> (entityType, renderer, helper, context) -> {
        for (LivingEntityFeatureRendererRegistrationCallback listener : listeners) {
            listener.registerRenderers(entityType, renderer, helper, context);
        }
    });

    /** entityType and context are not modelled here and come as null. */
    void registerRenderers(Object entityType, class_922<?, ?, ?> entityRenderer, RegistrationHelper registrationHelper, Object context);

    @FunctionalInterface
    interface RegistrationHelper {
        @SuppressWarnings({"rawtypes", "unchecked"})
        void register(class_3887 featureRenderer);
    }
}
