package net.minecraft;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/** Stand-in for Minecraft's inventory screen (intermediary class_490): its helper that draws an entity in a GUI through the player renderer. */
public class class_490 {
    public static void method_48472(class_332 context, float x, float y, float size, Vector3f translation, Quaternionf rotation, Quaternionf cameraRotation, class_1309 entity) {
        if (!(entity instanceof class_742 player)) return;
        class_310 client = class_310.method_1551();
        class_4587 matrices = context.method_51448();
        matrices.method_22903();
        matrices.method_46416(x, y, 50.0F);
        matrices.method_22905(size, size, -size);
        matrices.method_46416(translation.x, translation.y, translation.z);
        matrices.method_22907(rotation);
        class_1007 renderer = client.playerRenderer();
        renderer.method_4054(renderer.createState(player, 1.0F), matrices, client.method_22940().method_23000(), 0xF000F0);
        matrices.method_22909();
    }
}
