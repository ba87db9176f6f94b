package com.elvolin.swift.client.render;

import com.elvolin.swift.SwiftIds;
import com.elvolin.swift.client.compat.ClientCompat;
import com.elvolin.swift.entity.misc.GooPuddle;
import com.elvolin.swift.entity.misc.MonarchEcho;
import com.elvolin.swift.entity.misc.NoteBeam;
import com.elvolin.swift.entity.misc.Rift;
import com.elvolin.swift.entity.projectile.CrestBarb;
import com.elvolin.swift.entity.projectile.GrooblerGlob;
import com.elvolin.swift.registry.SwiftEntities;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.fabricmc.fabric.api.client.rendering.v1.ModelLayerRegistry;
import net.minecraft.client.model.BoatModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.BoatRenderer;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;
import net.minecraft.util.ARGB;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;

/**
 * Renderers for the entity types that neither SwiftMobs nor PropRenderers draws: the rift and the
 * note beam as glowing planes, the crest barb, groobler glob and goo puddle on the props' models,
 * the monarch echo and slasher afterimage as spectral copies of their hosts, and the boats.
 */
public final class SwiftMiscRenderers {
    private SwiftMiscRenderers() {}

    /** Vanilla boat layers; the boat renderer takes its texture from the layer's path. */
    static final ModelLayerLocation BOAT = new ModelLayerLocation(SwiftIds.id("boat/white_willow"), "main");
    static final ModelLayerLocation CHEST_BOAT = new ModelLayerLocation(SwiftIds.id("chest_boat/white_willow"), "main");

    public static void registerAll() {
        ModelLayerRegistry.registerModelLayer(BOAT, BoatModel::createBoatModel);
        ModelLayerRegistry.registerModelLayer(CHEST_BOAT, BoatModel::createChestBoatModel);
        EntityRenderers.register(SwiftEntities.WHITE_WILLOW_BOAT, ctx -> new BoatRenderer(ctx, BOAT));
        EntityRenderers.register(SwiftEntities.WHITE_WILLOW_CHEST_BOAT, ctx -> new BoatRenderer(ctx, CHEST_BOAT));

        // The tear widens with its openness and fades in and out with it.
        EntityRenderers.register(SwiftEntities.RIFT, ctx -> new PlaneRenderer<Rift>(ctx, "rift", 2.6f, 3.6f, false) {
            @Override void extract(Rift e, PlaneState s, float pt) {
                float open = e.openness(pt);
                s.width = open;
                s.alpha = open;
            }
        });

        // A column in the beam's colour, crossed so it shows from every side, fading over its life.
        EntityRenderers.register(SwiftEntities.NOTE_BEAM, ctx -> new PlaneRenderer<NoteBeam>(ctx, "note_beam", 0.6f, NoteBeam.HEIGHT, true) {
            @Override void extract(NoteBeam e, PlaneState s, float pt) {
                s.rgb = e.color();
                s.alpha = 0.8f * Mth.clamp(1f - (e.tickCount + pt) / NoteBeam.LIFETIME, 0f, 1f);
            }
        });

        // Barbs fly along their heading on the dart's model.
        EntityRenderers.register(SwiftEntities.CREST_BARB, ctx -> new PropRenderers.PropRenderer<CrestBarb>(
                ctx, PropRenderers.DART, "crest_barb", true) {
            @Override void extract(CrestBarb e, PropRenderers.PropState s, float pt) {
            }
        });

        // Spins in flight; once stuck it squats and throbs faster as its 60-tick fuse runs down.
        EntityRenderers.register(SwiftEntities.GROOBLER_GLOB, ctx -> new PropRenderers.PropRenderer<GrooblerGlob>(
                ctx, PropRenderers.GOO, "groobler_glob", true) {
            @Override void extract(GrooblerGlob e, PropRenderers.PropState s, float pt) {
                float age = e.tickCount + pt;
                s.pitch = 0f;
                if (!e.isLanded()) {
                    s.spin = age * 20f;
                    return;
                }
                float burnt = Mth.clamp(1f - e.fuse() / 60f, 0f, 1f);
                float throb = (0.05f + 0.1f * burnt) * Mth.sin(age * (0.4f + 1.2f * burnt));
                s.scaleXZ = 1.3f + throb;
                s.scaleY = 0.6f + throb;
            }
        });

        // Lies flat on the soul pool's model, widened to its 2.5 radius, fading over its last second.
        EntityRenderers.register(SwiftEntities.GOO_PUDDLE, ctx -> new PropRenderers.PropRenderer<GooPuddle>(
                ctx, PropRenderers.POOL, "goo_puddle", false) {
            @Override void extract(GooPuddle e, PropRenderers.PropState s, float pt) {
                s.yaw = 0f;
                s.pitch = 0f;
                // The pool's model is 4 blocks across.
                s.scaleXZ = GooPuddle.RADIUS * 2f / 4f;
                s.alpha = 0.85f * Mth.clamp((GooPuddle.LIFETIME - e.tickCount - pt) / 20f, 0f, 1f);
            }
        });

        EntityRenderers.register(SwiftEntities.MONARCH_ECHO, EchoRenderer::new);
        EntityRenderers.register(SwiftEntities.SLASHER_AFTERIMAGE,
                ctx -> new PropRenderers.TintedAfterimageRenderer(ctx, SwiftMobs.SCULK_SLASHER, 0x29, 0xDF, 0xEB));
    }

