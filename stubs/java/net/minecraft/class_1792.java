package net.minecraft;

/** Stand-in for Minecraft's item (intermediary class_1792): an item with its id. */
public class class_1792 {
    public final String id;

    public class_1792(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return id;
    }
}
