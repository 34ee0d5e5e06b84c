package net.minecraft;

import java.util.function.Consumer;

/** Stand-in for Minecraft's text field (intermediary class_342): typed characters edit the text and call the listener. */
public class class_342 extends class_339 {
    private static final int BACKSPACE = 259;

    private final class_327 font;
    private String text = "";
    private Consumer<String> changedListener;
    private boolean drawsBackground = true;

    public class_342(class_327 font, int x, int y, int width, int height, class_2561 message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public void method_1863(Consumer<String> changedListener) {
        this.changedListener = changedListener;
    }

    public void method_1852(String text) {
        this.text = text;
        if (changedListener != null) changedListener.accept(text);
    }

    public String method_1882() {
        return text;
    }

    public boolean method_1851() {
        return drawsBackground;
    }

    public void method_1858(boolean drawsBackground) {
        this.drawsBackground = drawsBackground;
    }

    @Override
    public boolean method_25400(char chr, int modifiers) {
        if (!method_25370()) return false;
        // Typed characters go at the end, with no cursor, selection, character filter or length
        // limit, unlike the game's field, which inserts at the cursor and stops at 32 characters
        // by default.
        method_1852(text + chr);
        return true;
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (!method_25370() || keyCode != BACKSPACE || text.isEmpty()) return false;
        method_1852(text.substring(0, text.length() - 1));
        return true;
    }

    @Override
    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        int x = method_46426();
        int y = method_46427();
        if (drawsBackground) {
            context.method_25294(x - 1, y - 1, x + field_22758 + 1, y + field_22759 + 1, method_25370() ? 0xFFFFFFFF : 0xFFA0A0A0);
            context.method_25294(x, y, x + field_22758, y + field_22759, 0xFF000000);
        }
        context.method_51433(font, text + (method_25370() ? "_" : ""), x + 4, y + (field_22759 - 8) / 2, 0xFFE0E0E0, true);
    }
}