    /**
     * The host spec's model drawn as a full-bright, tinted, translucent copy in a frozen pose,
     * turned to {@link #bodyYaw} and faded by {@link #alpha}.
     */
    public static class SpectralRenderer<E extends Entity> extends EntityRenderer<E, SwiftMobRenderState> {
        private final SwiftMobModel model;
        private final MobSpec<?> host;
        private final Identifier skin;
        private final int r;
        private final int g;
        private final int b;

        public SpectralRenderer(EntityRendererProvider.Context ctx, MobSpec<?> host, Identifier skin, int r, int g, int b) {
            super(ctx);
            this.model = new SwiftMobModel(ctx.bakeLayer(host.layer), host, RenderTypes::entityTranslucentEmissive);
            this.host = host;
            this.skin = skin;
            this.r = r;
            this.g = g;
            this.b = b;
        }

        float bodyYaw(E entity) {
            return entity.getYRot();
        }

        float alpha(E entity, float partialTick) {
            return 0.6f;
        }

        @Override
        public SwiftMobRenderState createRenderState() {
            return new SwiftMobRenderState();
        }

        @Override
        public void extractRenderState(E entity, SwiftMobRenderState state, float partialTick) {
            super.extractRenderState(entity, state, partialTick);
            state.bodyRot = bodyYaw(entity);
            state.tintAlpha = alpha(entity, partialTick);
            state.frozenPose = true;
        }

        @Override
        public void submit(SwiftMobRenderState state, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState camera) {
            if (state.tintAlpha > 0.01f) {
                poseStack.pushPose();
                // Posed as a mob renderer poses its model: facing, flipped, the 1.5-block ground
                // line at the origin, at the host's scale.
                poseStack.last().rotate(Axis.YP.rotationDegrees(180f - state.bodyRot));
                poseStack.scale(-host.scale, -host.scale, host.scale);
                poseStack.translate(0f, -1.501f, 0f);
                int tint = ARGB.color(Mth.clamp((int) (state.tintAlpha * 255f), 0, 255), r, g, b);
                ClientCompat.submitModel(collector, model, state, poseStack, RenderTypes.entityTranslucentEmissive(skin),
                        15728880, OverlayTexture.NO_OVERLAY, tint, 0);
                poseStack.popPose();
            }
            super.submit(state, poseStack, collector, camera);
        }
    }

    /** The monarch's echo in its ice-blue tint, playing the swing or twirl it repeats. */
    static class EchoRenderer extends SpectralRenderer<MonarchEcho> {
        private final int swing = SwiftMobs.MONARCH.boundNames.indexOf("swing");
        private final int twirl = SwiftMobs.MONARCH.boundNames.indexOf("twirl");

