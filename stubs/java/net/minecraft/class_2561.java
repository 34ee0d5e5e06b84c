package net.minecraft;

/** Stand-in for Minecraft's chat text (intermediary class_2561). */
public interface class_2561 {
    String getString();

    static class_5250 method_43470(String text) {
        return new class_5250(text);
    }

    static class_5250 method_43473() {
        return new class_5250("");
    }
}
