// Stand-in for Minecraft's net.minecraft.client.animation.KeyframeAnimations (plain host stand-in: keyframe vector helpers).
package net.minecraft.client.animation;

import org.joml.Vector3f;

public final class KeyframeAnimations {
    private KeyframeAnimations() {}

    public static Vector3f posVec(float x, float y, float z) { return new Vector3f(x, -y, z); }
    public static Vector3f degreeVec(float x, float y, float z) {
        return new Vector3f((float) Math.toRadians(x), (float) Math.toRadians(y), (float) Math.toRadians(z));
    }
    public static Vector3f scaleVec(double x, double y, double z) { return new Vector3f((float) (x - 1), (float) (y - 1), (float) (z - 1)); }
}
