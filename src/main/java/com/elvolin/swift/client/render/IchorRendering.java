package com.elvolin.swift.client.render;

import com.elvolin.swift.SwiftIds;
import com.elvolin.swift.client.compat.ClientCompat;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;

import net.fabricmc.fabric.api.client.render.fluid.v1.FluidRenderHandler;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.block.BlockAndTintGetter;
import net.minecraft.client.renderer.block.FluidRenderer;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.BlockPos;
import net.minecraft.data.AtlasIds;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;

/** Renders ichor through vanilla's fluid build, wrapping the output so that every
 *  quad textured with the base still/flow sprite is remapped onto one of the band
 *  sprites, chosen per block column by {@link IchorTint#band}. While the wrapper is
 *  active IchorTint answers white, so the band sprites carry the colour.
 *
 *  Falls back to the default handler when the vanilla build can't be reached or
 *  any of the sprites is missing from the block atlas. */
public final class IchorRendering implements FluidRenderHandler {
    /** The base still/flow sprites the vanilla build emits; Banded remaps each
     *  emitted quad's UVs from these onto the selected band sprite. */
    private static final Identifier STILL = SwiftIds.id("block/ichor_still");
    private static final Identifier FLOW = SwiftIds.id("block/ichor_flow");

    /** Fabric's vanilla fluid build, looked up reflectively; null if unavailable. */
    private static final MethodHandle VANILLA = vanillaPath();

    /** Band sprites resolved against the block atlas — rebuilt when the still sprite
     *  changes (e.g. after a resource reload), also caching whether all were found. */
    private static volatile Bands bands;

    private static MethodHandle vanillaPath() {
        try {
            Class<?> impl = Class.forName("net.fabricmc.fabric.impl.client.rendering.fluid.FluidRenderingImpl");
            return MethodHandles.publicLookup().findStatic(impl, "renderVanillaDefault",
                    MethodType.methodType(void.class, FluidRenderer.class, BlockAndTintGetter.class,
                            BlockPos.class, FluidRenderer.Output.class, BlockState.class, FluidState.class));
        } catch (ReflectiveOperationException exception) {
            // A missing Fabric class or method yields null, and renderFluid then always takes the
            // default handler path.
            return null; // falls back to the default handler
        }
    }

    @Override
    public void renderFluid(
            FluidRenderer fluidRenderer,
            BlockPos pos,
            BlockAndTintGetter blockGetter,
            FluidRenderer.Output collector,
            BlockState blockState,
            FluidState fluidState
    ) {
        // The null check short-circuits, so the atlas is never queried when the vanilla build is
        // unavailable.
        Bands current = VANILLA == null ? null : bands();
        if (current == null) {
            FluidRenderHandler.super.renderFluid(
                    fluidRenderer, pos, blockGetter, collector, blockState, fluidState
            );
            return;
        }
        // The band is fixed per block column, so every quad of this fluid block goes to the same
        // band sprite.
        int band = IchorTint.band(pos.getX(), pos.getZ());
        // Each builder the vanilla build asks for is wrapped afresh, whatever its layer.
        FluidRenderer.Output banded = layer -> new Banded(collector.getBuilder(layer), current, band);
        // Set just before the build and cleared in finally, so IchorTint answers white only for
        // this call on this thread, even if the build throws.
        IchorTint.BANDED.set(Boolean.TRUE);
        try {
            // Exact descriptor: (FluidRenderer, BlockAndTintGetter, BlockPos, Output,
            // BlockState, FluidState) -> void.
            VANILLA.invokeExact(fluidRenderer, blockGetter, pos, banded, blockState, fluidState);
        } catch (RuntimeException | Error runtime) {
            // Unchecked throwables pass through untouched; checked ones are wrapped because
            // renderFluid declares none.
            throw runtime;
        } catch (Throwable checked) {
            throw new IllegalStateException(checked);
        } finally {
            IchorTint.BANDED.set(Boolean.FALSE);
        }
    }

    private static Bands bands() {
        TextureAtlas atlas = Minecraft.getInstance().getAtlasManager().getAtlasOrThrow(AtlasIds.BLOCKS);
        TextureAtlasSprite still = atlas.getSprite(STILL);
        Bands current = bands;
        // Sprites are compared by identity, so a new atlas, for example after a reload, forces a
        // rebuild. Two threads may both rebuild; the last write wins.
        if (current == null || current.still != still) {
            current = Bands.of(atlas, still);
            bands = current;
        }
        // A cached result with any sprite missing returns null, which sends the caller to the
        // default handler.
        return current.found ? current : null;
    }

    private record Bands(
            TextureAtlasSprite still,
            TextureAtlasSprite flow,
            TextureAtlasSprite[] stills,
            TextureAtlasSprite[] flows,
            boolean found
    ) {
        static Bands of(TextureAtlas atlas, TextureAtlasSprite still) {
            TextureAtlasSprite missing = atlas.missingSprite();
            TextureAtlasSprite flow = atlas.getSprite(FLOW);
            TextureAtlasSprite[] stills = new TextureAtlasSprite[IchorTint.BANDS];
            TextureAtlasSprite[] flows = new TextureAtlasSprite[IchorTint.BANDS];
            // Both base sprites and all BANDS still/flow pairs must differ from the atlas's
            // missing sprite for found to hold.
            boolean found = still != missing && flow != missing;
            for (int i = 0; i < IchorTint.BANDS; i++) {
                stills[i] = atlas.getSprite(SwiftIds.id("block/ichor_still_" + i));
                flows[i] = atlas.getSprite(SwiftIds.id("block/ichor_flow_" + i));
                found &= (stills[i] != missing) && (flows[i] != missing);
            }
            return new Bands(still, flow, stills, flows, found);
        }
    }

