package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** Stand-in for Minecraft's key binding (intermediary class_304): registered bindings count the presses of their key. */
public class class_304 {
    private static final List<class_304> REGISTERED = new ArrayList<>();

    private final String translationKey;
    private final int code;
    private final String category;
    private int timesPressed;
    private boolean pressed;

    public class_304(String translationKey, int code, String category) {
        this.translationKey = translationKey;
        this.code = code;
        this.category = category;
    }

    /** Where a registered binding starts to receive key presses. */
    public static void register(class_304 binding) {
        REGISTERED.add(binding);
    }

    /** A key went down (pressed true) or up: each registered binding of that key follows it. */
    public static void onKey(int code, boolean pressed) {
        for (class_304 binding : REGISTERED) {
            if (binding.code == code) {
                binding.pressed = pressed;
                if (pressed) binding.timesPressed++;
            }
        }
    }

    public static List<class_304> registered() {
        return REGISTERED;
    }

    public String getTranslationKey() {
        return translationKey;
    }

    public String getCategory() {
        return category;
    }

    public boolean method_1436() {
        if (timesPressed == 0) return false;
        timesPressed--;
        return true;
    }

    public boolean method_1434() {
        return pressed;
    }

    /** The bound key's translation key, "key.keyboard.g" for G. */
    public String method_1428() {
        boolean printable = (code >= 'A' && code <= 'Z') || (code >= '0' && code <= '9');
        return "key.keyboard." + (printable ? String.valueOf((char) code).toLowerCase(Locale.ROOT) : "unknown");
    }

    public void setPressed(boolean pressed) {
        this.pressed = pressed;
    }
}
