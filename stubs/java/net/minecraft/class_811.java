package net.minecraft;

/** Stand-in for Minecraft's item display context (intermediary class_811). */
public enum class_811 {
    field_4323, field_4320
}
