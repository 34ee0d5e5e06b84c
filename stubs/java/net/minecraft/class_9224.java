package net.minecraft;

import java.util.Optional;

/** Stand-in for Minecraft's resource pack info (intermediary class_9224): id, title, source and known-pack info. */
public record class_9224(String id, class_2561 title, class_5352 source, Optional<Object> knownPackInfo) {
}
