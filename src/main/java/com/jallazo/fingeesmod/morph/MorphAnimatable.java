package com.jallazo.fingeesmod.morph;

import com.jallazo.fingeesmod.Utils;

import net.minecraft.class_1657;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_746;

import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animatable.manager.AnimatableManager;
import software.bernie.geckolib.animatable.processing.AnimationController;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;
import software.bernie.geckolib.util.RenderUtil;

/**
 * GeoAnimatable implementation for morph animations
 * Handles player animations for custom models
 */
@SuppressWarnings({"deprecation", "removal"})
public class MorphAnimatable implements GeoAnimatable {
    
    /**
     * Instance cache for managing animation controllers
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    
    /**
     * UUID of the player this animatable represents
     */
    private final String playerUuid;
    
    // Track previous mining state to detect changes
    private boolean previousMiningState = false;
    // Both the move and attack controllers overwrite this on every evaluation. The mine controller
    // computes its own value and never reads it.
    private boolean currentMiningState = false;
    
    // Only the UUID string is held. The player is looked up through Utils on every controller
    // pass, and each controller falls back when that lookup returns null.
    public MorphAnimatable(String playerUuid) {
        this.playerUuid = playerUuid;
    }

    /**
     * Determine if the local player is actively mining. Sources: client-side block breaking,
     * or the attack key held while looking at a block.
     */
    private boolean calculateMiningState(class_1657 player) {
        // Only a class_746 instance can count as mining. Every other class_1657 gets false, so for
        // them the move and attack controllers never take their mining branch.
        if (!(player instanceof class_746)) return false;
        // Any throwable from reading client state counts as "not mining". The controllers then
        // fall through to their move and attack logic instead of failing the animation pass.
        try {
            class_310 mc = class_310.method_1551();
            if (mc == null) return false;
            // 1) Client is breaking block -> definite mining
            if (mc.field_1761 != null && mc.field_1761.method_2923()) return true;
            // 2) Attack key held while looking at a block also counts as mining
            boolean attackKeyDown = mc.field_1690 != null && mc.field_1690.field_1886.method_1434();
            // Both checks must hold. Holding the attack key while the hit result is not of type
            // field_1332 does not count.
            boolean lookingAtBlock = mc.field_1765 != null && mc.field_1765.method_17783() == class_239.class_240.field_1332;
            return attackKeyDown && lookingAtBlock;
        } catch (Throwable t) {
            return false;
        }
    }
    
    // Three controllers, each with zero transition ticks. Move and attack both return STOP while
    // mining, so during mining only the mine controller drives the model.
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Move controller - plays move animation when player is moving
        controllers.add(new AnimationController<>("morph_controller", 0, controllerState -> {
            // With a null player, isMoving stays false and idle keeps looping. The other two
            // controllers return STOP in that case.
            class_1657 player = new Utils().getPlayerByUuid(playerUuid);
            boolean isMoving = false;
            if (player != null) {
                currentMiningState = calculateMiningState(player);
                if (currentMiningState) {
                    // While mining, do not override; let mine controller drive
                    return PlayState.STOP;
                }
                if (player instanceof class_746 localPlayer) {
                    // For class_746 the movement input decides. Any non-zero value on either field
                    // counts as moving, even while the player is standing still.
                    isMoving = localPlayer.field_6250 != 0 || localPlayer.field_6212 != 0;
                } else {
                    // The first check has a 0.01 threshold. The fallback squares only the x and z
                    // velocity, so vertical motion alone keeps idle. For example, x = z = 0.008
                    // gives 0.000128, which is above 0.0001 and counts as moving.
                    isMoving = player.field_42108.method_48566() > 0.01F;
                    if (!isMoving) {
                        class_243 velocity = player.method_18798();
                        isMoving = (velocity.field_1352 * velocity.field_1352 + velocity.field_1350 * velocity.field_1350) > 0.0001;
                    }
                }
            }
            // Both names must exist in the resolved animations file for the loop to play.
            String animationToPlay = isMoving ? "animation.model.move" : "animation.model.idle";
            return controllerState.setAndContinue(
                RawAnimation.begin().thenLoop(animationToPlay)
            );
        }));
        
