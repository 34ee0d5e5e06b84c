package net.minecraft;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/** Stand-in for Minecraft's resource pack profile (intermediary class_3288): a pack whose pack.mcmeta was read. */
public class class_3288 {
    public final class_9224 info;
    public final int packFormat;

    private class_3288(class_9224 info, int packFormat) {
        this.info = info;
        this.packFormat = packFormat;
    }

    /** The profile of a zip pack, or null when its pack.mcmeta can't be read. */
    public static class_3288 method_45275(class_9224 info, class_3258.class_8615 factory, class_3264 type, class_9225 position) {
        try (ZipFile zip = new ZipFile(factory.file)) {
            ZipEntry meta = zip.getEntry("pack.mcmeta");
            if (meta == null) return null;
            try (InputStreamReader reader = new InputStreamReader(zip.getInputStream(meta), StandardCharsets.UTF_8)) {
                return new class_3288(info, JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("pack").get("pack_format").getAsInt());
            }
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    public enum class_3289 {
        field_14280
    }
}
