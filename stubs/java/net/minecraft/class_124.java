package net.minecraft;

/** Stand-in for Minecraft's text formatting (intermediary class_124). */
public enum class_124 {
    field_1054(0xFFFF55);

    public final int color;

    class_124(int color) {
        this.color = color;
    }
}
