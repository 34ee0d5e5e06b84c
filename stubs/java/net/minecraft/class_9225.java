package net.minecraft;

/** Stand-in for Minecraft's resource pack position (intermediary class_9225). */
public record class_9225(boolean required, class_3288.class_3289 defaultPosition, boolean fixedPosition) {
}
