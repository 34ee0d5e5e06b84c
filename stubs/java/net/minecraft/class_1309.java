package net.minecraft;

import java.util.UUID;

/**
 * Stand-in for Minecraft's living entity (intermediary class_1309), with the entity members the
 * mod reads: UUID, name, rotations, velocity, size, age, hurt time, hand swing, movement input and
 * held stacks.
 */
public abstract class class_1309 extends class_1297 {
    public float field_5982;
    public float field_6004;
    public float field_6283;
    public float field_6220;
    public float field_6241;
    public float field_6259;
    public int field_6012;
    public int field_6235;
    public boolean field_6252;
    public int field_6279;
    public float field_6250;
    public float field_6212;
    public final class_8080 field_42108 = new class_8080();
    public class_243 velocity = new class_243(0, 0, 0);
    public class_1799 mainHand = class_1799.field_8037;
    public class_1799 offHand = class_1799.field_8037;
    public boolean alive = true;
    private float yaw;
    private float pitch;

    public abstract UUID method_5667();

    public abstract class_2561 method_5477();

    public String method_5845() {
        return method_5667().toString();
    }

    public class_2561 method_5476() {
        return method_5477();
    }

    public String method_5820() {
        return method_5477().getString();
    }

    public float method_36454() {
        return yaw;
    }

    public void method_36456(float yaw) {
        this.yaw = yaw;
    }

    public float method_36455() {
        return pitch;
    }

    public void method_36457(float pitch) {
        this.pitch = pitch;
    }

    public class_243 method_18798() {
        return velocity;
    }

    public float method_17682() {
        return 1.8F;
    }

    public float method_55693() {
        return 1.0F;
    }

    public boolean method_5805() {
        return alive;
    }

    /** Swing progress from 0 to 1 over the six ticks of a swing. */
    public float method_6055(float tickDelta) {
        return field_6252 ? Math.min(1.0F, (field_6279 + tickDelta) / 6.0F) : 0.0F;
    }

    public class_1799 method_6047() {
        return mainHand;
    }

    public class_1799 method_6079() {
        return offHand;
    }
}
