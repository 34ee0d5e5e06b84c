package net.minecraft;

/** Stand-in for one of Minecraft's item kinds (intermediary class_1819). */
public class class_1819 extends class_1792 {
    public class_1819(String id) {
        super(id);
    }
}
