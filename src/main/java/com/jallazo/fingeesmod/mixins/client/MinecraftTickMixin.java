/*
 * Injects a call into the end of the client's tick method so the cosmetic WebSocket manager gets a
 * hook once per tick.
 */
package com.jallazo.fingeesmod.mixins.client;

import com.jallazo.fingeesmod.data.api.websocket.CosmeticWebSocketManager;

import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Mixin to hook into Minecraft's tick loop.
 * Calls CosmeticWebSocketManager#onClientTick() once per client tick.
 */
@Mixin(class_310.class)
public abstract class MinecraftTickMixin {
    /**
     * TAIL places the call after the rest of the tick body has run, so the manager sees the state
     * that tick produced.
     */
    @Inject(method = "tick", at = @At("TAIL"))
    private void afterClientTick(CallbackInfo ci) {
        CosmeticWebSocketManager.getInstance().onClientTick();
    }
}
