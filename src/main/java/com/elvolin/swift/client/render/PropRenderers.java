/*
 * Registers the model layers and entity renderers for short-lived effect entities and for two
 * afterimage types. Each effect renderer is an anonymous PropRenderer subclass. extractRenderState
 * resets the shared PropState to the entity's interpolated facing with neutral spin, scale, alpha
 * and offset, and then the subclass's extract hook overrides only the fields its animation needs.
 * submit turns that state into a pose and draws the baked model twice: a translucent pass with the
 * base texture, then a glow pass at full light. registerAll registers every layer before it binds
 * the renderers whose constructors bake those layers.
 */
package com.elvolin.swift.client.render;

import com.elvolin.swift.SwiftIds;
import com.elvolin.swift.client.compat.ClientCompat;
import com.elvolin.swift.client.model.gen.DartbackDartGeometry;
import com.elvolin.swift.client.model.gen.HarmonizerVortexGeometry;
import com.elvolin.swift.client.model.gen.HunterShriekGeometry;
import com.elvolin.swift.client.model.gen.HurlerGooGeometry;
import com.elvolin.swift.client.model.gen.MonarchFeatherGeometry;
import com.elvolin.swift.client.model.gen.PrickleVeinsGeometry;
import com.elvolin.swift.client.model.gen.RoamrootGlobGeometry;
import com.elvolin.swift.client.model.gen.SoulOrbGeometry;
import com.elvolin.swift.client.model.gen.SoulPoolGeometry;
import com.elvolin.swift.client.model.gen.TrapBarrierGeometry;
import com.elvolin.swift.entity.misc.Afterimage;
import com.elvolin.swift.entity.misc.HarmonizerVortex;
import com.elvolin.swift.entity.misc.PrickleVeins;
import com.elvolin.swift.entity.misc.SoulPool;
import com.elvolin.swift.entity.misc.TrapBarrier;
import com.elvolin.swift.entity.projectile.DartbackDart;
import com.elvolin.swift.entity.projectile.HunterShriek;
import com.elvolin.swift.entity.projectile.HurlerGoo;
import com.elvolin.swift.entity.projectile.MonarchFeather;
import com.elvolin.swift.entity.projectile.RoamrootGlob;
import com.elvolin.swift.entity.projectile.SoulOrb;
import com.elvolin.swift.registry.SwiftEntities;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.function.Supplier;

import net.fabricmc.fabric.api.client.rendering.v1.ModelLayerRegistry;
import net.minecraft.client.model.Model;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;
import net.minecraft.util.ARGB;
import net.minecraft.util.Mth;
import net.minecraft.util.Unit;
import net.minecraft.world.entity.Entity;

/**
 * Holds only static members; the private constructor keeps it from being instantiated.
 */
public final class PropRenderers {
    private PropRenderers() {}

    /**
     * State for a single-part effect: a facing, a pitch, an extra spin, a per-axis scale,
     * an alpha and a vertical offset, drawn in a base pass and a glow pass.
     */
    public static class PropState extends EntityRenderState {
        /**
         * Facing in degrees, taken from the entity's interpolated Y rotation unless extract
         * overrides it.
         */
        public float yaw;
        /**
         * Tilt in degrees, taken from the entity's interpolated X rotation; several subclasses
         * zero it so their effect stays level.
         */
        public float pitch;
        /** Extra spin in degrees about the model's vertical axis, applied after facing. */
        public float spin;
        /** Horizontal scale, applied symmetrically around the spin. */
        public float scaleXZ = 1f;
        /** Vertical scale, so an effect can rise and fall. */
        public float scaleY = 1f;
        /** Overall opacity; at or below the cutoff the effect is not drawn. */
        public float alpha = 1f;
        /** Vertical offset in blocks. */
        public float dy;
    }

