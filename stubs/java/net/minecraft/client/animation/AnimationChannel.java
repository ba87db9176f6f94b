// Stand-in for Minecraft's net.minecraft.client.animation.AnimationChannel (plain host stand-in: data).
package net.minecraft.client.animation;

public record AnimationChannel(Target target, Keyframe... keyframes) {
    public enum Target { POSITION, ROTATION, SCALE }
    public enum Interpolation { LINEAR }
}
