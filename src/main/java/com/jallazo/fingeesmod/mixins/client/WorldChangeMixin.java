/*
 * Hooks the end of the client's respawn packet handler and forwards it to the cosmetic WebSocket
 * manager's onRespawn.
 */
package com.jallazo.fingeesmod.mixins.client;

import com.jallazo.fingeesmod.data.api.websocket.CosmeticWebSocketManager;

import net.minecraft.class_2724;
import net.minecraft.class_634;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_634.class)
public class WorldChangeMixin {
    /**
     * RETURN fires at the handler's exits, after the respawn packet has been applied.
     */
    @Inject(method = "handleRespawn", at = @At("RETURN"))
    private void afterRespawn(class_2724 pkt, CallbackInfo ci) {
        CosmeticWebSocketManager.getInstance().onRespawn();
    }
}
