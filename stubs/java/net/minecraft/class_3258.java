package net.minecraft;

import java.io.File;

/** Stand-in for Minecraft's zip resource pack (intermediary class_3258). */
public class class_3258 {
    /** Opens a pack from its zip file. */
    public static class class_8615 {
        public final File file;

        public class_8615(File file) {
            this.file = file;
        }
    }
}
