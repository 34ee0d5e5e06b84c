package net.minecraft;

/** Stand-in for Minecraft's resource pack source (intermediary class_5352). */
public enum class_5352 {
    field_25347
}
