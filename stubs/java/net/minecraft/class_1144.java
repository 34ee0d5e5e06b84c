package net.minecraft;

/** Stand-in for Minecraft's sound manager (intermediary class_1144): playing a sound prints one line. */
public class class_1144 {
    public void method_4873(class_1109 sound) {
        System.out.println("[sound] " + sound.sound().id() + " pitch " + sound.pitch());
    }
}
