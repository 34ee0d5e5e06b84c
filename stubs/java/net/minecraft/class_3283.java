package net.minecraft;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Stream;

import net.fabricmc.loader.api.FabricLoader;

/** Stand-in for Minecraft's resource pack manager (intermediary class_3283): packs found in resourcepacks/, and those enabled. */
public class class_3283 {
    private final Map<String, Path> found = new TreeMap<>();
    private final LinkedHashSet<String> enabled = new LinkedHashSet<>();

    /** Lists the zips and folders in the game dir's resourcepacks as "file/NAME". */
    public void method_14445() {
        found.clear();
        Path dir = FabricLoader.getInstance().getGameDir().resolve("resourcepacks");
        if (!Files.isDirectory(dir)) return;
        try (Stream<Path> entries = Files.list(dir)) {
            entries.filter(p -> Files.isDirectory(p) || p.toString().endsWith(".zip"))
                    .forEach(p -> found.put("file/" + p.getFileName(), p));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public boolean method_49427(String id) {
        if (!found.containsKey(id)) return false;
        enabled.add(id);
        return true;
    }

    public Collection<String> method_29206() {
        return found.keySet();
    }

    /** The files of the enabled packs, lowest first. */
    public List<Path> enabledPaths() {
        List<Path> paths = new ArrayList<>();
        enabled.forEach(id -> paths.add(found.get(id)));
        return paths;
    }
}
