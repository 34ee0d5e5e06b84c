package net.minecraft;

/** Stand-in for Minecraft's player model (intermediary class_591): a pose the hat layer follows. */
public class class_591 {
    public float headPitch;
    public float headYaw;
}
