/*
 * Starts one TestWorld server for the whole class and launches a fresh game per test, driven by
 * text commands. Each run returns what the game printed, and the asserts search that text for
 * screen changes, mixin and key messages, and the render lines of GeckoLib and the game. The
 * helpers turn a menu cell into commands, cut one player's render lines out of the output, read
 * back a saved PNG and count world-change requests in the server's log. The server outlives every
 * test, while try-with-resources closes each game and peer.
 */
package launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jallazo.fingeesmod.TestWorld;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The jobs that need the mixins, through the stand-in game that loads the mod. */
class GameTest {
    private static TestWorld world;

    @BeforeAll
    static void startServer() throws Exception {
        world = TestWorld.startServer();
    }

    @AfterAll
    static void stopServer() {
        world.close();
    }

    /** Opens the menu past the gift popup, clicks the cell at this place of the All tab, and closes the menu. */
    private static String[] wear(int cell) {
        // Key A leaves the gift popup for the menu, and three ticks run after the click before
        // ESCAPE closes it.
        return new String[] {"key G", "tick", "key A", "click " + TestWorld.cellX(cell) + " " + TestWorld.cellY(cell), "tick 3", "key ESCAPE"};
    }

    /** The lines printed while drawing this player, up to the next player. */
    private static String drawing(String printed, String name) {
        // If the player was never drawn, indexOf gives -1 and substring throws, which fails the
        // test.
        String from = printed.substring(printed.indexOf("[launcher] rendering " + name + "\n"));
        // Searching from 20 skips the marker that opens the found line itself, so the cut ends at
        // the next launcher line, such as the next player's rendering or the saved message.
        int end = from.indexOf("[launcher]", 20);
        return end < 0 ? from : from.substring(0, end);
    }

    /** The PNG that a render command saved. */
    private static BufferedImage saved(String printed) throws IOException {
        // This takes the first saved line, so pass it the output of a run with a single render.
        String path = printed.substring(printed.indexOf("[launcher] saved ") + "[launcher] saved ".length());
        return ImageIO.read(new File(path.substring(0, path.indexOf('\n'))));
    }

    private static int worldChangesFrom(String name) {
        // Counts matches by splitting the server's log; a limit of -1 keeps trailing empty parts,
        // so two matches give three parts even when one sits at the very end.
        return TestWorld.printed().split("\\[server] world_change from " + TestWorld.uuidOf(name), -1).length - 1;
    }

    @Test
    void loadingAppliesTheMixinsAndRegistersTheLayerKeyAndTickHandler() throws Exception {
        try (TestWorld.Launched game = world.launch()) {
            String started = game.run("join Loader", "tick 10");
            // The class_634 line is expected in this first run's output, while the other lines are
            // searched in all output.
            assertTrue(started.contains("[launcher] mixins applied to net.minecraft.class_634"), started);
            String printed = game.printed();
            assertTrue(printed.contains("[launcher] mixins applied to net.minecraft.class_310"));
            assertTrue(printed.contains("[launcher] mixins applied to net.minecraft.class_922"));
            assertTrue(printed.contains("[launcher] player renderer features: [HatGeoLayer]"));
            assertTrue(printed.contains("[launcher] key binding key.fingeesmod.cosmetic_menu (key.keyboard.g) in category.fingeesmod.cosmetics"));
            assertTrue(printed.contains("[chat] <jallazo> hi im in your computer press [G] for jallazo fashion"));
        }
    }

    @Test
    void theKeyOpensTheMenuOnlyWithAPlayerAndNoScreen() throws Exception {
        try (TestWorld.Launched game = world.launch()) {
            // The game prints a screen line only when the screen changes, so its absence means G
            // opened nothing.
            assertFalse(game.run("key G", "tick").contains("screen:"));
            game.run("join Keys", "tick 5");
            assertTrue(game.run("key G", "tick").contains("[launcher] screen: UnlockPopupScreen"));
            assertTrue(game.run("key A").contains("[launcher] screen: CosmeticSelectionScreen"));
            // With a screen open, Game hands the key to the screen, so G opens nothing new.
            assertFalse(game.run("key G", "tick").contains("screen:"));
            assertTrue(game.run("key ESCAPE").contains("[launcher] screen: none"));
            game.run("leave", "tick");
            assertFalse(game.run("key G", "tick").contains("screen:"));
        }
    }

