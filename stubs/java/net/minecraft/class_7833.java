package net.minecraft;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/** Stand-in for Minecraft's rotation axes (intermediary class_7833): negative and positive X and Y. */
@FunctionalInterface
public interface class_7833 {
    /**
     * This stub lacks the Z axes, which Minecraft's rotation axes also define.
     */
    class_7833 field_40713 = radians -> new Quaternionf().rotationAxis(radians, new Vector3f(-1, 0, 0));
    class_7833 field_40714 = radians -> new Quaternionf().rotationAxis(radians, new Vector3f(1, 0, 0));
    class_7833 field_40715 = radians -> new Quaternionf().rotationAxis(radians, new Vector3f(0, -1, 0));
    class_7833 field_40716 = radians -> new Quaternionf().rotationAxis(radians, new Vector3f(0, 1, 0));

    Quaternionf rotation(float radians);

    default Quaternionf rotationDegrees(float degrees) {
        return rotation((float) Math.toRadians(degrees));
    }
}
