// Stand-in for Minecraft's net.minecraft.world.level.material.PushReaction (plain host stand-in).
package net.minecraft.world.level.material;

public enum PushReaction {
    DESTROY, BLOCK
}
