// Stand-in for Minecraft's com.mojang.blaze3d.vertex.PoseStack (plain host stand-in: a real matrix stack).
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class PoseStack {
    private final Deque<Pose> poses = new ArrayDeque<>();

    public PoseStack() { poses.push(new Pose(new Matrix4f())); }

    public void pushPose() { poses.push(new Pose(new Matrix4f(last().pose))); }
    public void popPose() { poses.pop(); }
    public Pose last() { return poses.peek(); }
    public void translate(float x, float y, float z) { last().pose.translate(x, y, z); }
    public void translate(double x, double y, double z) { translate((float) x, (float) y, (float) z); }
    public void scale(float x, float y, float z) { last().pose.scale(x, y, z); }

    /**
     * Holds only the position matrix; Minecraft's Pose also keeps a normal matrix that scaling and
     * rotation update.
     */
    public static final class Pose {
        private final Matrix4f pose;
        Pose(Matrix4f pose) { this.pose = pose; }
        public Matrix4f pose() { return pose; }
        public void rotate(Quaternionf q) { pose.rotate(q); }
    }
}
