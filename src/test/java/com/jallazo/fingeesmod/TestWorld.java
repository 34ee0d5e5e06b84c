package com.jallazo.fingeesmod;

import static org.junit.jupiter.api.Assertions.fail;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import io.socket.client.IO;
import io.socket.client.Socket;

import com.jallazo.fingeesmod.client.gui.CosmeticSelectionScreen;
import com.jallazo.fingeesmod.client.gui.UnlockPopupScreen;
import com.jallazo.fingeesmod.data.PlayerData;

import net.minecraft.class_310;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Test helper: starts the cosmetics server stand-in (installing its packages first) on a free
 * loopback port, points the mod at it, loads the mod as the game does, and ticks the client.
 * Everything printed is kept for the tests to read.
 */
public final class TestWorld implements AutoCloseable {
    private static final File SERVER_DIR = new File("stubs/cosmetics-server");
    private static final ByteArrayOutputStream PRINTED = new ByteArrayOutputStream();
    /** The menu grid's left edge and row height (see openMenu). */
    public static final int GRID_LEFT = 415;
    public static final int ROW_HEIGHT = 178;

    public final int port;
    private final Process server;

    private TestWorld(int port, Process server) {
        this.port = port;
        this.server = server;
    }

    /** Call before any mod class is used: the mod reads the server's URLs when it loads. */
    public static TestWorld start() throws IOException, InterruptedException {
        TestWorld world = startServer();
        new JallazoModFabricClient().onInitializeClient();
        return world;
    }

