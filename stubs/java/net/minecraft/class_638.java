package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientEntityEvents;

/** Stand-in for Minecraft's client world (intermediary class_638): the players in it. */
public class class_638 {
    private final List<class_742> players = new ArrayList<>();

    /** The world gains a player: it is listed, then ENTITY_LOAD fires for it. */
    public void addPlayer(class_742 player) {
        players.add(player);
        ClientEntityEvents.ENTITY_LOAD.invoker().onLoad(player, this);
    }

    public List<class_742> method_18456() {
        return players;
    }
}
