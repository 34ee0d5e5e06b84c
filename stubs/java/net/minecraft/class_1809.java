package net.minecraft;

/** Stand-in for one of Minecraft's item kinds (intermediary class_1809). */
public class class_1809 extends class_1792 {
    public class_1809(String id) {
        super(id);
    }
}
