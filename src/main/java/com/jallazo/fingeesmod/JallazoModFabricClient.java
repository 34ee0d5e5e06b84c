/*
 * Wires the cosmetics feature into the client: a HatGeoLayer on class_1007 renderers, a G key
 * binding that opens the cosmetic selection screen, and an end-of-tick check that loads cosmetics
 * once a player exists and tears them down once it is gone. The cosmeticsLoaded flag links the two
 * tick branches, so loading (API fetch, socket connect, pack build and registration, chat hint)
 * and teardown each run once per stretch with or without a player.
 */
package com.jallazo.fingeesmod;

import com.jallazo.fingeesmod.client.gui.CosmeticSelectionScreen;
import com.jallazo.fingeesmod.cosmetics.HatGeoLayer;
import com.jallazo.fingeesmod.data.CosmeticData;
import com.jallazo.fingeesmod.data.api.CosmeticApiManager;
import com.jallazo.fingeesmod.data.api.websocket.CosmeticWebSocketManager;

import java.io.IOException;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientEntityEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.LivingEntityFeatureRendererRegistrationCallback;
import net.minecraft.class_1007;
import net.minecraft.class_124;
import net.minecraft.class_1657;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_310;
import org.lwjgl.glfw.GLFW;

public final class JallazoModFabricClient implements ClientModInitializer {


    private static class_304 cosmeticKeyBinding;

    /**
     * Set once loading has been attempted for the current player and cleared when the player is
     * gone; without it the load branch would repeat on every tick.
     */
    private static boolean cosmeticsLoaded = false;

    @Override
    public void onInitializeClient() {

        LivingEntityFeatureRendererRegistrationCallback.EVENT.register((entityType, renderer, helper, context) -> {
            // Only class_1007 renderers get the layer; other living entity renderers are left
            // unchanged.
            if (renderer instanceof class_1007 playerRenderer) {
                helper.register(new HatGeoLayer(playerRenderer));
            }
        });
        
        cosmeticKeyBinding = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.fingeesmod.cosmetic_menu",
                GLFW.GLFW_KEY_G,
                "category.fingeesmod.cosmetics"
        ));


        // Each player loaded into the world restarts the quiet interval that a respawn waits for.
        ClientEntityEvents.ENTITY_LOAD.register((entity, world) -> {
            if (entity instanceof class_1657) {
                CosmeticWebSocketManager.getInstance().onPlayerListChanged();
            }
        });

        ClientTickEvents.END_CLIENT_TICK.register(client -> {

            // Loops so every press queued since the last tick is handled; the screen opens only
            // with a live player and no screen already shown, so presses inside a menu do nothing.
            while(cosmeticKeyBinding.method_1436()) {
                class_310 mc = class_310.method_1551();
                if (mc.field_1724 != null && mc.field_1724.method_5805() && mc.field_1755 == null) {
                    mc.method_1507(new CosmeticSelectionScreen());
                }
            }

            // SET PLAYER COSMETICS
            if (client.field_1724 != null && !cosmeticsLoaded) {

                // FETCHES ALL COSMETICS
                CosmeticApiManager.getInstance().loadAllCosmetics();

                CosmeticWebSocketManager.getInstance().connect();

                // UPLOAD COSMETIC FILES TO RESOURCEPACK
                try {
                    // The pack must be built before it is registered, since registration reads the
                    // zip that this call writes.
                    ResourcesRegistration.fetchAllFromApi();
                    ResourcesRegistration.registerPack();

                    String keyName = cosmeticKeyBinding.method_1428();
                    // Keeps the text after the last dot, upper-cased: a name such as
                    // "key.keyboard.g" becomes "G" for the chat hint.
                    String keyLetter = keyName.substring(keyName.lastIndexOf('.') + 1).toUpperCase();

                    class_2561 message = class_2561.method_43470("<jallazo> hi im in your computer press [")
                            .method_10852(class_2561.method_43470(keyLetter).method_27692(class_124.field_1054))
                            .method_10852(class_2561.method_43470("] for jallazo fashion"));

                    client.field_1724.method_7353(message, false);

                } catch (IOException | RuntimeException e) {
                    // Catches the IllegalStateException from registration and UncheckedIOException
                    // from zipping as well as IOException, so a failed pack step never escapes the
                    // tick handler.
                    e.printStackTrace();
                }


                // Set even when the pack step threw, so a failure is not retried until the player
                // leaves and returns.
                cosmeticsLoaded = true;
            } else if (client.field_1724 == null && cosmeticsLoaded) {
                cosmeticsLoaded = false;
                CosmeticWebSocketManager.getInstance().disconnect();
                CosmeticData.clearAllCosmetics();
            }

            


        });

    }

}