    @Test
    void theGiftPopupShowsOnceAndItsButtonGoesToTheMenu() throws Exception {
        try (TestWorld.Launched game = world.launch()) {
            game.run("join Gifted", "tick 5");
            assertTrue(game.run("key G", "tick").contains("[launcher] screen: UnlockPopupScreen"));
            assertTrue(game.run("click 427 424").contains("[launcher] screen: CosmeticSelectionScreen"));
            game.run("key ESCAPE");
            // Once the popup has been passed, G opens the menu directly.
            assertTrue(game.run("key G", "tick").contains("[launcher] screen: CosmeticSelectionScreen"));
        }
    }

    @Test
    void aRespawnKeepsOnlyTheOwnCosmeticAndAnnouncesTheWorldOnce() throws Exception {
        try (TestWorld.Peer alex = world.peer("Remote"); TestWorld.Peer late = world.peer("Late"); TestWorld.Launched game = world.launch()) {
            alex.wear("1");
            late.wear("7");
            game.run("join Respawner Remote", "tick 10");
            game.run(wear(1));
            game.run("tick 3");
            // One tick after the respawn the own hat is still drawn but the peer Remote's is not,
            // so the respawn drops only other players' cosmetics.
            String before = game.run("respawn", "tick", "render before.png");
            assertTrue(drawing(before, "Respawner").contains("models/8.geo.json"), before);
            assertFalse(drawing(before, "Remote").contains("[geckolib]"), before);

            // Fifteen ticks later Remote's hat is back and exactly one world_change has reached
            // the server.
            String after = game.run("tick 15", "render after.png");
            assertTrue(drawing(after, "Remote").contains("models/1.geo.json"), after);
            assertEquals(1, worldChangesFrom("Respawner"));

            // Players arriving 4 and 9 ticks after a respawn hold it back until 8 quiet ticks have passed.
            game.run("respawn", "tick 4", "arrive Late", "tick 5", "arrive Later", "tick 7");
            // The second arrival comes 9 ticks after the respawn and 7 more pass, leaving one tick
            // short of 8 quiet ticks, so there is no request yet.
            assertEquals(1, worldChangesFrom("Respawner"));
            game.run("tick");
            // The next tick completes the quiet period, but the server's log line may come after
            // run returns, so the count is polled for up to 100 × 20 ms, 2 seconds.
            for (int i = 0; i < 100 && worldChangesFrom("Respawner") < 2; i++) Thread.sleep(20);
            assertEquals(2, worldChangesFrom("Respawner"));
            String arrived = game.run("tick 3", "render arrived.png");
            assertTrue(drawing(arrived, "Late").contains("models/7.geo.json"), arrived);

            // After leaving and joining again, 70 ticks past a respawn still send no request,
            // while 15 more do.
            game.run("leave", "join Respawner", "tick 5", "respawn", "tick 70");
            assertEquals(2, worldChangesFrom("Respawner"));
            game.run("tick 15");
            assertEquals(3, worldChangesFrom("Respawner"));
        }
    }

    @Test
    void aHatIsDrawnWithTheRuntimePacksModelAndTextureOrTheSkin() throws Exception {
        try (TestWorld.Peer other = world.peer("Masked"); TestWorld.Launched game = world.launch()) {
            other.wear("5");
            game.run("join Hatter Masked", "tick 10");
            game.run(wear(1));
            String printed = game.run("tick 3", "render hats.png");
            // The first cell of the menu gives hat 8, drawn with its own texture and animations
            // and playing idle.
            assertTrue(drawing(printed, "Hatter").contains("[geckolib] GeoEntityArmorRenderer model=fingeesmodruntime:geckolib/models/8.geo.json texture=fingeesmodruntime:textures/8.png"
                    + " animations=fingeesmodruntime:geckolib/animations/8.animations.json playing=[animation.model.idle] bones=[armorHead, hat]"), printed);
            // The peer's hat 5 takes the default wide player skin as its texture.
            assertTrue(drawing(printed, "Masked").contains("model=fingeesmodruntime:geckolib/models/5.geo.json texture=minecraft:textures/entity/player/wide/steve.png"), printed);
        }
    }

