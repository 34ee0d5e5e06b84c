package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Minecraft's entry list widget (intermediary class_350): rows of one height laid out
 * from the top, scrolled within their content, clipped to the list, with a scrollbar when they
 * overflow.
 */
public abstract class class_350<E extends class_350.class_351<E>> extends class_339 {
    private static final int PADDING = 4;

    protected final class_310 field_22740;
    protected final int field_22741;
    private final List<E> children = new ArrayList<>();
    private double scrollY;
    private E focused;

    public class_350(class_310 client, int width, int height, int y, int itemHeight) {
        super(0, y, width, height, class_2561.method_43473());
        this.field_22740 = client;
        this.field_22741 = itemHeight;
    }

    public List<E> method_25396() {
        return children;
    }

    public E method_25336() {
        return focused;
    }

    public int method_25322() {
        return 220;
    }

    public int method_55443() {
        return method_46427() + field_22759;
    }

    protected int method_44395() {
        return children.size() * field_22741 + PADDING;
    }

    public double method_44387() {
        return scrollY;
    }

    public void method_44382(double scrollY) {
        this.scrollY = Math.max(0, Math.min(scrollY, Math.max(0, method_44395() - field_22759)));
    }

    protected double method_44393() {
        return field_22741 / 2.0;
    }

    protected int method_65507() {
        return method_46426() + field_22758 / 2 + method_25322() / 2 + 6;
    }

    /** The row at a screen height, or null. */
    private E entryAt(double mouseY) {
        int row = (int) Math.floor((mouseY - method_46427() + scrollY) / field_22741);
        return row >= 0 && row < children.size() ? children.get(row) : null;
    }

    @Override
    public void onClick(double mouseX, double mouseY) {
        // Only remembers the row under the pointer; unlike the game's list, the click is not
        // passed on to the entry itself.
        focused = entryAt(mouseY);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        method_44382(scrollY - verticalAmount * method_44393());
        return true;
    }

    @Override
    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        method_57715(context);
        context.method_44379(method_46426(), method_46427(), method_46426() + field_22758, method_55443());
        int left = method_46426() + field_22758 / 2 - method_25322() / 2;
        for (int i = 0; i < children.size(); i++) {
            int top = method_46427() + i * field_22741 - (int) scrollY;
            if (top + field_22741 < method_46427() || top > method_55443()) continue;
            boolean hovered = method_49606() && entryAt(mouseY) == children.get(i);
            children.get(i).method_25343(context, i, top, left, method_25322(), field_22741 - PADDING, mouseX, mouseY, hovered, delta);
        }
        context.method_44380();
        method_57713(context);
        if (method_44395() > field_22759) {
            method_44396(context);
        }
    }

    /** The list's background. */
    protected void method_57715(class_332 context) {
        context.method_25294(method_46426(), method_46427(), method_46426() + field_22758, method_55443(), 0x80000000);
    }

    /** The separator lines above and below the list. */
    protected void method_57713(class_332 context) {
        context.method_25294(method_46426(), method_46427() - 1, method_46426() + field_22758, method_46427(), 0xFF000000);
        context.method_25294(method_46426(), method_55443(), method_46426() + field_22758, method_55443() + 1, 0xFF000000);
    }

    /**
     * Drawn only as two flat fills, and unlike the game the bar cannot be dragged, since this list
     * has no drag handling.
     */
    protected void method_44396(class_332 context) {
        int x = method_65507();
        int handle = Math.max(10, field_22759 * field_22759 / method_44395());
        int top = method_46427() + (int) ((field_22759 - handle) * scrollY / (method_44395() - field_22759));
        context.method_25294(x, method_46427(), x + 6, method_55443(), 0xFF000000);
        context.method_25294(x, top, x + 6, top + handle, 0xFF808080);
    }

    public abstract static class class_351<E extends class_351<E>> implements class_364 {
        public abstract void method_25343(class_332 context, int index, int y, int x, int entryWidth, int entryHeight, int mouseX, int mouseY, boolean hovered, float tickDelta);
    }
}
