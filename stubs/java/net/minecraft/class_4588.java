package net.minecraft;

/** Stand-in for Minecraft's vertex consumer (intermediary class_4588): the buffer of one render layer. */
public record class_4588(class_1921 layer) {
}
