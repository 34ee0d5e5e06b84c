package net.minecraft;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.function.Function;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * Stand-in for Minecraft's draw context (intermediary class_332): fills, textures, text, tooltips
 * and scissor are painted onto an image, through the pose stack's translation and scale.
 */
public class class_332 {
    private final BufferedImage image;
    private final Graphics2D graphics;
    private final class_4587 matrices = new class_4587();
    private final Deque<Rectangle> scissors = new ArrayDeque<>();

    public class_332(int width, int height) {
        this.image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        this.graphics = image.createGraphics();
    }

    public BufferedImage image() {
        return image;
    }

    public class_4587 method_51448() {
        return matrices;
    }

    public int method_51421() {
        return image.getWidth();
    }

    public int method_51443() {
        return image.getHeight();
    }

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        Rectangle area = transform(x1, y1, x2, y2);
        clip();
        graphics.setColor(new Color(color, true));
        graphics.fillRect(area.x, area.y, area.width, area.height);
    }

    /**
     * The z argument is ignored in this stub and every fill lands on one flat image, unlike the
     * game, which draws the fill at that depth.
     */
    public void method_51737(int x1, int y1, int x2, int y2, int z, int color) {
        method_25294(x1, y1, x2, y2, color);
    }

    /** Draws the region (u, v, width, height) of a texture whose whole size is textureWidth x textureHeight. */
    public void method_25290(Function<class_2960, class_1921> layer, class_2960 texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        Rectangle area = transform(x, y, x + width, y + height);
        BufferedImage source = class_310.method_1551().texture(texture);
        clip();
        if (source == null) {
            for (int py = 0; py < area.height; py++) {
                for (int px = 0; px < area.width; px++) {
                    graphics.setColor(((px / 4 + py / 4) % 2 == 0) ? Color.MAGENTA : Color.BLACK);
                    graphics.fillRect(area.x + px, area.y + py, 1, 1);
                }
            }
            return;
        }
        float sx = (float) source.getWidth() / textureWidth;
        float sy = (float) source.getHeight() / textureHeight;
        graphics.drawImage(source, area.x, area.y, area.x + area.width, area.y + area.height,
                (int) (u * sx), (int) (v * sy), (int) ((u + width) * sx), (int) ((v + height) * sy), null);
    }

    public int method_51433(class_327 font, String text, int x, int y, int color, boolean shadow) {
        Vector3f at = matrices.method_23760().method_23761().transformPosition(new Vector3f(x, y, 0));
        Matrix4f pose = matrices.method_23760().method_23761();
        clip();
        AffineTransform saved = graphics.getTransform();
        graphics.translate(at.x, at.y);
        graphics.scale(pose.m00(), pose.m11());
        graphics.setFont(class_327.FONT);
        // The shadow is always a fixed dark grey here, where the game darkens the text's own
        // colour; the font argument only measures the width, as drawing always uses the AWT font.
        if (shadow) {
            graphics.setColor(new Color(0x3F3F3F));
            graphics.drawString(text, 1, 8);
        }
        graphics.setColor(new Color((color & 0xFF000000) == 0 ? color | 0xFF000000 : color, true));
        graphics.drawString(text, 0, 7);
        graphics.setTransform(saved);
        return x + font.method_1727(text);
    }

    public int method_25303(class_327 font, String text, int x, int y, int color) {
        return method_51433(font, text, x, y, color, true);
    }

    public int method_27535(class_327 font, class_2561 text, int x, int y, int color) {
        return method_25303(font, text.getString(), x, y, color);
    }

    public void method_27534(class_327 font, class_2561 text, int centerX, int y, int color) {
        method_27535(font, text, centerX - font.method_27525(text) / 2, y, color);
    }

    /** A tooltip box with the text, up and to the right of the pointer. */
    public void method_51438(class_327 font, class_2561 text, int x, int y) {
        // The box is not moved to stay on screen, unlike the game, whose tooltip positioner shifts
        // it back inside the window.
        int left = x + 12;
        int top = y - 12;
        method_25294(left - 3, top - 3, left + font.method_27525(text) + 3, top + font.field_2000 + 3, 0xF0100010);
        method_51433(font, text.getString(), left, top, 0xFFFFFFFF, true);
    }

    public void method_44379(int x1, int y1, int x2, int y2) {
        Rectangle area = transform(x1, y1, x2, y2);
        Rectangle outer = scissors.peek();
        scissors.push(outer == null ? area : outer.intersection(area));
    }

    public void method_44380() {
        scissors.pop();
    }

    private void clip() {
        graphics.setClip(scissors.peek());
    }

    private Rectangle transform(int x1, int y1, int x2, int y2) {
        Matrix4f pose = matrices.method_23760().method_23761();
        Vector3f a = pose.transformPosition(new Vector3f(x1, y1, 0));
        Vector3f b = pose.transformPosition(new Vector3f(x2, y2, 0));
        int left = Math.round(Math.min(a.x, b.x));
        int top = Math.round(Math.min(a.y, b.y));
        return new Rectangle(left, top, Math.round(Math.max(a.x, b.x)) - left, Math.round(Math.max(a.y, b.y)) - top);
    }
}
