package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/** Stand-in for Minecraft's client network handler (intermediary class_634): the player list and the respawn handler. */
public class class_634 {
    private final Map<UUID, class_640> playerList = new LinkedHashMap<>();

    public void addPlayer(class_742 player) {
        playerList.put(player.method_5667(), new class_640(player));
    }

    public class_640 method_2871(UUID uuid) {
        return playerList.get(uuid);
    }

    /** Handles a respawn packet: the local player comes back alive. */
    public void method_11117(class_2724 packet) {
        class_746 player = class_310.method_1551().field_1724;
        if (player != null) {
            player.alive = true;
        }
    }
}
