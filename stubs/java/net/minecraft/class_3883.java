package net.minecraft;

/** Stand-in for Minecraft's feature renderer context (intermediary class_3883): the renderer that owns the model. */
public interface class_3883<S, M> {
    M method_4038();
}
