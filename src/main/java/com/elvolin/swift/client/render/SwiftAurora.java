package com.elvolin.swift.client.render;

import com.elvolin.swift.SwiftIds;
import com.elvolin.swift.client.compat.ClientCompat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;

import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;
import net.minecraft.util.ARGB;
import net.minecraft.util.Mth;
import net.minecraft.util.Util;
import net.minecraft.world.attribute.EnvironmentAttributes;

/**
 * Aurora curtains over the dimension's sky: slowly gliding bands built from textured columns.
 * A night layer follows the dimension's star brightness, and a fainter day layer takes over
 * as the stars fade.
 *
 * <p>The curtains' shape comes from summed sinusoids along each band and over time; each column
 * fades with its horizontal distance from the player and toward the band's ends. Without a
 * shader pack the vertices are pushed out to a fixed distance along their direction.
 */
public final class SwiftAurora {
    private static final Identifier TEXTURE =
            SwiftIds.id("textures/environment/aurora.png");
    /** Texture for the daytime layer. */
    private static final Identifier DAY_TEXTURE =
            SwiftIds.id("textures/environment/aurora_day.png");

    /** Number of horizontal slices in the texture, one per column. */
    private static final int SLICES = 16;
    /** Width of one column in blocks. */
    private static final float COLUMN = 2.5F;
    /** Star brightness at which the night layer reaches full strength. */
    private static final float NIGHT_STARS = 0.75F;
    /** Daytime brightness factor. */
    private static final float DAY = 0.55F;

    /**
     * across, base and height are fractions of reach; heading is in radians in the horizontal
     * plane; tint is RGB; phase offsets every sinusoid of the band.
     */
    private record Band(float across, float heading, float base, float height,
                        int tint, float phase) {}

    /** Three bands at different offsets, headings and heights. */
    private static final Band[] BANDS = {
            new Band(-0.34F, 0.30F, 0.36F, 0.24F, 0xFFFFFF, 0.0F),
            new Band(0.30F, 0.12F, 0.28F, 0.28F, 0xE6FFF6, 2.1F),
            new Band(0.64F, -0.18F, 0.15F, 0.25F, 0xFFE8F6, 4.2F),
    };

    private SwiftAurora() {}

    public static void register() {
        LevelRenderEvents.COLLECT_SUBMITS.register(SwiftAurora::submit);
    }

    private static void submit(LevelRenderContext context) {
        Minecraft mc = Minecraft.getInstance();
        ClientLevel level = mc.level;
        // Curtains are drawn only in this dimension.
        if (level == null || level.dimension() != SwiftIds.THE_SWIFT) return;

        // night strength follows the dimension's star-brightness attribute
        float starBrightness = level.environmentAttributes()
                .getDimensionValue(EnvironmentAttributes.STAR_BRIGHTNESS);
        // Brightness 0.375 gives linear 0.5, which smoothstep maps to night 0.5. Brightness of
        // 0.75 or more gives full night.
        float linear = Mth.clamp(starBrightness / NIGHT_STARS, 0.0F, 1.0F);
        float night = linear * linear * (3.0F - 2.0F * linear); // smoothstep onset

        // the curtains' extent and the projection distance scale with the render distance
        float radius = mc.options.getEffectiveRenderDistance() * 16.0F;
        // At 12 chunks, radius is 192, reach is 153.6 and beyond is 512. At 2 chunks, radius is
        // 32, reach clamps to 48 and beyond is 112.
        float reach = Mth.clamp(radius * 0.80F, 48.0F, 180.0F);
        float beyond = Math.min(2.0F * radius + 128.0F, 3.5F * radius);

        // Wall-clock time keeps the glide independent of the level's tick rate and of pausing.
        double ticks = Util.getMillis() / 50.0; // real time in ticks

        // night layer
        submitCurtains(context, TEXTURE, night, reach, beyond, ticks);

        // day layer, fading as the stars take over
        submitCurtains(context, DAY_TEXTURE, DAY * (1.0F - night), reach, beyond, ticks);
    }

