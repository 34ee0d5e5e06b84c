package net.minecraft;

/** Stand-in for Minecraft's client-side player (intermediary class_742): a player in a client world, with a skin. */
public class class_742 extends class_1657 {
    public final class_638 world;

    public class_742(class_638 world, String name) {
        super(name);
        this.world = world;
    }

    public class_8685 method_52814() {
        return new class_8685(class_2960.method_60655("minecraft", "textures/entity/player/wide/steve.png"));
    }
}
