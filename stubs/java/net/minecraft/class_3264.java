package net.minecraft;

/** Stand-in for Minecraft's resource type (intermediary class_3264). */
public enum class_3264 {
    field_14188
}
