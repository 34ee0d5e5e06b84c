package net.minecraft;

/** Stand-in for Minecraft's item renderer (intermediary class_918): drawing an item prints one line. */
public class class_918 {
    public void method_23178(class_1799 stack, class_811 context, int light, int overlay, class_4587 matrices, class_4597 vertexConsumers, class_638 world, int seed) {
        System.out.println("[item] " + stack.method_7909() + " drawn in " + context);
    }
}
