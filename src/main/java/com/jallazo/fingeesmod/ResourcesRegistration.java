/*
 * Builds a resource pack at run time from the cosmetic list: the working folder under the config
 * directory is wiped and recreated, each cosmetic's texture, geometry and animation files are
 * downloaded in parallel into its assets tree, a pack.mcmeta is written, and the folder is zipped
 * into the game's resourcepacks directory. registerPack then turns that zip into a pack profile,
 * enables it by id and reloads resources, so fetchAllFromApi must have finished first. A failed
 * download is logged and skipped, leaving that file out of the pack while the rest still ship.
 */
package com.jallazo.fingeesmod;

import com.jallazo.fingeesmod.data.api.CosmeticApiManager;
import com.jallazo.fingeesmod.data.api.models.Cosmetic;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_3258;
import net.minecraft.class_3264;
import net.minecraft.class_3283;
import net.minecraft.class_3288;
import net.minecraft.class_5352;
import net.minecraft.class_9224;
import net.minecraft.class_9225;

public class ResourcesRegistration {

    private static final String PACK_NAME = "fingeesmodruntime";
    /**
     * Scratch tree that is deleted and rebuilt on each fetch; only the zip made from it is
     * registered.
     */
    private static final Path TEMP_PACK_DIR = FabricLoader.getInstance().getConfigDir().resolve("fingeesmod-pack");
    private static final Path RESOURCEPACKS_DIR = FabricLoader.getInstance().getGameDir().resolve("resourcepacks");
    /**
     * Rewritten on each fetch, since Files.newOutputStream truncates an existing file.
     */
    private static final Path ZIP_PATH = RESOURCEPACKS_DIR.resolve(PACK_NAME + ".zip");
    private static final class_2561 PACK_TITLE = class_2561.method_43470("Jallazo Mod Runtime");

    public static void fetchAllFromApi() throws IOException {

        // Wiping first drops files of cosmetics no longer returned by the API, which would
        // otherwise be zipped again.
        if (Files.exists(TEMP_PACK_DIR)) {
            deleteRecursively();
        }
        Files.createDirectories(TEMP_PACK_DIR);

        List<Cosmetic> cosmetics = CosmeticApiManager.getInstance().loadAllCosmetics();


        // The namespace folder matches PACK_NAME, so files land at
        // assets/fingeesmodruntime/textures/<id>.png, geckolib/models/<id>.geo.json and
        // geckolib/animations/<id>.animations.json.
        Path assetsRoot = TEMP_PACK_DIR.resolve("assets").resolve("fingeesmodruntime");
        Path textures = assetsRoot.resolve("textures");
        Path models = assetsRoot.resolve("geckolib").resolve("models");
        Path anims = assetsRoot.resolve("geckolib").resolve("animations");

        // Track total items and completed items
        int totalCosmetics = cosmetics.size();
        int totalAssets = totalCosmetics * 3; // texture, model, animation for each

        // Create thread pool with reasonable limits (at least one thread)
        int maxConcurrentDownloads = Math.max(1, Math.min(totalAssets, 20));
        // The pool is sized at three tasks per cosmetic, capped at 20 and floored at 1: 4
        // cosmetics give 12 threads, 10 give 20, and an empty list still gives 1, since a fixed
        // pool of zero threads is rejected.
        ExecutorService downloadExecutor = Executors.newFixedThreadPool(maxConcurrentDownloads);

        List<CompletableFuture<Void>> allDownloadFutures = new ArrayList<>();
        AtomicInteger completedAssets = new AtomicInteger(0);

        for (Cosmetic cosmetic : cosmetics) {

            // Download texture
            CompletableFuture<Void> textureFuture = CompletableFuture.runAsync(() -> {
                try {
                    byte[] data = CosmeticApiManager.getInstance().download(cosmetic.getTextureUrl());
                    // Directories are made per download rather than up front, so a kind with no
                    // successful download leaves no folder; createDirectories accepts an existing
                    // directory, so parallel tasks can call it.
                    Files.createDirectories(textures);
                    Files.write(resolveInside(textures, cosmetic.getId() + ".png"), data);
                } catch (Exception ex) {
                    // The exception is swallowed here, so the future still completes normally and
                    // the outer wait is not failed by a single bad asset.
                    System.err.println("Failed texture for " + cosmetic.getId() + ": " + ex.getMessage());
                }
            }, downloadExecutor);

            // Download model
            CompletableFuture<Void> modelFuture = CompletableFuture.runAsync(() -> {
                try {
                    byte[] data = CosmeticApiManager.getInstance().download(cosmetic.getGeometryUrl());
                    Files.createDirectories(models);
                    Files.write(resolveInside(models, cosmetic.getId() + ".geo.json"), data);
                } catch (Exception ex) {
                    System.err.println("Failed model for " + cosmetic.getId() + ": " + ex.getMessage());
                }
            }, downloadExecutor);

            // Download animations
            CompletableFuture<Void> animationFuture = CompletableFuture.runAsync(() -> {
                try {
                    byte[] data = CosmeticApiManager.getInstance().download(cosmetic.getAnimationUrl());
                    Files.createDirectories(anims);
                    Files.write(resolveInside(anims, cosmetic.getId() + ".animations.json"), data);
                } catch (Exception ex) {
                    System.err.println("Failed animations for " + cosmetic.getId() + ": " + ex.getMessage());
                }
            }, downloadExecutor);

            // Track completion for progress
            textureFuture = textureFuture.thenRun(() -> completedAssets.incrementAndGet());
            // Each counter step runs after its download task ends, whether the download succeeded
            // or only logged a failure.
            modelFuture = modelFuture.thenRun(() -> completedAssets.incrementAndGet());
            animationFuture = animationFuture.thenRun(() -> completedAssets.incrementAndGet());

            allDownloadFutures.add(textureFuture);
            allDownloadFutures.add(modelFuture);
            allDownloadFutures.add(animationFuture);
        }

        // Wait for all downloads to complete
        try {
            CompletableFuture<Void> allDownloads = CompletableFuture.allOf(
                allDownloadFutures.toArray(new CompletableFuture[0])
            );

            // Blocks the calling thread, the client tick thread when called from the mod's client
            // initializer, until every download task has finished.
            allDownloads.get(); // Block until complete

        } catch (Exception e) {
            System.err.println("Some downloads failed: " + e.getMessage());
            e.printStackTrace();
        } finally {
            // Shutdown in finally lets the pool threads exit even if the wait was interrupted.
            downloadExecutor.shutdown();
        }


        // write pack.mcmeta
        String meta = """
                {
                  "pack":{
                    "pack_format":55,
                    "description":"Dynamic GeckoLib Cosmetics"
                  }
                }""";
        Files.writeString(TEMP_PACK_DIR.resolve("pack.mcmeta"), meta);
        
        // Zip it -> resourcepacks/<name>.zip
        Files.createDirectories(RESOURCEPACKS_DIR);
        zipDirectory();
    }

