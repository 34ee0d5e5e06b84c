package net.minecraft;

/** Stand-in for Minecraft's positioned sound instance (intermediary class_1109). */
public record class_1109(class_3414 sound, float pitch) {
    public static class_1109 method_47978(class_3414 sound, float pitch) {
        return new class_1109(sound, pitch);
    }
}
