package launcher;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1007;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_2724;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_4587;
import net.minecraft.class_742;

/**
 * The stand-in game's part, loaded through the game class loader: it calls the client
 * entrypoints, creates the player renderer, then runs one command a line until quit.
 */
public final class Game {
    private static final Map<String, Integer> KEYS = Map.of("ESCAPE", 256, "ENTER", 257, "TAB", 258, "BACKSPACE", 259, "SPACE", 32);

    private final class_310 client = class_310.method_1551();
    private int mouseX;
    private int mouseY;

    public static void run(List<String> entrypoints, BufferedReader in) throws Exception {
        for (String entrypoint : entrypoints) {
            ((ClientModInitializer) Class.forName(entrypoint, true, Game.class.getClassLoader()).getDeclaredConstructor().newInstance()).onInitializeClient();
        }
        class_1007 renderer = class_310.method_1551().playerRenderer();
        System.out.println("[launcher] player renderer features: " + renderer.features().stream().map(f -> f.getClass().getSimpleName()).toList());
        for (class_304 binding : class_304.registered()) {
            System.out.println("[launcher] key binding " + binding.getTranslationKey() + " (" + binding.method_1428() + ") in " + binding.getCategory());
        }
        new Game().loop(in);
    }

    private void loop(BufferedReader in) throws IOException {
        System.out.println("[launcher] ready");
        String line;
        while ((line = in.readLine()) != null) {
            String[] words = line.trim().split("\\s+");
            if (words[0].isEmpty()) continue;
            if (words[0].equals("quit")) return;
            class_437 before = client.field_1755;
            try {
                command(words);
            } catch (RuntimeException | IOException | InterruptedException e) {
                System.out.println("[launcher] " + line + " failed: " + e);
            }
            if (client.field_1755 != before) {
                System.out.println("[launcher] screen: " + (client.field_1755 == null ? "none" : client.field_1755.getClass().getSimpleName()));
            }
            System.out.println("[launcher] done: " + line.trim());
        }
    }

    private void command(String[] w) throws IOException, InterruptedException {
        class_437 screen = client.field_1755;
        switch (w[0]) {
            case "join" -> client.join(w[1], Arrays.copyOfRange(w, 2, w.length));
            case "tick" -> {
                // Each tick is followed by a fixed 50 ms sleep, where Minecraft paces ticks by
                // elapsed time, so "tick 15" takes about 750 ms of wall time.
                for (int i = 0; i < (w.length > 1 ? Integer.parseInt(w[1]) : 1); i++) {
                    client.method_1574();
                    Thread.sleep(50);
                }
            }
            case "key" -> {
                String name = w[1].toUpperCase(Locale.ROOT);
                Integer code = name.length() == 1 ? Integer.valueOf(name.charAt(0)) : KEYS.get(name);
                if (code == null) throw new IllegalArgumentException("unknown key " + w[1]);
                if (screen != null) {
                    screen.method_25404(code, 0, 0);
                } else {
                    // With no screen open, the press and the release are sent together in one
                    // command, unlike real input where they arrive apart.
                    class_304.onKey(code, true);
                    class_304.onKey(code, false);
                }
            }
            case "type" -> String.join(" ", Arrays.copyOfRange(w, 1, w.length)).chars().forEach(c -> screen.method_25400((char) c, 0));
            case "click" -> {
                mouse(w[1], w[2]);
                screen.method_25402(mouseX, mouseY, 0);
                if (client.field_1755 == screen) screen.method_25406(mouseX, mouseY, 0);
            }
            case "drag" -> {
                mouse(w[1], w[2]);
                screen.method_25402(mouseX, mouseY, 0);
                int fromX = mouseX;
                int fromY = mouseY;
                mouse(w[3], w[4]);
                // A drag is a single event covering the whole distance, where Minecraft's mouse
                // handler sends many as the pointer moves.
                screen.method_25403(mouseX, mouseY, 0, mouseX - fromX, mouseY - fromY);
                screen.method_25406(mouseX, mouseY, 0);
            }
            case "scroll" -> {
                mouse(w[1], w[2]);
                screen.method_25401(mouseX, mouseY, 0, Double.parseDouble(w[3]));
            }
            case "act" -> act(player(w[1]), w[2], w.length > 3 ? w[3] : null);
            case "render" -> render(FabricLoader.getInstance().getGameDir().resolve(w[1]).toFile());
            case "arrive" -> client.arrive(w[1]);
            case "respawn" -> client.method_1562().method_11117(new class_2724());
            case "leave" -> client.leave();
            default -> throw new IllegalArgumentException("unknown command");
        }
    }

    private void mouse(String x, String y) {
        mouseX = Integer.parseInt(x);
        mouseY = Integer.parseInt(y);
    }

    private class_742 player(String name) {
        return client.field_1687.method_18456().stream().filter(p -> p.method_7334().getName().equals(name)).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("no player " + name));
    }

    private void act(class_742 player, String action, String argument) {
        switch (action) {
            case "move" -> {
                // Walking forward, looking up and to the side.
                player.velocity = new class_243(0.2, 0, 0);
                player.field_42108.speed = 0.5F;
                player.field_6250 = 1.0F;
                player.field_6241 = player.field_6283 + 30.0F;
                player.method_36457(15.0F);
            }
            case "swing" -> {
                player.field_6252 = true;
                player.field_6279 = 0;
                if (player == client.field_1724) client.field_1690.field_1886.setPressed(true);
            }
            case "mine" -> {
                // The local player breaks the block under the crosshair for one swing, which holds the attack key.
                if (player != client.field_1724) throw new IllegalArgumentException("only the local player mines");
                client.field_1761.breakingBlock = true;
                client.field_1765 = new class_239(class_239.class_240.field_1332);
                act(player, "swing", null);
            }
            case "hurt" -> player.field_6235 = 10;
            case "hold" -> {
                class_1792 item = class_1802.byId(argument);
                if (item == null) throw new IllegalArgumentException("no item " + argument);
                player.mainHand = new class_1799(item);
            }
            default -> throw new IllegalArgumentException("unknown action " + action);
        }
    }

    /** Draws the world's players, then the open screen, and saves the screen as a PNG in the game dir. */
    private void render(File file) throws IOException {
        class_332 context = new class_332(class_310.GUI_WIDTH, class_310.GUI_HEIGHT);
        if (client.field_1687 != null) {
            class_1007 renderer = client.playerRenderer();
            for (class_742 player : client.field_1687.method_18456()) {
                System.out.println("[launcher] rendering " + player.method_7334().getName());
                renderer.method_4054(renderer.createState(player, 1.0F), new class_4587(), client.method_22940().method_23000(), 0xF000F0);
            }
        }
        if (client.field_1755 != null) {
            client.field_1755.method_25394(context, mouseX, mouseY, 0.0F);
        }
        ImageIO.write(context.image(), "png", file);
        System.out.println("[launcher] saved " + file);
    }
}
