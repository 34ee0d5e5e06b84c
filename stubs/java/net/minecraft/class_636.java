package net.minecraft;

/** Stand-in for Minecraft's client interaction manager (intermediary class_636): whether a block is being broken. */
public class class_636 {
    public boolean breakingBlock;

    public boolean method_2923() {
        return breakingBlock;
    }
}
