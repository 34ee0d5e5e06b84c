package launcher;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;

/**
 * The stand-in game's start, doing Fabric Loader's part: it reads fabric.mod.json, sets up Mixin
 * with the mod's mixins config, and hands over to Game through a class loader that applies the
 * mixins. Usage: launcher.Main [--gameDir DIR] (default target/run); commands on standard input.
 */
public final class Main {
    public static void main(String[] args) throws Exception {
        Path gameDir = Path.of(args.length == 2 && args[0].equals("--gameDir") ? args[1] : "target/run").toAbsolutePath();
        System.setProperty("fabric.gameDir", gameDir.toString());

        JsonObject mod = readJson("fabric.mod.json");
        List<String> entrypoints = new ArrayList<>();
        // Only the mod's client entrypoints run here, whereas Fabric Loader on a client also runs
        // the main entrypoints first.
        mod.getAsJsonObject("entrypoints").getAsJsonArray("client").forEach(e -> entrypoints.add(e.getAsString()));
        List<String> mixinConfigs = new ArrayList<>();
        // Each mixins entry must be a plain string here; Fabric Loader also accepts an object that
        // names the config.
        mod.getAsJsonArray("mixins").forEach(e -> mixinConfigs.add(e.getAsString()));

        MixinBootstrap.init();
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        mixinConfigs.forEach(Mixins::addConfiguration);
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);

        JsonElement mixinPackage = readJson(mixinConfigs.get(0)).get("package");
        GameClassLoader loader = new GameClassLoader(Main.class.getClassLoader(), MixinService.transformerFactory.createTransformer(), mixinPackage.getAsString());
        MixinService.gameLoader = loader;
        Thread.currentThread().setContextClassLoader(loader);
        loader.loadClass("launcher.Game").getMethod("run", List.class, BufferedReader.class)
                .invoke(null, entrypoints, new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)));
        System.exit(0);
    }

    private static JsonObject readJson(String resource) throws Exception {
        try (InputStream in = Main.class.getClassLoader().getResourceAsStream(resource)) {
            if (in == null) throw new IllegalStateException("Missing " + resource);
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }
}