    /**
     * Base for the one-model effect renderers: a subclass supplies only extract, and construction,
     * state resetting and drawing are shared.
     */
    abstract static class PropRenderer<E extends Entity> extends EntityRenderer<E, PropState> {
        /**
         * Baked once per renderer. submit passes explicit render types, so the default type given
         * here is not what either pass draws with.
         */
        private final Model.Simple model;
        private final Identifier texture;
        private final Identifier glow;
        private final boolean fullbright;

        PropRenderer(EntityRendererProvider.Context context, ModelLayerLocation layer,
                     String name, boolean fullbright) {
            super(context);
            this.model = new Model.Simple(context.bakeLayer(layer), RenderTypes::entityTranslucentEmissive);
            // Both textures derive from the name, so "soul_orb" resolves to
            // textures/entity/soul_orb.png and textures/entity/soul_orb_glow.png in the SwiftIds
            // namespace.
            this.texture = SwiftIds.id("textures/entity/" + name + ".png");
            this.glow = SwiftIds.id("textures/entity/" + name + "_glow.png");
            // When true, the base pass ignores world light. Only the trap barrier passes false.
            this.fullbright = fullbright;
        }

        @Override
        public PropState createRenderState() {
            // Field defaults here matter little, because extractRenderState overwrites every
            // motion field on each extraction.
            return new PropState();
        }

        /** Fills the per-instance motion for this frame; defaults are already applied. */
        abstract void extract(E entity, PropState state, float partialTicks);

        @Override
        public void extractRenderState(E entity, PropState state, float partialTicks) {
            super.extractRenderState(entity, state, partialTicks);
            // Both angles use partialTicks, so the facing interpolates smoothly between ticks.
            state.yaw = entity.getYRot(partialTicks);
            state.pitch = entity.getXRot(partialTicks);
            // Resetting before extract means a subclass that leaves a field alone gets the neutral
            // value and not one left over from an earlier extraction.
            state.spin = 0f;
            state.scaleXZ = 1f;
            state.scaleY = 1f;
            state.alpha = 1f;
            state.dy = 0f;
            // Runs last, so whatever the subclass assigns wins over the defaults just set.
            extract(entity, state, partialTicks);
        }

        @Override
        public void submit(PropState state, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState camera) {
            // Effects at or below 0.01 alpha are skipped entirely, but super.submit still runs
            // after the block.
            if (state.alpha > 0.01F) {
                poseStack.pushPose();
                poseStack.translate(0f, state.dy, 0f);
                // Order matters: facing first, then the pitch tilt about X, then spin about the
                // already tilted vertical axis. For example, yaw 90 gives a 90 degree turn.
                poseStack.last().rotate(Axis.YP.rotationDegrees(180f - state.yaw));
                poseStack.last().rotate(Axis.XP.rotationDegrees(-state.pitch));
                poseStack.last().rotate(Axis.YP.rotationDegrees(state.spin));
                // The negative X and Y scale flips the model upright. Because the following
                // translate happens in this flipped space, a model point at height 1.5 lands just
                // at the entity origin and scaling pivots there, so scaleY 0.5 halves the height
                // toward the ground.
                poseStack.scale(-state.scaleXZ, -state.scaleY, state.scaleXZ);
                poseStack.translate(0f, -1.501f, 0f);

                // 15728880 is the packed maximum block and sky light.
                int light = fullbright ? 15728880 : state.lightCoords;
                // The tint is white with the alpha in its top byte, so texture colours pass
                // through unchanged. For example, alpha 0.85 gives (int) 216.75, which is 216.
                int tint = ARGB.color(Mth.clamp((int) (state.alpha * 255.0F), 0, 255), 255, 255, 255);
                ClientCompat.submitModel(collector, model, Unit.INSTANCE, poseStack,
                        RenderTypes.entityTranslucentEmissive(texture), light, OverlayTexture.NO_OVERLAY, tint, 0);
                // The glow pass is always drawn at full light, even when fullbright is false, and
                // it shares the tint so it fades with the base.
                ClientCompat.submitModel(collector, model, Unit.INSTANCE, poseStack,
                        SwiftMobRenderer.glow(glow), 15728880, OverlayTexture.NO_OVERLAY, tint, 0);
                // Popping here hands super.submit the stack as it was received.
                poseStack.popPose();
            }
            super.submit(state, poseStack, collector, camera);
        }

    }