    public static void registerPack() {
        registerResourcePack(ZIP_PATH);
    }


    // ------------------ Utility IO -------------------------------------------------------------

    private static Path resolveInside(Path dir, String fileName) throws IOException {
        // resolveInside keeps a cosmetic id from steering writes outside its folder: an id of
        // "../x" normalizes to a sibling of the folder, fails startsWith and throws, which the
        // download task logs.
        Path base = dir.toAbsolutePath().normalize();
        Path target = base.resolve(fileName).normalize();
        if (!target.startsWith(base) || target.equals(base)) {
            throw new IOException("Invalid file name: " + fileName);
        }
        return target;
    }

    private static void deleteRecursively() throws IOException {
        try (Stream<Path> paths = Files.walk(TEMP_PACK_DIR)) {
            // Reverse order lists children before their parents, so each directory is already
            // empty when deleted; the boolean from File::delete is ignored.
            paths.sorted(Comparator.reverseOrder())
                    .map(Path::toFile)
                    .forEach(File::delete);
        }
    }

    private static void zipDirectory() throws IOException {
        try (ZipOutputStream zs = new ZipOutputStream(Files.newOutputStream(ZIP_PATH));
             Stream<Path> paths = Files.walk(TEMP_PACK_DIR)) {
            paths.filter(p -> !Files.isDirectory(p))
                    .forEach(p -> {
                        // Entry names are relative to the pack root and use forward slashes, so
                        // pack.mcmeta sits at the zip root and backslash separators from Windows
                        // never reach the entry names.
                        ZipEntry entry = new ZipEntry(TEMP_PACK_DIR
                                .relativize(p)
                                .toString()
                                .replace("\\", "/"));
                        try {
                            zs.putNextEntry(entry);
                            Files.copy(p, zs);
                            zs.closeEntry();
                        } catch (IOException e) {
                            // forEach cannot throw a checked exception, so the IOException is
                            // wrapped and propagates out of zipDirectory unchecked.
                            throw new UncheckedIOException(e);
                        }
                    });
        }
    }

    // ------------------ Register resourcepack --------------------------------------------------


    public static void registerResourcePack(Path zipPath) {
        // Create the pack info using the class_9224 constructor

        class_9224 locationInfo = new class_9224(
            PACK_NAME,
            PACK_TITLE,
            class_5352.field_25347,
            Optional.empty()
        );

        // Creating a new pack factory from ZIP
        
        class_3258.class_8615 supplier = new class_3258.class_8615(zipPath.toFile());

        // Selection config: required, top position, not fixed

        class_9225 selectionConfig = new class_9225(true, class_3288.class_3289.field_14280, false);

        // Create the pack profile from the ZIP path using Minecraft's helper
        class_3288 pack = class_3288.method_45275(
                locationInfo,
                supplier,
                class_3264.field_14188,
                selectionConfig
        );
        

        // A null profile means the zip could not be read as a pack; this throws, while a pack that
        // is read but not enabled is only logged.
        if (pack != null) {
            class_310 client = class_310.method_1551();
            class_3283 repo = client.method_1520();
            
            // Reload the repository to pick up new packs
            repo.method_14445();
            
            // Enable the runtime pack by its file id
            boolean addedPack = repo.method_49427("file/" + PACK_NAME + ".zip");
            
            // The pack is enabled?
            if (addedPack) {
                // Reload assets
                client.method_1521();
            } else {
                System.err.println("Failed to add pack " + PACK_NAME + " after reloading repository");
                // Lists the ids the repository does know, to compare against the one that failed.
                System.err.println("Available packs: " + repo.method_29206());
            }
        } else {
            System.err.println("Failed to load resource pack metadata from " + zipPath);
            throw new IllegalStateException("Failed to load resource pack metadata from " + zipPath);
        }
    }
}
