// Stand-in for Minecraft's net.minecraft.client.animation.Keyframe (plain host stand-in: data).
package net.minecraft.client.animation;

import org.joml.Vector3f;

public record Keyframe(float timestamp, Vector3f target, AnimationChannel.Interpolation interpolation) {
}