        // Attack controller - plays attack animation when player is attacking
        controllers.add(new AnimationController<>("attack_controller", 0, controllerState -> {
            class_1657 player = new Utils().getPlayerByUuid(playerUuid);
            if (player == null) {
                return PlayState.STOP;
            }
            currentMiningState = calculateMiningState(player);
            if (currentMiningState) {
                // Let mine controller handle visuals; avoid conflicts
                return PlayState.STOP;
            }
            // This starts false, so if the try block throws, the controller returns STOP.
            boolean isAttacking = false;
            try {
                class_310 minecraft = class_310.method_1551();
                if (player instanceof class_746) {
                    isAttacking = minecraft.field_1690.field_1886.method_1434();
                } else {
                    // For other players the field_6252 flag is checked first. If it is false,
                    // method_6055 at the current tick or a positive field_6279 also counts as
                    // attacking.
                    isAttacking = player.field_6252;
                    if (!isAttacking) {
                        float partialTick = (float) RenderUtil.getCurrentTick();
                        isAttacking = player.method_6055(partialTick) > 0 || player.field_6279 > 0;
                    }
                }
            } catch (Throwable ignored) {
                // If accessing Minecraft fails in this context, do not start/continue attack
            }
            
            // Only start the animation when attacking, don't continue if not attacking
            return isAttacking ? controllerState.setAndContinue(
                RawAnimation.begin().thenLoop("animation.model.attack")
            ) : PlayState.STOP;
        }));
        
        // Dedicated mine controller: loop while mining
        controllers.add(new AnimationController<>("mine_controller", 0, controllerState -> {
            class_1657 player = new Utils().getPlayerByUuid(playerUuid);
            if (player == null) {
                return PlayState.STOP;
            }
            // This is computed here rather than read from currentMiningState, so the result does
            // not depend on the order in which controllers run.
            boolean isMining = calculateMiningState(player);
            if (isMining != previousMiningState) {
                // Remember the new state
                previousMiningState = isMining;
            }
            if (isMining) {
                // Mining reuses the attack animation, looped for as long as mining is detected.
                return controllerState.setAndContinue(
                    RawAnimation.begin().thenLoop("animation.model.attack")
                );
            } else {
                return PlayState.STOP;
            }
        }));
    }
    
    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }
    
    @Override
    public double getTick(Object ticket) {
        // The ticket is ignored, so every instance reads the same shared clock.
        return RenderUtil.getCurrentTick();
    }
    
    /**
     * Get the player UUID associated with this animatable
     * @return Player UUID string
     */
    public String getPlayerUuid() {
        return this.playerUuid;
    }
    
    /**
     * Get the player entity associated with this animatable
     * @return Player entity or null if not found
     */
    public class_1657 getPlayer() {
        // This returns null when Utils cannot find the player, and callers must handle that.
        return new Utils().getPlayerByUuid(this.playerUuid);
    }
    
    /**
     * Check if the player is hurt (red flash effect)
     * When a player gets hit, the hurt time becomes > 0 and then counts down
     * @return true if player is hurt
     */
    public boolean isHurt() {
        class_1657 player = this.getPlayer();
        // The hurt time is > 0 when the player is hurt and counts down to 0
        return player != null && player.field_6235 > 0;
    }
    
    /**
     * Get the intensity of the hurt effect (0.0-1.0)
     * @return Hurt intensity
     */
    public float getHurtIntensity() {
        // The value is field_6235 / 10 with no clamp. For example, 10 gives 1.0 and 5 gives 0.5,
        // and anything above 10 exceeds 1.0.
        class_1657 player = this.getPlayer();
        if (player != null && player.field_6235 > 0) {
            // Convert hurt time to a normalized intensity (0.0-1.0)
            return player.field_6235 / 10.0f;
        }
        return 0.0f;
    }
}
