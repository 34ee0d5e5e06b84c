package com.jallazo.fingeesmod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jallazo.fingeesmod.data.PlayerData;
import com.jallazo.fingeesmod.data.api.CosmeticApiManager;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;
import java.util.TreeSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2960;
import net.minecraft.class_310;

import org.junit.jupiter.api.Test;

class JallazoModFabricClientTest {
    @Test
    void joiningLoadsTheCosmeticsAndLeavingClearsThem() throws Exception {
        // Closing the world stops the server process even when an assertion fails.
        try (TestWorld world = TestWorld.start()) {
            class_310 client = class_310.method_1551();
            client.join("Steve", "Alex");
            // A non-empty token is the sign that the server has answered the join.
            TestWorld.tickUntil("the join to be answered", () -> !PlayerData.getInstance().getCurrentPlayerToken().isEmpty());

            assertEquals(9, CosmeticApiManager.getInstance().loadAllCosmetics().size());
            assertEquals(100, PlayerData.getInstance().getCurrentPlayerFingernails());
            Set<String> expected = new TreeSet<>(Set.of("pack.mcmeta"));
            // Each of ids 1 to 9 adds a texture, a model and an animation file, so the pack holds
            // 1 + 9 × 3 = 28 entries.
            for (int id = 1; id <= 9; id++) {
                expected.addAll(Set.of("assets/fingeesmodruntime/textures/" + id + ".png",
                        "assets/fingeesmodruntime/geckolib/models/" + id + ".geo.json",
                        "assets/fingeesmodruntime/geckolib/animations/" + id + ".animations.json"));
            }
            Path zip = FabricLoader.getInstance().getGameDir().resolve("resourcepacks/fingeesmodruntime.zip");
            assertEquals(expected, zipEntries(zip));
            assertTrue(client.method_1520().enabledPaths().get(0).endsWith("fingeesmodruntime.zip"));
            assertNotNull(client.resource(class_2960.method_60655("fingeesmodruntime", "geckolib/models/3.geo.json")));
            assertTrue(TestWorld.printed().contains("[chat] <jallazo> hi im in your computer press [G] for jallazo fashion"));

            // The peer joins before Steve leaves, so it is connected when player_left is sent.
            TestWorld.Peer alex = world.peer("Alex", "Steve");
            client.leave();
            client.method_1574();
            alex.awaitEvent("player_left", payload -> payload.getString("playerUuid").equals(TestWorld.uuidOf("Steve")));
            assertEquals("", PlayerData.getInstance().getCurrentPlayerToken());
            TestWorld.leave();

            client.join("Steve");
            TestWorld.tickUntil("the rejoin to be answered", () -> !PlayerData.getInstance().getCurrentPlayerToken().isEmpty());
            // Splitting with limit -1 keeps trailing pieces, so n matches give n + 1 pieces; a
            // count of 2 means one greeting per join.
            assertEquals(2, TestWorld.printed().split("press \\[G]", -1).length - 1);
            assertNull(client.field_1755);

            // A pack that can't be read back fails that join's pack step alone, once, without crashing the client.
            TestWorld.leave();
            Files.delete(zip);
            // A link to /dev/null reads as empty, so the pack cannot be opened as a zip.
            Files.createSymbolicLink(zip, Path.of("/dev/null"));
            try {
                client.join("Steve");
                client.method_1574();
                client.method_1574();
                TestWorld.tickUntil("the third join to be answered", () -> !PlayerData.getInstance().getCurrentPlayerToken().isEmpty());
                // The count stays at 2 because the third join prints no greeting.
                assertEquals(2, TestWorld.printed().split("press \\[G]", -1).length - 1);
            } finally {
                // Removing the link leaves no broken pack behind for later runs.
                Files.delete(zip);
            }
        }
    }

    private static Set<String> zipEntries(Path zip) throws IOException {
        Set<String> names = new TreeSet<>();
        try (ZipFile file = new ZipFile(zip.toFile())) {
            file.stream().map(ZipEntry::getName).forEach(names::add);
        }
        return names;
    }
}