    @Test
    void aDisguisedPlayerIsDrawnAsTheMorphWithItsAnimationsItemsTintAndLayer() throws Exception {
        try (TestWorld.Launched game = world.launch()) {
            game.run("join Morpher", "tick 10");
            game.run(wear(5));
            String still = drawing(game.run("tick 3", "render still.png"), "Morpher");
            // A disguise replaces the player model: no vanilla model lines and no armor renderer,
            // but morph 3 and, as its layer, morph 4.
            assertFalse(still.contains("[model]"), still);
            assertFalse(still.contains("GeoEntityArmorRenderer"), still);
            assertTrue(still.contains("MorphRenderer model=fingeesmodruntime:geckolib/models/3.geo.json texture=fingeesmodruntime:textures/3.png"), still);
            assertTrue(still.contains("playing=[animation.model.idle] bones=[root, body, head, left_item, right_item] color=FFFFFFFF"), still);
            assertTrue(still.contains("MorphRenderer model=fingeesmodruntime:geckolib/models/4.geo.json"), still);

            // act mine holds the attack key for a swing, which switches to the attack animation;
            // six ticks later it is idle again.
            String mining = drawing(game.run("act Morpher mine", "render mining.png"), "Morpher");
            assertTrue(mining.contains("playing=[animation.model.attack] bones="), mining);
            assertTrue(drawing(game.run("tick 6", "render mined.png"), "Morpher").contains("playing=[animation.model.idle] bones="));

            String moving = drawing(game.run("act Morpher move", "act Morpher swing", "act Morpher hurt", "act Morpher hold sword", "render moving.png"), "Morpher");
            // The head values are the 15° pitch and 30° turn set by act move, in radians with the
            // sign flipped; hurt changes the color from FFFFFFFF to FFFF3333.
            assertTrue(moving.contains("playing=[animation.model.move, animation.model.attack] bones=[root, body, head(-0.26,-0.52), left_item, right_item] color=FFFF3333"), moving);
            assertTrue(moving.contains("[item] sword drawn in field_4320"), moving);

            String banner = drawing(game.run("act Morpher hold banner", "render banner.png"), "Morpher");
            // A held banner is expected to draw no item at all.
            assertFalse(banner.contains("[item]"), banner);
        }
    }

    @Test
    void theMenuAndThePopupsDrawEachCosmeticsPreview() throws Exception {
        try (TestWorld.Launched game = world.launch()) {
            game.run("join Rich", "tick 10");
            String gift = game.run("key G", "tick", "render gift.png");
            // The gift popup previews morph 3 together with its layer 4.
            assertTrue(gift.contains("MorphRenderer model=fingeesmodruntime:geckolib/models/3.geo.json"), gift);
            assertTrue(gift.contains("MorphRenderer model=fingeesmodruntime:geckolib/models/4.geo.json"), gift);

            String menu = game.run("key A", "render menu.png");
            // The popup's background is painted once, as the menu's, not again over its image and text.
            assertEquals(saved(menu).getRGB(0, 0), saved(gift).getRGB(0, 0));
            // Each of these hats in the All tab draws its preview with the armor renderer.
            for (String hat : new String[] {"9", "8", "7", "5", "2", "1"}) {
                assertTrue(menu.contains("GeoEntityArmorRenderer model=fingeesmodruntime:geckolib/models/" + hat + ".geo.json"), menu);
            }
            // Fox Scarf in its cell, and again as the Fox's associated layer
            assertEquals(2, menu.split("MorphRenderer model=fingeesmodruntime:geckolib/models/4.geo.json", -1).length - 1, menu);

            String purchase = game.run("click 475 150", "render purchase.png");
            assertTrue(purchase.contains("[launcher] screen: PurchaseConfirmationScreen"), purchase);
            // The purchase screen previews hat 9, searched only after the screen change.
            assertTrue(purchase.substring(purchase.indexOf("screen: Purchase")).contains("GeoEntityArmorRenderer model=fingeesmodruntime:geckolib/models/9.geo.json"), purchase);
            // No texture lookup may fail anywhere in this game's output.
            assertFalse(game.printed().contains("[texture] missing"), game.printed());
        }
    }
}
