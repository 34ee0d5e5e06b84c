package net.minecraft;

/** Stand-in for Minecraft's living entity render state (intermediary class_10042): what a frame draws of an entity. */
public class class_10042 {
    public float field_53328;
    public float field_53446;
    public float field_53447;
    public float field_53448;
}
