package net.minecraft;

/** Stand-in for Minecraft's player model (intermediary class_591): the model the hat layer follows. */
public class class_591 {
}
