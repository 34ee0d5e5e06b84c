/*
 * Lists items as public static fields. byId scans them by reflection and returns the first whose
 * id matches, or null, where the game itself looks items up in its registry.
 */
package net.minecraft;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/** Stand-in for Minecraft's item registry (intermediary class_1802): the items the mod names, plus a few to hold (the names in capitals are the stand-in's own). */
public final class class_1802 {
    public static final class_1792 field_8162 = new class_1792("air");
    public static final class_1792 SWORD = new class_1792("sword");
    public static final class_1792 BANNER = new class_1746("banner");
    public static final class_1792 POTION = new class_1809("potion");
    public static final class_1792 SHIELD = new class_1819("shield");
    public static final class_1792 field_8255 = new class_1792("item_8255");
    public static final class_1792 field_8575 = new class_1792("item_8575");
    public static final class_1792 field_8694 = new class_1792("item_8694");
    public static final class_1792 field_42699 = new class_1792("item_42699");
    public static final class_1792 field_8106 = new class_1792("item_8106");
    public static final class_1792 field_8247 = new class_1792("item_8247");
    public static final class_1792 field_8466 = new class_1792("item_8466");
    public static final class_1792 field_8547 = new class_1792("item_8547");
    public static final class_1792 field_8398 = new class_1792("item_8398");
    public static final class_1792 field_8791 = new class_1792("item_8791");
    public static final class_1792 field_8470 = new class_1792("item_8470");
    public static final class_1792 field_8681 = new class_1792("item_8681");
    public static final class_1792 field_41304 = new class_1792("item_41304");
    public static final class_1792 field_8712 = new class_1792("item_8712");

    /** The item with this id, or null. */
    public static class_1792 byId(String id) {
        for (Field field : class_1802.class.getFields()) {
            try {
                if (Modifier.isStatic(field.getModifiers()) && field.get(null) instanceof class_1792 item && item.id.equals(id)) {
                    return item;
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return null;
    }
}