    /** Starts the server alone, for the stand-in game to load the mod. */
    public static TestWorld startServer() throws IOException, InterruptedException {
        if (!new File(SERVER_DIR, "node_modules").isDirectory()
                && new ProcessBuilder("npm", "ci", "--no-audit", "--no-fund").directory(SERVER_DIR).inheritIO().start().waitFor() != 0) {
            fail("npm ci failed in " + SERVER_DIR);
        }
        int port;
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = socket.getLocalPort();
        }
        ProcessBuilder builder = new ProcessBuilder("node", "server.js").directory(SERVER_DIR).redirectErrorStream(true);
        builder.environment().put("PORT", String.valueOf(port));
        Process server = builder.start();
        BufferedReader output = new BufferedReader(new InputStreamReader(server.getInputStream(), StandardCharsets.UTF_8));
        String line = output.readLine();
        if (line == null || !line.contains("listening")) fail("the cosmetics server did not start: " + line);
        Thread drain = new Thread(() -> output.lines().forEach(serverLine -> System.out.println(serverLine)));
        drain.setDaemon(true);
        drain.start();
        System.setProperty("fingeesmod.api", "http://127.0.0.1:" + port + "/api");
        System.setProperty("fingeesmod.socket", "http://127.0.0.1:" + port);
        PrintStream out = System.out;
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public synchronized void write(int b) {
                out.write(b);
                synchronized (PRINTED) {
                    PRINTED.write(b);
                }
            }
        }, true));
        return new TestWorld(port, server);
    }

    /** Everything printed since start. */
    public static String printed() {
        synchronized (PRINTED) {
            return PRINTED.toString(StandardCharsets.UTF_8);
        }
    }

    /** Ticks the client until the condition holds, failing after ten seconds. */
    public static void tickUntil(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            class_310.method_1551().method_1574();
            if (condition.getAsBoolean()) return;
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what);
    }

    /**
     * The player joins a world with the others, the join is answered, and the menu opens through
     * the client, past the daily gift popup. At the client's GUI size of 854x480 the menu's panel
     * starts at x 407, y 30, and its grid at x 415, y 70, with cells 137 apart and rows 178 high.
     */
    public static void openMenu(String name, String... others) throws InterruptedException {
        class_310 client = class_310.method_1551();
        client.join(name, others);
        tickUntil("the join to be answered", () -> !PlayerData.getInstance().getCurrentPlayerToken().isEmpty());
        client.method_1507(new CosmeticSelectionScreen());
        if (client.field_1755 instanceof UnlockPopupScreen popup) {
            popup.method_25404('A', 0, 0);
        }
    }

    public static void click(int x, int y) {
        class_310.method_1551().field_1755.method_25402(x, y, 0);
    }

    /** The centre of the grid cell at this place. */
    public static int cellX(int index) {
        return GRID_LEFT + (index % 3) * 137 + 60;
    }

    public static int cellY(int index) {
        return 70 + (index / 3) * ROW_HEIGHT + 80;
    }

    public static void clickCell(int index) {
        click(cellX(index), cellY(index));
    }

    /** Tab slots: All, Daily Shop, My Stuff, Disguises, Hats. */
    public static void clickTab(int slot) {
        click(407 + slot * 28 + 12, 18);
    }

    /** The player leaves; the next join comes after a loading screen, once the socket has closed. */
    public static void leave() throws InterruptedException {
        class_310.method_1551().leave();
        class_310.method_1551().method_1574();
        Thread.sleep(500);
    }

    /** The offline UUID the game gives a player of this name. */
    public static String uuidOf(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)).toString();
    }

    /** Another player's client, joined to the server with these players nearby. */
    public Peer peer(String name, String... nearbyNames) throws Exception {
        return new Peer(name, nearbyNames);
    }

    public final class Peer implements AutoCloseable {
        public final String uuid;
        private final List<Map.Entry<String, JSONObject>> received = new CopyOnWriteArrayList<>();
        private final Socket socket;

        Peer(String name, String... nearbyNames) throws Exception {
            uuid = uuidOf(name);
            socket = IO.socket("http://127.0.0.1:" + port, IO.Options.builder().setForceNew(true).build());
            for (String event : List.of("player_data_update", "server_players_cosmetics", "player_joined", "player_left", "player_cosmetic_updated", "world_change_cosmetics")) {
                socket.on(event, args -> received.add(Map.entry(event, (JSONObject) args[0])));
            }
            CompletableFuture<Void> connected = new CompletableFuture<>();
            socket.once(Socket.EVENT_CONNECT, args -> connected.complete(null));
            socket.connect();
            connected.get(10, TimeUnit.SECONDS);
            JSONArray nearby = new JSONArray();
            for (String other : nearbyNames) nearby.put(uuidOf(other));
            emit("player_join_server", new JSONObject().put("playerUuid", uuid).put("nearbyUuids", nearby));
            awaitEvent("player_data_update", payload -> true);
        }

        public void emit(String event, JSONObject payload) {
            socket.emit(event, payload);
        }

        /** Puts this cosmetic on, telling these players. */
        public void wear(String cosmeticId, String... nearbyUuids) {
            emit("cosmetic_update", new JSONObject().put("playerUuid", uuid).put("cosmeticId", cosmeticId).put("state", true)
                    .put("nearbyUuids", new JSONArray(nearbyUuids)));
        }

        /** Ticks the client until this player has received the event with a payload that passes the test. */
        public void awaitEvent(String event, Predicate<JSONObject> test) throws InterruptedException {
            tickUntil(event, () -> received.stream().anyMatch(e -> e.getKey().equals(event) && test.test(e.getValue())));
        }

        /** Ticks the client until this player has been told of that player's cosmetic (null: none). */
        public void awaitCosmetic(String event, String playerUuid, String cosmeticId) throws InterruptedException {
            awaitEvent(event, payload -> payload.getString("playerUuid").equals(playerUuid)
                    && String.valueOf(payload.isNull("cosmetic") ? null : payload.getJSONObject("cosmetic").getString("id")).equals(String.valueOf(cosmeticId)));
        }

        @Override
        public void close() {
            socket.disconnect();
        }
    }

    /** Starts the stand-in game with the mod, pointed at this server, in a game dir of its own. */
    public Launched launch() throws IOException {
        Path gameDir = Files.createTempDirectory(Files.createDirectories(Path.of("target")), "game");
        Process game = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-Djava.awt.headless=true",
                "-Dfingeesmod.api=http://127.0.0.1:" + port + "/api", "-Dfingeesmod.socket=http://127.0.0.1:" + port,
                "-cp", System.getProperty("java.class.path"), "launcher.Main", "--gameDir", gameDir.toString())
                .directory(gameDir.toFile()).redirectErrorStream(true).start();
        return new Launched(game);
    }

    /** The stand-in game, taking commands one at a time; what it prints is kept. */
    public static final class Launched implements AutoCloseable {
        private final Process game;
        private final PrintStream commands;
        private final StringBuffer printed = new StringBuffer();
        private int sent;

        Launched(Process game) {
            this.game = game;
            this.commands = new PrintStream(game.getOutputStream(), true, StandardCharsets.UTF_8);
            Thread reader = new Thread(() -> new BufferedReader(new InputStreamReader(game.getInputStream(), StandardCharsets.UTF_8))
                    .lines().forEach(line -> printed.append(line).append('\n')));
            reader.setDaemon(true);
            reader.start();
        }

        /** Runs the commands and returns what they printed. */
        public String run(String... lines) throws InterruptedException {
            int from = printed.length();
            for (String line : lines) {
                commands.println(line);
                sent++;
            }
            for (int i = 0; i < 1500 && done() < sent; i++) {
                Thread.sleep(20);
            }
            if (done() < sent) fail("the game did not run " + List.of(lines) + ":\n" + printed);
            return printed.substring(from);
        }

        private int done() {
            return printed.toString().split("\\[launcher] done: ", -1).length - 1;
        }

        public String printed() {
            return printed.toString();
        }

        @Override
        public void close() throws InterruptedException {
            commands.println("quit");
            if (!game.waitFor(10, TimeUnit.SECONDS)) game.destroyForcibly();
        }
    }

    @Override
    public void close() {
        server.destroy();
    }
}
