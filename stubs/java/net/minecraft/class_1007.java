/*
 * Builds a player's frame state from name, skin and age plus tick delta; construction fires
 * feature registration.
 */
package net.minecraft;

import net.fabricmc.fabric.api.client.rendering.v1.LivingEntityFeatureRendererRegistrationCallback;

/** Stand-in for Minecraft's player renderer (intermediary class_1007): creating it fires Fabric's feature registration. */
public class class_1007 extends class_922<class_742, class_10055, class_591> {
    public class_1007() {
        super(new class_591());
        LivingEntityFeatureRendererRegistrationCallback.EVENT.invoker().registerRenderers(null, this, this::method_4046, null);
    }

    /** The render state of a player this frame. */
    public class_10055 createState(class_742 player, float tickDelta) {
        class_10055 state = new class_10055();
        state.field_53529 = player.method_7334().getName();
        state.skinTexture = player.method_52814().comp_1626();
        state.field_53328 = player.field_6012 + tickDelta;
        state.field_53446 = player.field_6283;
        state.field_53447 = player.field_6241 - player.field_6283;
        state.field_53448 = player.method_36455();
        return state;
    }

    @Override
    protected class_2960 method_3885(class_10055 state) {
        return state.skinTexture;
    }
}
