// Stand-in for Minecraft's com.mojang.blaze3d.vertex.VertexConsumer (plain host stand-in).
package com.mojang.blaze3d.vertex;

import org.joml.Vector3f;

public interface VertexConsumer {
    VertexConsumer addVertex(float x, float y, float z);
    VertexConsumer setColor(int red, int green, int blue, int alpha);
    VertexConsumer setUv(float u, float v);
    VertexConsumer setUv1(int u, int v);
    VertexConsumer setUv2(int u, int v);
    VertexConsumer setUv3(float r, float g);
    VertexConsumer setNormal(float x, float y, float z);
    VertexConsumer setLineWidth(float width);

    default VertexConsumer setColor(int argb) { return setColor(argb >> 16 & 255, argb >> 8 & 255, argb & 255, argb >>> 24); }
    default VertexConsumer setOverlay(int overlay) { return setUv1(overlay & 0xFFFF, overlay >>> 16); }
    default VertexConsumer setLight(int light) { return setUv2(light & 0xFFFF, light >>> 16); }
    default VertexConsumer addVertex(PoseStack.Pose pose, float x, float y, float z) {
        Vector3f p = pose.pose().transformPosition(x, y, z, new Vector3f());
        return addVertex(p.x, p.y, p.z);
    }
    /**
     * The pose is ignored here and the normal passes unchanged; Minecraft's version transforms it
     * by the pose's normal matrix.
     */
    default VertexConsumer setNormal(PoseStack.Pose pose, float x, float y, float z) { return setNormal(x, y, z); }
    default void addVertex(float x, float y, float z, int color, float u, float v, int overlayUv, int lightUv,
                           float normalX, float normalY, float normalZ) {
        addVertex(x, y, z).setColor(color).setUv(u, v).setOverlay(overlayUv).setLight(lightUv).setNormal(normalX, normalY, normalZ);
    }
}
