package software.bernie.geckolib.util;

import net.minecraft.class_310;
import net.minecraft.class_4587;

import org.joml.Quaternionf;

import software.bernie.geckolib.cache.object.GeoBone;

/** Stand-in for GeckoLib's render utilities: the animation clock and a bone's transform. */
public final class RenderUtil {
    public static double getCurrentTick() {
        return class_310.method_1551().ticks;
    }

    /** Turns the pose about the bone's pivot (in sixteenths of a block) by its rotation. */
    public static void translateAndRotateMatrixForBone(class_4587 poseStack, GeoBone bone) {
        float[] pivot = bone.getPivot();
        poseStack.method_46416(pivot[0] / 16F, pivot[1] / 16F, pivot[2] / 16F);
        poseStack.method_22907(new Quaternionf().rotationZYX(bone.getRotZ(), bone.getRotY(), bone.getRotX()));
        poseStack.method_46416(-pivot[0] / 16F, -pivot[1] / 16F, -pivot[2] / 16F);
    }
}
