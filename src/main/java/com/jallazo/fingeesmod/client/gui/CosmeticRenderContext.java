package com.jallazo.fingeesmod.client.gui;

import com.jallazo.fingeesmod.data.api.models.Cosmetic;

/**
 * Thread-local context for tracking the current cosmetic being rendered.
 */
public class CosmeticRenderContext {
    
    // Thread-local storage for the current cosmetic being rendered
    private static final ThreadLocal<Cosmetic> CURRENT_COSMETIC = new ThreadLocal<>();
    // Thread-local storage for the current player UUID being rendered
    private static final ThreadLocal<String> CURRENT_PLAYER_UUID = new ThreadLocal<>();
    
    /**
     * Set the current cosmetic being rendered.
     * This should be called before rendering a cosmetic entity.
     */
    public static void setCurrentCosmetic(Cosmetic cosmetic) {
        // Values are held per thread, so a render running on any other thread reads null here.
        CURRENT_COSMETIC.set(cosmetic);
    }
    
    /**
     * Get the current cosmetic being rendered.
     * Returns null if no cosmetic is currently being rendered.
     */
    public static Cosmetic getCurrentCosmetic() {
        return CURRENT_COSMETIC.get();
    }
    
    /**
     * Set the current player UUID being rendered.
     * This should be called before rendering a cosmetic entity.
     */
    public static void setCurrentPlayerUuid(String playerUuid) {
        CURRENT_PLAYER_UUID.set(playerUuid);
    }
    
    /**
     * Get the current player UUID being rendered.
     * Returns null if no player UUID is currently set.
     */
    public static String getCurrentPlayerUuid() {
        return CURRENT_PLAYER_UUID.get();
    }
    
    /**
     * Clear the current cosmetic context.
     * This should be called after rendering a cosmetic entity to clean up.
     */
    public static void clearCurrentCosmetic() {
        // remove() drops the thread's entry entirely, so a finished render leaves no value behind
        // on this thread.
        CURRENT_COSMETIC.remove();
    }
    
    /**
     * Clear the current player UUID context.
     * This should be called after rendering a cosmetic entity to clean up.
     */
    public static void clearCurrentPlayerUuid() {
        CURRENT_PLAYER_UUID.remove();
    }
    
    /**
     * Clear both cosmetic and player UUID contexts.
     * This should be called after rendering a cosmetic entity to clean up.
     */
    public static void clearAll() {
        clearCurrentCosmetic();
        clearCurrentPlayerUuid();
    }
    
    /**
     * Execute a task with the given cosmetic set as the current context.
     * The previous context is restored after the task completes.
     */
    public static void withCosmetic(Cosmetic cosmetic, Runnable task) {
        // Saving the previous value lets calls nest. An inner call, such as the associated-layer
        // render, restores the outer cosmetic instead of clearing it.
        Cosmetic previous = getCurrentCosmetic();
        try {
            setCurrentCosmetic(cosmetic);
            task.run();
        } finally {
            // A null previous value means nothing was set, so the entry is removed rather than
            // stored. This restore also runs when the task throws.
            if (previous != null) {
                setCurrentCosmetic(previous);
            } else {
                clearCurrentCosmetic();
            }
        }
    }
    
    /**
     * Execute a task with the given cosmetic and player UUID set as the current context.
     * The previous context is restored after the task completes.
     */
    public static void withCosmeticAndPlayer(Cosmetic cosmetic, String playerUuid, Runnable task) {
        // Each value is restored on its own. A null previous cosmetic never clears an existing
        // player UUID, and a null previous UUID never clears an existing cosmetic.
        Cosmetic previousCosmetic = getCurrentCosmetic();
        String previousPlayerUuid = getCurrentPlayerUuid();
        try {
            setCurrentCosmetic(cosmetic);
            setCurrentPlayerUuid(playerUuid);
            task.run();
        } finally {
            if (previousCosmetic != null) {
                setCurrentCosmetic(previousCosmetic);
            } else {
                clearCurrentCosmetic();
            }
            if (previousPlayerUuid != null) {
                setCurrentPlayerUuid(previousPlayerUuid);
            } else {
                clearCurrentPlayerUuid();
            }
        }
    }
}
