package net.minecraft;

/** Stand-in for Minecraft's player list entry (intermediary class_640): a listed player's skin. */
public class class_640 {
    private final class_742 player;

    public class_640(class_742 player) {
        this.player = player;
    }

    public class_8685 method_52810() {
        return player.method_52814();
    }
}
