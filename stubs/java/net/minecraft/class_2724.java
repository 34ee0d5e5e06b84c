package net.minecraft;

/** Stand-in for Minecraft's respawn packet (intermediary class_2724). */
public class class_2724 {
}
