package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Minecraft's living entity renderer (intermediary class_922). render draws, in
 * order: push; setupRotations; the model when getRenderType gives a layer; each feature when
 * shouldRenderLayers is true; pop. Drawing the model prints one line.
 */
public abstract class class_922<T extends class_1309, S extends class_10042, M> implements class_3883<S, M> {
    protected final M model;
    protected final List<class_3887<S, M>> features = new ArrayList<>();

    protected class_922(M model) {
        this.model = model;
    }

    @Override
    public M method_4038() {
        return model;
    }

    public boolean method_4046(class_3887<S, M> feature) {
        return features.add(feature);
    }

    public List<class_3887<S, M>> features() {
        return features;
    }

    protected abstract class_2960 method_3885(S state);

    public void method_4054(S state, class_4587 matrices, class_4597 vertexConsumers, int light) {
        matrices.method_22903();
        method_4058(state, matrices, state.field_53446, 1.0F);
        class_1921 layer = method_24302(state, true, false, false);
        if (layer != null) {
            vertexConsumers.getBuffer(layer);
            System.out.println("[model] " + getClass().getSimpleName() + " drew the model with " + layer.texture());
        }
        if (method_62483(state)) {
            for (class_3887<S, M> feature : features) {
                feature.method_4199(matrices, vertexConsumers, light, state, state.field_53447, state.field_53448);
            }
        }
        matrices.method_22909();
    }

    /** Turns the pose to the body's yaw. */
    protected void method_4058(S state, class_4587 matrices, float bodyYaw, float baseHeight) {
        matrices.method_22907(class_7833.field_40716.rotationDegrees(180.0F - bodyYaw));
    }

    protected class_1921 method_24302(S state, boolean showBody, boolean translucent, boolean showOutline) {
        return showBody ? class_1921.method_23580(method_3885(state)) : null;
    }

    protected boolean method_62483(S state) {
        return true;
    }
}
