package net.minecraft;

/** Stand-in for Minecraft's sound events (intermediary class_3417). */
public final class class_3417 {
    public static final class_3414 field_15015 = new class_3414(class_2960.method_60655("minecraft", "ui.button.click"));
}
