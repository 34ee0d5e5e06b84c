package net.minecraft;

/** Stand-in for Minecraft's limb animator (intermediary class_8080): how fast the limbs swing. */
public class class_8080 {
    public float speed;

    public float method_48566() {
        return speed;
    }
}