    private static void submitCurtains(LevelRenderContext context, Identifier texture,
                                       float strength, float reach, float beyond, double ticks) {
        // Once night reaches 1, the day layer's strength is 0 and it is skipped here.
        if (strength < 0.01F) return;
        boolean shader = shadersInUse();
        // With a shader pack active, the eyes type is used and vertices stay where computed
        // (forward 0). Otherwise the sky layer is used and vertices are projected out to beyond.
        RenderType layer = shader ? RenderTypes.eyes(texture) : ClientCompat.skyLayer(texture);
        float forward = shader ? 0.0F : beyond;
        context.submitNodeCollector().submitCustomGeometry(
                context.poseStack(), layer,
                (pose, vertices) -> {
                    for (Band band : BANDS) {
                        drawBand(pose, vertices, band, reach, ticks, strength, forward);
                    }
                });
    }

    /**
     * Bound handle to Iris's {@code isShaderPackInUse}, looked up reflectively through its public
     * API when the class loads; null when Iris is absent or its API does not match.
     */
    private static final MethodHandle IRIS_SHADERS_IN_USE = irisShadersInUse();

    /**
     * The lookup is reflective, so the mod loads without Iris on the classpath.
     */
    private static MethodHandle irisShadersInUse() {
        try {
            Class<?> api = Class.forName("net.irisshaders.iris.api.v0.IrisApi");
            Object instance = api.getMethod("getInstance").invoke(null);
            return MethodHandles.publicLookup().findVirtual(api,
                    "isShaderPackInUse", MethodType.methodType(boolean.class)).bindTo(instance);
        } catch (ReflectiveOperationException | LinkageError e) {
            return null; // no Iris loaded, or its API changed
        }
    }

    static boolean shadersInUse() {
        try {
            // invokeExact needs the call type to match the bound handle's ()boolean exactly.
            // Dropping the boolean cast would throw here and silently report no shader pack.
            return IRIS_SHADERS_IN_USE != null && (boolean) IRIS_SHADERS_IN_USE.invokeExact();
        } catch (Throwable t) {
            return false; // treat any failure as no shader pack
        }
    }

    private static void drawBand(PoseStack.Pose pose, VertexConsumer vertices, Band band,
                                 float reach, double ticks, float strength, float forward) {
        float cosHeading = Mth.cos(band.heading);
        float sinHeading = Mth.sin(band.heading);

        // glide at 0.03 blocks per tick; the offset stays within one column, and the whole
        // column count picks the texture slice so the texture moves with the geometry
        double scroll = ticks * 0.03D / COLUMN;
        // For example, 1050 ticks is 31.5 blocks, or 12.6 columns: firstIndex is 12 and offset is
        // 1.5 blocks.
        int firstIndex = Mth.floor(scroll);
        float offset = (float) (scroll - firstIndex) * COLUMN;

        // The columns overshoot 2 × reach so the scroll offset never opens a gap at the far end.
        // Reach 48 gives 40 quads spanning about 100 blocks.
        int columns = Mth.ceil(2.0F * reach / COLUMN) + 1;
        float[] last = null;
        for (int i = 0; i <= columns; i++) {
            // position along the band
            float down = -reach + i * COLUMN - offset;
            // At the overshooting columns |fan| can exceed 1; the ends fade then clamps them to 0.
            float fan = down / reach; // -1..1 along the sheet, drives shape and fade

            // sideways wander of the band, summing two octaves
            float wander = band.across * reach + (float) (
                    0.12D * reach * Math.sin(fan * 2.3D + band.phase + ticks * 0.0009D)
                            + 0.05D * reach * Math.sin(fan * 6.1D + band.phase * 1.7D
                            - ticks * 0.0023D));
            // bottom and top edges of the curtain
            float floor = band.base * reach + (float) (
                    0.03D * reach * Math.sin(fan * 4.0D + band.phase + ticks * 0.004D));
            float ceiling = floor + band.height * reach * (float) (
                    0.8D + 0.2D * Math.sin(fan * 9.3D + band.phase - ticks * 0.006D));

            // Rotates the band's (along, sideways) position by its heading into world X and Z.
            float px = down * cosHeading - wander * sinHeading;
            float pz = down * sinHeading + wander * cosHeading;
            float nearest = Mth.sqrt(px * px + pz * pz);
            // Full strength within 0.62 × reach horizontally, zero at reach.
            float reachFade = 1.0F - smooth(0.62F * reach, reach, nearest); // thin out with range
            float ends = smooth(0.0F, 0.2F, 1.0F - Math.abs(fan)); // and toward the ends
            // Keyed to the absolute column index, so the flicker travels with the texture. The
            // range is 0.56 to 1.0.
            float pulse = 0.78F + 0.22F * (float) Math.sin(ticks * 0.05D
                    + (firstIndex + i) * 0.7D + band.phase);

            int alpha = (int) (255.0F * Mth.clamp(strength * reachFade * ends * pulse, 0.0F, 1.0F));
            // Layout: x, bottom y, top y, z, alpha. quad() reads it by these indices.
            float[] current = {px, floor, ceiling, pz, alpha};

            if (last != null) {
                // U depends only on the absolute column index
                float u0 = Math.floorMod(firstIndex + i - 1, SLICES) / (float) SLICES;
                float u1 = u0 + 1.0F / SLICES;
                quad(pose, vertices, last, current, u0, u1, band.tint, forward);
            }

            last = current;
        }
    }

