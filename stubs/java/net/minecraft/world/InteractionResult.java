// Stand-in for Minecraft's net.minecraft.world.InteractionResult (plain host stand-in).
package net.minecraft.world;

public enum InteractionResult {
    SUCCESS, CONSUME, PASS, FAIL;

    public boolean consumesAction() { return this == SUCCESS || this == CONSUME; }
}