    /**
     * Every effect gets its own layer with the "main" part. The same constant is passed to layer()
     * and to the renderer constructor that bakes it.
     */
    static final ModelLayerLocation SHRIEK = new ModelLayerLocation(SwiftIds.id("hunter_shriek"), "main");
    static final ModelLayerLocation ORB = new ModelLayerLocation(SwiftIds.id("soul_orb"), "main");
    static final ModelLayerLocation POOL = new ModelLayerLocation(SwiftIds.id("soul_pool"), "main");
    static final ModelLayerLocation BARRIER = new ModelLayerLocation(SwiftIds.id("trap_barrier"), "main");
    static final ModelLayerLocation FEATHER = new ModelLayerLocation(SwiftIds.id("monarch_feather"), "main");
    static final ModelLayerLocation VORTEX = new ModelLayerLocation(SwiftIds.id("harmonizer_vortex"), "main");
    static final ModelLayerLocation GOO = new ModelLayerLocation(SwiftIds.id("hurler_goo"), "main");
    static final ModelLayerLocation GLOB = new ModelLayerLocation(SwiftIds.id("roamroot_glob"), "main");
    static final ModelLayerLocation DART = new ModelLayerLocation(SwiftIds.id("dartback_dart"), "main");
    static final ModelLayerLocation VEINS = new ModelLayerLocation(SwiftIds.id("prickle_veins"), "main");

    /**
     * Adapts the Supplier to Fabric's layer provider through a method reference, so the geometry
     * is built when the registry asks for it.
     */
    private static void layer(ModelLayerLocation location, Supplier<LayerDefinition> geometry) {
        ModelLayerRegistry.registerModelLayer(location, geometry::get);
    }

