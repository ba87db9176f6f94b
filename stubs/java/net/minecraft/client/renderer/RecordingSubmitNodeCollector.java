// Stand-in host piece (no vanilla counterpart named here): a SubmitNodeCollector that records what is submitted, for the stand-in render pass.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.model.Model;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.rendertype.RenderType;
import org.joml.Matrix4f;

public class RecordingSubmitNodeCollector implements SubmitNodeCollector {
    public record ModelSubmit(Model<?> model, Object state, Matrix4f pose, RenderType renderType, int light, int overlay, int tint,
                              List<String> visibleParts) {}
    public record GeometrySubmit(RenderType renderType, List<Vertex> vertices) {}

    public final List<ModelSubmit> models = new ArrayList<>();
    public final List<GeometrySubmit> geometry = new ArrayList<>();

    @Override
    public <S> void submitModel(Model<? super S> model, S state, PoseStack poseStack, RenderType renderType,
                                int light, int overlay, int tint, int outlineColor) {
        List<String> visible = new ArrayList<>();
        // Names visible parts depth first. A hidden part hides its whole subtree, and the unnamed
        // root is left out.
        collectVisible("", model.root(), visible);
        // The pose matrix is copied, so later pushes and pops cannot change the record.
        models.add(new ModelSubmit(model, state, new Matrix4f(poseStack.last().pose()), renderType, light, overlay, tint, visible));
    }

    private static void collectVisible(String name, ModelPart part, List<String> out) {
        if (!part.visible) return;
        if (!name.isEmpty()) out.add(name);
        part.children().forEach((n, c) -> collectVisible(n, c, out));
    }

    @Override
    public void submitCustomGeometry(PoseStack poseStack, RenderType renderType, CustomGeometryRenderer renderer) {
        RecordingVertexConsumer consumer = new RecordingVertexConsumer();
        renderer.render(poseStack.last(), consumer);
        geometry.add(new GeometrySubmit(renderType, consumer.vertices));
    }

    public void clear() { models.clear(); geometry.clear(); }

    public static final class Vertex {
        public float x, y, z, u, v, nx, ny = 1, nz;
        public int color = -1, overlay, light;
    }

    public static class RecordingVertexConsumer implements VertexConsumer {
        public final List<Vertex> vertices = new ArrayList<>();
        private Vertex cur() { return vertices.get(vertices.size() - 1); }

        @Override public VertexConsumer addVertex(float x, float y, float z) {
            Vertex v = new Vertex(); v.x = x; v.y = y; v.z = z; vertices.add(v); return this;
        }
        /**
         * Packs the channels as ARGB, so (255, 0, 0, 255) gives 0xFFFF0000.
         */
        @Override public VertexConsumer setColor(int r, int g, int b, int a) { cur().color = a << 24 | r << 16 | g << 8 | b; return this; }
        @Override public VertexConsumer setUv(float u, float v) { cur().u = u; cur().v = v; return this; }
        @Override public VertexConsumer setUv1(int u, int v) { cur().overlay = u | v << 16; return this; }
        @Override public VertexConsumer setUv2(int u, int v) { cur().light = u | v << 16; return this; }
        /**
         * Ignored, like setLineWidth. Every setter writes to the last added vertex, so calling one
         * before addVertex throws.
         */
        @Override public VertexConsumer setUv3(float r, float g) { return this; }
        @Override public VertexConsumer setNormal(float x, float y, float z) { Vertex v = cur(); v.nx = x; v.ny = y; v.nz = z; return this; }
        @Override public VertexConsumer setLineWidth(float width) { return this; }
    }
}