    /** Band-remapping output: a quad whose UVs lie inside the base still or flow
     *  sprite is moved onto the same-kind sprite of the selected band. Vertices are
     *  buffered per four, so the sprite is chosen from the quad's UV centre and the
     *  whole quad is remapped together. */
    private static final class Banded implements VertexConsumer {
        private final VertexConsumer inner;
        private final Bands bands;
        private final int band;
        /**
         * Four vertices of eight floats (x, y, z, u, v, normal x, y, z) and three ints (colour,
         * overlay, light).
         */
        private final float[] floats = new float[4 * 8];
        private final int[] ints = new int[4 * 3];
        private int count;

        Banded(VertexConsumer inner, Bands bands, int band) {
            this.inner = inner;
            this.bands = bands;
            this.band = band;
        }

        @Override
        public void addVertex(float x, float y, float z, int color, float u, float v, int overlayUv,
                              int lightUv, float normalX, float normalY, float normalZ) {
            float[] f = floats;
            int[] n = ints;
            int i = count * 8;
            f[i] = x; f[i + 1] = y; f[i + 2] = z;
            f[i + 3] = u; f[i + 4] = v;
            f[i + 5] = normalX; f[i + 6] = normalY; f[i + 7] = normalZ;
            n[count * 3] = color; n[count * 3 + 1] = overlayUv; n[count * 3 + 2] = lightUv;
            // The first three vertices are only buffered; nothing reaches the inner consumer until
            // the fourth completes the quad.
            if (++count < 4) {
                return;
            }
            count = 0;
            // Offsets 3/11/19/27 and 4/12/20/28 are the u and v of the four vertices; their mean
            // gives the quad's UV centre.
            TextureAtlasSprite from = from((f[3] + f[11] + f[19] + f[27]) / 4, (f[4] + f[12] + f[20] + f[28]) / 4);
            TextureAtlasSprite to = from == null ? null : to(from);
            for (int quad = 0; quad < 4; quad++) {
                int q = quad * 8;
                // A quad whose centre lies in neither base sprite is forwarded with its UVs
                // unchanged.
                float qu = to == null ? f[q + 3] : moveU(from, to, f[q + 3]);
                float qv = to == null ? f[q + 4] : moveV(from, to, f[q + 4]);
                inner.addVertex(
                        f[q], f[q + 1], f[q + 2], n[quad * 3], qu, qv,
                        n[quad * 3 + 1], n[quad * 3 + 2], f[q + 5], f[q + 6], f[q + 7]
                );
            }
        }

        @Override
        public VertexConsumer setUv(float u, float v) {
            // Unlike addVertex, this path remaps each UV on its own, with no buffering.
            TextureAtlasSprite from = from(u, v);
            if (from == null) {
                inner.setUv(u, v);
            } else {
                TextureAtlasSprite to = to(from);
                inner.setUv(moveU(from, to, u), moveV(from, to, v));
            }
            return this;
        }

        private TextureAtlasSprite from(float u, float v) {
            // Still is tested first, so it takes precedence over flow.
            if (within(bands.still, u, v)) {
                return bands.still;
            }
            return within(bands.flow, u, v) ? bands.flow : null;
        }

        private TextureAtlasSprite to(TextureAtlasSprite from) {
            // Any source other than the still sprite maps to the flow band.
            return from == bands.still ? bands.stills[band] : bands.flows[band];
        }

        private static boolean within(TextureAtlasSprite sprite, float u, float v) {
            // Bounds are inclusive, so UVs on a sprite's edge count as inside it.
            return u >= sprite.getU0() && u <= sprite.getU1() && v >= sprite.getV0() && v <= sprite.getV1();
        }

        private static float moveU(TextureAtlasSprite from, TextureAtlasSprite to, float u) {
            // Linear remap between rectangles. For example, from u0=0.10, u1=0.20 and u=0.15 lands
            // halfway across the target sprite.
            return to.getU0() + (u - from.getU0()) / (from.getU1() - from.getU0()) * (to.getU1() - to.getU0());
        }

        private static float moveV(TextureAtlasSprite from, TextureAtlasSprite to, float v) {
            return to.getV0() + (v - from.getV0()) / (from.getV1() - from.getV0()) * (to.getV1() - to.getV0());
        }

        @Override
        public VertexConsumer addVertex(float x, float y, float z) {
            inner.addVertex(x, y, z);
            return this;
        }

        @Override
        public VertexConsumer setColor(int red, int green, int blue, int alpha) {
            inner.setColor(red, green, blue, alpha);
            return this;
        }

        @Override
        public VertexConsumer setColor(int packedColor) {
            inner.setColor(packedColor);
            return this;
        }

        @Override
        public VertexConsumer setUv1(int u, int v) {
            inner.setUv1(u, v);
            return this;
        }

        @Override
        public VertexConsumer setUv2(int u, int v) {
            inner.setUv2(u, v);
            return this;
        }

        @Override
        public VertexConsumer setUv3(float r, float g) {
            // Routed through ClientCompat rather than called on inner directly.
            ClientCompat.setUv3(inner, r, g);
            return this;
        }

        @Override
        public VertexConsumer setNormal(float x, float y, float z) {
            inner.setNormal(x, y, z);
            return this;
        }

        @Override
        public VertexConsumer setLineWidth(float width) {
            inner.setLineWidth(width);
            return this;
        }
    }
}
