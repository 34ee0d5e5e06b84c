package net.minecraft;

/** Stand-in for Minecraft's local player (intermediary class_746). */
public class class_746 extends class_742 {
    public class_746(class_638 world, String name) {
        super(world, name);
    }
}