    /** Registers the props' model layers and binds their and the afterimages' entity types to renderers. */
    public static void registerAll() {
        layer(SHRIEK, HunterShriekGeometry::create);
        layer(ORB, SoulOrbGeometry::create);
        layer(POOL, SoulPoolGeometry::create);
        layer(BARRIER, TrapBarrierGeometry::create);
        layer(FEATHER, MonarchFeatherGeometry::create);
        layer(VORTEX, HarmonizerVortexGeometry::create);
        layer(GOO, HurlerGooGeometry::create);
        layer(GLOB, RoamrootGlobGeometry::create);
        layer(DART, DartbackDartGeometry::create);
        layer(VEINS, PrickleVeinsGeometry::create);

        // widens with the shriek's radius and fades out near the end
        EntityRenderers.register(SwiftEntities.HUNTER_SHRIEK, ctx -> new PropRenderer<HunterShriek>(
                ctx, SHRIEK, "hunter_shriek", true) {
            // The size is the shriek's diameter at this partial age, and X, Y and Z share one
            // scale. The alpha stays at the 0.85 cap until about age 16.9, is 0.5 at age 19, and
            // reaches 0 by age 22.
            @Override void extract(HunterShriek e, PropState s, float pt) {
                float age = e.tickCount + pt;
                float size = HunterShriek.radius(age) * 2f;
                s.scaleXZ = s.scaleY = size / 0.625f;
                s.alpha = Mth.clamp((22f - age) / 6f, 0f, 0.85f);
            }
        });

        // spins and pulses
        EntityRenderers.register(SwiftEntities.SOUL_ORB, ctx -> new PropRenderer<SoulOrb>(
                ctx, ORB, "soul_orb", true) {
            @Override void extract(SoulOrb e, PropState s, float pt) {
                float age = e.tickCount + pt;
                // Spin is 18 degrees per tick, one turn every 20 ticks. The pulse swings the size
                // by plus or minus 12 percent with a period of about 12.6 ticks.
                s.pitch = 0f;
                s.spin = age * 18f;
                s.scaleXZ = s.scaleY = 1f + 0.12f * Mth.sin(age * 0.5f);
            }
        });

        // spreads out, then fades
        EntityRenderers.register(SwiftEntities.PRICKLE_VEINS, ctx -> new PropRenderer<PrickleVeins>(
                ctx, VEINS, "prickle_veins", true) {
            @Override void extract(PrickleVeins e, PropState s, float pt) {
                s.yaw = e.getId() * 53f; // decorrelate neighbouring instances
                s.pitch = 0f;
                // A spread of 0 gives a footprint of 0.3 and a spread of 1 gives the full 1.0. The
                // alpha is 0.9 when fade is 0.
                s.scaleXZ = 0.3f + 0.7f * e.spread(pt);
                s.alpha = 0.9f * (1f - e.fade(pt));
            }
        });

        // grows to full size over a few ticks, then fades
        EntityRenderers.register(SwiftEntities.SOUL_POOL, ctx -> new PropRenderer<SoulPool>(
                ctx, POOL, "soul_pool", true) {
            @Override void extract(SoulPool e, PropState s, float pt) {
                float age = e.tickCount + pt;
                // Zeroed yaw and pitch leave the pool unrotated. The width is 0.2 at age 0, 0.7 at
                // age 4, and reaches the 1.0 cap at age 6.4.
                s.yaw = 0f;
                s.pitch = 0f;
                s.scaleXZ = Math.min(1f, 0.2f + age / 8f);
                s.alpha = 0.85f * (1f - e.fade(pt));
            }
        });

        // rises out of the ground, then shakes
        EntityRenderers.register(SwiftEntities.TRAP_BARRIER, ctx -> new PropRenderer<TrapBarrier>(
                ctx, BARRIER, "trap_barrier", false) {
            // The only renderer here built with fullbright false, so its base pass takes world
            // light while the glow pass stays bright.
            @Override void extract(TrapBarrier e, PropState s, float pt) {
                float age = e.tickCount + pt;
                s.pitch = 0f;
                s.yaw = e.getId() * 37f; // vary facing per instance
                // Since scaling pivots at the model's base, a growing scaleY makes the barrier
                // rise out of the ground.
                s.scaleY = e.rise(pt);
                // shake once it has stood for two seconds
                float collapse = age > 40f ? 0.04f * Mth.sin(age * 2.5f) : 0f;
                // The shake only widens and narrows the barrier by up to 4 percent; its height is
                // left to rise().
                s.scaleXZ = 1f + collapse;
            }
        });

        // spins only while hovering
        EntityRenderers.register(SwiftEntities.MONARCH_FEATHER, ctx -> new PropRenderer<MonarchFeather>(
                ctx, FEATHER, "monarch_feather", true) {
            @Override void extract(MonarchFeather e, PropState s, float pt) {
                // When not hovering, spin stays at the reset 0, so the feather snaps back to its
                // plain facing. While hovering it turns 25 degrees per tick.
                if (e.hovering()) s.spin = (e.tickCount + pt) * 25f;
            }
        });

        // spins and pulses as it opens, fading out near the end
        EntityRenderers.register(SwiftEntities.HARMONIZER_VORTEX, ctx -> new PropRenderer<HarmonizerVortex>(
                ctx, VORTEX, "harmonizer_vortex", true) {
            @Override void extract(HarmonizerVortex e, PropState s, float pt) {
                float age = e.tickCount + pt;
                s.pitch = 0f;
                s.yaw = 0f;
                // Spin is 12 degrees per tick, one turn every 30 ticks. The alpha sits at the 0.95
                // cap until age 150.5, is 0.5 at age 155, and is 0 from age 160.
                s.spin = age * 12f;
                // openness() scales the whole vortex, with a ±10% pulse on top.
                s.scaleXZ = s.scaleY = e.openness(pt) * (1f + 0.1f * Mth.sin(age * 0.35f));
                s.alpha = Mth.clamp((160f - age) / 10f, 0f, 0.95f);
            }
        });

        // a wobbling blob, spinning in flight
        EntityRenderers.register(SwiftEntities.HURLER_GOO, ctx -> new PropRenderer<HurlerGoo>(
                ctx, GOO, "hurler_goo", true) {
            @Override void extract(HurlerGoo e, PropState s, float pt) {
                float age = e.tickCount + pt;
                s.pitch = 0f;
                s.spin = age * 20f;
                // Opposite signs make the blob widen while it flattens and narrow while it
                // stretches, with a period of about 10.5 ticks.
                s.scaleXZ = 1f + 0.1f * Mth.sin(age * 0.6f);
                s.scaleY = 1f - 0.1f * Mth.sin(age * 0.6f);
            }
        });

        // spinning in flight
        EntityRenderers.register(SwiftEntities.ROAMROOT_GLOB, ctx -> new PropRenderer<RoamrootGlob>(
                ctx, GLOB, "roamroot_glob", true) {
            @Override void extract(RoamrootGlob e, PropState s, float pt) {
                // Pitch keeps the entity's value, so the glob stays tilted along its flight while
                // it turns 30 degrees per tick, one turn every 12 ticks.
                s.spin = (e.tickCount + pt) * 30f;
            }
        });

        // pulses while its fuse burns
        EntityRenderers.register(SwiftEntities.DARTBACK_DART, ctx -> new PropRenderer<DartbackDart>(
                ctx, DART, "dartback_dart", true) {
            @Override void extract(DartbackDart e, PropState s, float pt) {
                // A fuse of 0 or less leaves the neutral scale. A fuse of 0.5 gives an amplitude
                // of 0.2 at 1.2 radians per tick, and a fuse of 1 gives 0.3 at 2.0 radians per
                // tick.
                float fuse = e.fuse(pt);
                if (fuse > 0f) {
                    float age = e.tickCount + pt;
                    // pulse size and speed grow with the fuse
                    float shake = (0.1f + 0.2f * fuse) * Mth.sin(age * (0.4f + fuse * 1.6f));
                    s.scaleXZ = s.scaleY = 1f + shake;
                }
            }
        });

        // Afterimages use the spectral renderer and not PropRenderer. The three values are the
        // red, green and blue tint bytes for each host.
        EntityRenderers.register(SwiftEntities.SCAVENGER_AFTERIMAGE,
                ctx -> new TintedAfterimageRenderer(ctx, SwiftMobs.SCAVENGER, 0xFF, 0xD6, 0x6E));
        EntityRenderers.register(SwiftEntities.TRAPPER_AFTERIMAGE,
                ctx -> new TintedAfterimageRenderer(ctx, SwiftMobs.TRAPPER, 0xFF, 0x8C, 0xC8));
    }

    /** An afterimage wears its host's skin: frozen pose, tinted, fading out over a second. */
    static class TintedAfterimageRenderer extends SwiftMiscRenderers.SpectralRenderer<Afterimage> {
        TintedAfterimageRenderer(EntityRendererProvider.Context ctx, MobSpec<?> host,
                                 int r, int g, int b) {
            // The skin comes from the host's id, so an afterimage matches the mob it copies.
            super(ctx, host, SwiftIds.id("textures/entity/" + host.id + ".png"), r, g, b);
        }

        @Override
        public void extractRenderState(Afterimage e, SwiftMobRenderState state, float pt) {
            super.extractRenderState(e, state, pt);
            state.frozenPose = true; // hold the pose rather than animate
        }

        /**
         * The facing comes from the afterimage's own body yaw.
         */
        @Override float bodyYaw(Afterimage e) { return e.bodyYaw(); }
        @Override float alpha(Afterimage e, float pt) {
            // The alpha is 0.6 at spawn, 0.3 at tick 10, and 0 from tick 20 on; Math.max keeps it
            // from going negative afterward.
            return 0.6f * Math.max(0f, 1f - (e.tickCount + pt) / 20f);
        }
    }
}
