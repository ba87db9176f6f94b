// Stand-in for JOML's org.joml.Quaternionf (minimal: what the Minecraft stand-ins need; JOML is not served).
package org.joml;

public class Quaternionf {
    public float x, y, z, w = 1f;

    public Quaternionf() {}

    public Quaternionf rotationAxis(float angle, float ax, float ay, float az) {
        float s = (float) Math.sin(angle * 0.5), len = (float) Math.sqrt(ax * ax + ay * ay + az * az);
        x = ax / len * s; y = ay / len * s; z = az / len * s; w = (float) Math.cos(angle * 0.5);
        return this;
    }
    public Quaternionf rotationX(float angle) { return rotationAxis(angle, 1, 0, 0); }
    public Quaternionf rotationY(float angle) { return rotationAxis(angle, 0, 1, 0); }
}