    /** One vertical sheet between two columns, drawn from both sides. */
    private static void quad(PoseStack.Pose pose, VertexConsumer vertices, float[] a, float[] b,
                             float u0, float u1, int tint, float forward) {
        // Quads that are fully transparent at both edges emit nothing.
        if (a[4] <= 0.0F && b[4] <= 0.0F) return;
        int aArgb = ARGB.color((int) a[4], tint);
        int bArgb = ARGB.color((int) b[4], tint);

        // two-sided
        vertex(pose, vertices, a[0], a[1], a[3], u0, 0.0F, aArgb, forward);
        vertex(pose, vertices, b[0], b[1], b[3], u1, 0.0F, bArgb, forward);
        vertex(pose, vertices, b[0], b[2], b[3], u1, 1.0F, bArgb, forward);
        vertex(pose, vertices, a[0], a[2], a[3], u0, 1.0F, aArgb, forward);

        // The same corners in reverse winding, so the sheet shows from both sides under back-face
        // culling.
        vertex(pose, vertices, a[0], a[2], a[3], u0, 1.0F, aArgb, forward);
        vertex(pose, vertices, b[0], b[2], b[3], u1, 1.0F, bArgb, forward);
        vertex(pose, vertices, b[0], b[1], b[3], u1, 0.0F, bArgb, forward);
        vertex(pose, vertices,a[0], a[1], a[3], u0, 0.0F, aArgb, forward);
    }

    /** Emits a vertex, pushed out to the given distance along its direction when that is positive. */
    private static void vertex(PoseStack.Pose pose, VertexConsumer vertices, float x, float y,
                               float z, float u, float v, int argb, float forward) {
        float length = Mth.sqrt(x * x + y * y + z * z);
        // Pushing out keeps each vertex's direction but fixes its distance, so the curtains sit on
        // a sphere of radius forward.
        float scale = forward > 0.0F ? forward / length : 1.0F;
        vertices.addVertex(pose, x * scale, y * scale, z * scale).setColor(argb)
                .setUv(u, v)
                .setOverlay(OverlayTexture.NO_OVERLAY)
                .setLight(15728880)
                .setNormal(pose, 0.0F, 1.0F, 0.0F);
    }

    private static float smooth(float edge0, float edge1, float x) {
        // Hermite smoothstep: 0 at edge0, 1 at edge1. The midpoint gives 0.5.
        float t = Mth.clamp((x - edge0) / (edge1 - edge0), 0.0F, 1.0F);
        return t * t * (3.0F - 2.0F * t);
    }
}
