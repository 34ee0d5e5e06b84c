package net.minecraft;

/** Stand-in for Minecraft's Util (intermediary class_156): the OS opens a URL by printing it. */
public final class class_156 {
    private static final class_158 OPERATING_SYSTEM = new class_158();

    public static class_158 method_668() {
        return OPERATING_SYSTEM;
    }

    public static class class_158 {
        public void method_670(String url) {
            System.out.println("[browser] open " + url);
        }
    }
}
