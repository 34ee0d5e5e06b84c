package net.minecraft;

/** Stand-in for one of Minecraft's item kinds (intermediary class_1746). */
public class class_1746 extends class_1792 {
    public class_1746(String id) {
        super(id);
    }
}
