package net.minecraft;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.Map;
import java.util.Optional;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.imageio.ImageIO;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;

/**
 * Stand-in for Minecraft's client (intermediary class_310). One instance holds the player, world,
 * open screen and options. execute queues a task for the next tick; each tick runs the queued
 * tasks, ticks the world's players (ending a swing, and the local player's mining with it, after 6
 * ticks) and the open screen, then fires END_CLIENT_TICK.
 */
public class class_310 {
    public static final int GUI_WIDTH = 854;
    public static final int GUI_HEIGHT = 480;
    private static class_310 instance;

    public class_746 field_1724;
    public class_638 field_1687;
    public class_437 field_1755;
    public final class_315 field_1690 = new class_315();
    public final class_636 field_1761 = new class_636();
    public class_239 field_1765 = new class_239(class_239.class_240.field_1333);
    public final class_327 field_1772 = new class_327();
    public int ticks;

    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final class_3283 resourcePackManager = new class_3283();
    private final Map<String, byte[]> resources = new ConcurrentHashMap<>();
    private final Map<class_2960, Optional<BufferedImage>> textures = new ConcurrentHashMap<>();
    private final class_1144 soundManager = new class_1144();
    private final class_918 itemRenderer = new class_918();
    private final class_4599 bufferBuilders = new class_4599();
    private class_634 networkHandler;
    private class_1007 playerRenderer;

    public static synchronized class_310 method_1551() {
        if (instance == null) instance = new class_310();
        return instance;
    }

    public void execute(Runnable task) {
        tasks.add(task);
    }

    /** One client tick. */
    public void method_1574() {
        ticks++;
        Runnable task;
        while ((task = tasks.poll()) != null) {
            task.run();
        }
        if (field_1687 != null) {
            for (class_742 player : field_1687.method_18456()) {
                player.field_6012++;
                if (player.field_6235 > 0) player.field_6235--;
                if (player.field_6252 && ++player.field_6279 >= 6) {
                    player.field_6252 = false;
                    player.field_6279 = 0;
                    if (player == field_1724) {
                        field_1690.field_1886.setPressed(false);
                        field_1761.breakingBlock = false;
                        field_1765 = new class_239(class_239.class_240.field_1333);
                    }
                }
            }
        }
        if (field_1755 != null) {
            field_1755.method_25393();
        }
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }

    /** Opens a screen, or closes the open one with null. */
    public void method_1507(class_437 screen) {
        field_1755 = screen;
        if (screen != null) {
            screen.method_25423(this, GUI_WIDTH, GUI_HEIGHT);
        }
    }

    /** The local player NAME joins a world with the other players listed. */
    public void join(String name, String... others) {
        field_1687 = new class_638();
        networkHandler = new class_634();
        field_1724 = new class_746(field_1687, name);
        enter(field_1724);
        for (String other : others) {
            arrive(other);
        }
    }

    /** Another player NAME enters the local player's world. */
    public void arrive(String name) {
        enter(new class_742(field_1687, name));
    }

    /** The player is added to the world and to the network handler's player list. */
    private void enter(class_742 player) {
        field_1687.addPlayer(player);
        networkHandler.addPlayer(player);
    }

    /** The player leaves the world. */
    public void leave() {
        field_1724 = null;
        field_1687 = null;
        networkHandler = null;
        field_1755 = null;
    }

    public class_634 method_1562() {
        return networkHandler;
    }

    public class_3283 method_1520() {
        return resourcePackManager;
    }

    /** Indexes the files of the enabled packs, so they take the place of the mod's own assets. */
    public void method_1521() {
        resources.clear();
        textures.clear();
        for (Path pack : resourcePackManager.enabledPaths()) {
            try {
                if (Files.isDirectory(pack)) {
                    try (Stream<Path> files = Files.walk(pack)) {
                        for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                            index(pack.relativize(file).toString().replace('\\', '/'), Files.readAllBytes(file));
                        }
                    }
                } else {
                    try (ZipFile zip = new ZipFile(pack.toFile())) {
                        for (ZipEntry entry : Collections.list(zip.entries())) {
                            if (!entry.isDirectory()) index(entry.getName(), zip.getInputStream(entry).readAllBytes());
                        }
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        System.out.println("[resources] reloaded " + resources.size() + " files from " + resourcePackManager.enabledPaths().size() + " enabled packs");
    }

    private void index(String name, byte[] bytes) {
        if (name.startsWith("assets/")) {
            resources.put(name, bytes);
        }
    }

    /** A resource's bytes from the enabled packs or the classpath, or null. */
    public byte[] resource(class_2960 id) {
        String name = "assets/" + id.namespace() + "/" + id.path();
        byte[] bytes = resources.get(name);
        if (bytes != null) return bytes;
        try (InputStream in = class_310.class.getClassLoader().getResourceAsStream(name)) {
            return in == null ? null : in.readAllBytes();
        } catch (IOException e) {
            return null;
        }
    }

    /** A texture image, or null (with one line on stderr, once until the next reload) when it is missing. */
    public BufferedImage texture(class_2960 id) {
        return textures.computeIfAbsent(id, key -> {
            byte[] bytes = resource(key);
            try {
                if (bytes != null) return Optional.of(ImageIO.read(new ByteArrayInputStream(bytes)));
            } catch (IOException | NullPointerException e) {
                // unreadable, reported below as missing
            }
            System.err.println("[texture] missing " + key);
            return Optional.empty();
        }).orElse(null);
    }

    /** The renderer of players, created on first use. */
    public synchronized class_1007 playerRenderer() {
        if (playerRenderer == null) playerRenderer = new class_1007();
        return playerRenderer;
    }

    public class_1144 method_1483() {
        return soundManager;
    }

    public class_918 method_1480() {
        return itemRenderer;
    }

    public class_4599 method_22940() {
        return bufferBuilders;
    }
}
