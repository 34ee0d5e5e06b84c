package net.minecraft;

/** Stand-in for Minecraft's player render state (intermediary class_10055): the player's name and skin. */
public class class_10055 extends class_10042 {
    public String field_53529;
    public class_2960 skinTexture;
}
