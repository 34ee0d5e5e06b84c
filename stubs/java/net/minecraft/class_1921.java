package net.minecraft;

/** Stand-in for Minecraft's render layer (intermediary class_1921): what kind of drawing, with which texture. */
public record class_1921(String name, class_2960 texture) {
    public static class_1921 method_23580(class_2960 texture) {
        return new class_1921("entity_cutout_no_cull", texture);
    }

    public static class_1921 method_62277(class_2960 texture) {
        return new class_1921("gui_textured", texture);
    }
}