        EchoRenderer(EntityRendererProvider.Context ctx) {
            super(ctx, SwiftMobs.MONARCH, SwiftIds.id("textures/entity/monarch.png"), 0x9C, 0xE8, 0xFF);
        }

        @Override
        public void extractRenderState(MonarchEcho e, SwiftMobRenderState state, float pt) {
            super.extractRenderState(e, state, pt);
            state.animations[swing].copyFrom(e.swingState);
            state.animations[twirl].copyFrom(e.twirlState);
            state.frozenPose = false;
        }

        @Override float bodyYaw(MonarchEcho e) { return e.bodyYaw(); }
        @Override float alpha(MonarchEcho e, float pt) { return 0.7f; }
    }

    /** A plane's size factor, colour and opacity for one frame. */
    public static class PlaneState extends PropRenderers.PropState {
        /** Width as a fraction of the renderer's full width. */
        public float width = 1f;
        public int rgb = 0xFFFFFF;
    }

    /**
     * One upright, two-sided plane rising from the entity's origin, full-bright, textured with
     * "textures/entity/<name>.png" and turned to the entity's yaw; crossed planes add a second one
     * at a right angle.
     */
    abstract static class PlaneRenderer<E extends Entity> extends EntityRenderer<E, PlaneState> {
        private final Identifier texture;
        private final float width;
        private final float height;
        private final boolean crossed;

        PlaneRenderer(EntityRendererProvider.Context ctx, String name, float width, float height, boolean crossed) {
            super(ctx);
            this.texture = SwiftIds.id("textures/entity/" + name + ".png");
            this.width = width;
            this.height = height;
            this.crossed = crossed;
        }

        abstract void extract(E entity, PlaneState state, float partialTicks);

        @Override
        public PlaneState createRenderState() {
            return new PlaneState();
        }

        @Override
        public void extractRenderState(E entity, PlaneState state, float partialTicks) {
            super.extractRenderState(entity, state, partialTicks);
            state.yaw = entity.getYRot(partialTicks);
            state.width = 1f;
            state.rgb = 0xFFFFFF;
            state.alpha = 1f;
            extract(entity, state, partialTicks);
        }

        @Override
        public void submit(PlaneState state, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState camera) {
            if (state.alpha > 0.01f) {
                float half = width * state.width / 2f;
                int argb = ARGB.color(Mth.clamp((int) (state.alpha * 255f), 0, 255), state.rgb);
                poseStack.pushPose();
                poseStack.last().rotate(Axis.YP.rotationDegrees(-state.yaw));
                collector.submitCustomGeometry(poseStack, RenderTypes.entityTranslucentEmissive(texture), (pose, vertices) -> {
                    plane(pose, vertices, half, 0f, argb);
                    if (crossed) plane(pose, vertices, 0f, half, argb);
                });
                poseStack.popPose();
            }
            super.submit(state, poseStack, collector, camera);
        }

        /** The quad from (-dx, -dz) to (dx, dz), front then back. */
        private void plane(PoseStack.Pose pose, VertexConsumer vertices, float dx, float dz, int argb) {
            vertex(pose, vertices, -dx, 0f, -dz, 0f, 1f, argb);
            vertex(pose, vertices, dx, 0f, dz, 1f, 1f, argb);
            vertex(pose, vertices, dx, height, dz, 1f, 0f, argb);
            vertex(pose, vertices, -dx, height, -dz, 0f, 0f, argb);
            vertex(pose, vertices, -dx, height, -dz, 0f, 0f, argb);
            vertex(pose, vertices, dx, height, dz, 1f, 0f, argb);
            vertex(pose, vertices, dx, 0f, dz, 1f, 1f, argb);
            vertex(pose, vertices, -dx, 0f, -dz, 0f, 1f, argb);
        }

        private static void vertex(PoseStack.Pose pose, VertexConsumer vertices, float x, float y, float z,
                                   float u, float v, int argb) {
            vertices.addVertex(pose, x, y, z).setColor(argb).setUv(u, v).setOverlay(OverlayTexture.NO_OVERLAY)
                    .setLight(15728880).setNormal(pose, 0f, 1f, 0f);
        }
    }
}
