// Stand-in for Minecraft's net.minecraft.world.entity.WalkAnimationState (plain host stand-in).
package net.minecraft.world.entity;

public class WalkAnimationState {
    private float speed, position;
    public float speed() { return speed; }
    public float position() { return position; }
}
