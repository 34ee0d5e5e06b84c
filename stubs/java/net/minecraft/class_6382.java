package net.minecraft;

/** Stand-in for Minecraft's narration message builder (intermediary class_6382): only its type is used. */
public interface class_6382 {
}
