/*
 * Classes under the listed prefixes are read as resources through the parent, defined at most once
 * per name under its loading lock, and announced on stdout when the transformer changes their
 * bytes.
 */
package launcher;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

/**
 * Child-first class loader for the game, the stand-ins and the mod: it defines them itself, their
 * bytes passed through the Mixin transformer. Everything else comes from the parent. Mixin classes
 * are never loaded as classes.
 */
final class GameClassLoader extends ClassLoader {
    private static final String[] GAME_PREFIXES = {"net.minecraft.", "net.fabricmc.api.", "net.fabricmc.loader.api.",
            "net.fabricmc.fabric.", "com.mojang.", "software.bernie.", "com.jallazo.", "launcher.Game"};

    private final IMixinTransformer transformer;
    private final String mixinPackage;

    GameClassLoader(ClassLoader parent, IMixinTransformer transformer, String mixinPackage) {
        super(parent);
        this.transformer = transformer;
        this.mixinPackage = mixinPackage + ".";
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        if (Arrays.stream(GAME_PREFIXES).noneMatch(name::startsWith)) {
            return super.loadClass(name, resolve);
        }
        if (name.startsWith(mixinPackage)) {
            throw new ClassNotFoundException("Mixin classes are not loaded as classes: " + name);
        }
        synchronized (getClassLoadingLock(name)) {
            Class<?> loaded = findLoadedClass(name);
            if (loaded == null) {
                byte[] original;
                try (InputStream in = getParent().getResourceAsStream(name.replace('.', '/') + ".class")) {
                    if (in == null) throw new ClassNotFoundException(name);
                    original = in.readAllBytes();
                } catch (IOException e) {
                    throw new ClassNotFoundException(name, e);
                }
                byte[] bytes = transformer.transformClassBytes(name, name, original);
                if (!Arrays.equals(original, bytes)) {
                    System.out.println("[launcher] mixins applied to " + name);
                }
                loaded = defineClass(name, bytes, 0, bytes.length);
            }
            if (resolve) resolveClass(loaded);
            return loaded;
        }
    }
}
