package net.minecraft;

/** Stand-in for Minecraft's game options (intermediary class_315): the attack key and the GUI scale. */
public class class_315 {
    public final class_304 field_1886 = new class_304("key.attack", 0, "key.categories.gameplay");
    private final class_7172<Integer> guiScale = new class_7172<>(0);

    public class_7172<Integer> method_42474() {
        return guiScale;
    }
}
