package net.minecraft;

/** Stand-in for Minecraft's entity (intermediary class_1297): what Fabric API's entity events hand on. */
public abstract class class_1297 {
}
