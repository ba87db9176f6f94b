/*
 * Registers client factories for three particle types with Fabric's provider registry. Each
 * factory receives the sprite set loaded for its type and builds one particle per spawn, ignoring
 * the options and random arguments. Mote drifts, fades in and out and cycles sprites. Spark rises
 * and fades out. Goo falls and stays opaque. All three start on the set's first sprite, and only
 * Mote changes sprite afterwards.
 */
package com.elvolin.swift.client.particle;

import com.elvolin.swift.registry.SwiftParticles;

import net.fabricmc.fabric.api.client.particle.v1.ParticleProviderRegistry;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.SingleQuadParticle;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.util.Mth;

/**
 * Registers the client particle providers for the mote, soul spark and goo particle types.
 */
public final class SwiftParticlesClient {
    /**
     * Holds only static registration, so no instances are made.
     */
    private SwiftParticlesClient() {
    }

    public static void registerAll() {
        ParticleProviderRegistry.getInstance().register(SwiftParticles.MOTE,
                sprites -> (options, level, x, y, z, xd, yd, zd, random) -> new Mote(level, x, y, z, xd, yd, zd, sprites));
        ParticleProviderRegistry.getInstance().register(SwiftParticles.SOUL_SPARK,
                sprites -> (options, level, x, y, z, xd, yd, zd, random) -> new Spark(level, x, y, z, xd, yd, zd, sprites));
        ParticleProviderRegistry.getInstance().register(SwiftParticles.GOO,
                sprites -> (options, level, x, y, z, xd, yd, zd, random) -> new Goo(level, x, y, z, xd, yd, zd, sprites));
    }

    /** Slowly drifting, fully lit mote that fades in and out; colour row is chosen at spawn. */
    static final class Mote extends SingleQuadParticle {
        private final SpriteSet sprites;
        /**
         * Picks one of four sprite rows (0..3). Phase (0..7) offsets both the frame cycle and the
         * wander.
         */
        private final int color;
        private final int phase;
        private final float driftX;
        private final float driftZ;

        /**
         * This constructor passes no velocity to super and sets it by hand. Incoming velocity is
         * scaled to 20%, plus a small sideways drift in [-0.005, 0.005). An upward lift of
         * 0.004..0.01 is added on top. Friction 1.0 means no damping, so the velocity persists for
         * the 80..159 tick life. Alpha starts at 0 so the mote fades in rather than popping in.
         */
        Mote(ClientLevel level, double x, double y, double z, double xd, double yd, double zd,
                SpriteSet sprites) {
            super(level, x, y, z, sprites.first());
            this.sprites = sprites;
            this.color = random.nextInt(4);
            this.phase = random.nextInt(8);
            this.lifetime = 80 + random.nextInt(80);
            this.gravity = 0.0F;
            this.hasPhysics = false;
            this.friction = 1.0F;
            this.driftX = (random.nextFloat() - 0.5F) * 0.01F;
            this.driftZ = (random.nextFloat() - 0.5F) * 0.01F;
            this.xd = xd * 0.2 + driftX;
            this.yd = yd * 0.2 + 0.004 + random.nextFloat() * 0.006;
            this.zd = zd * 0.2 + driftZ;
            this.quadSize = 0.06F + random.nextFloat() * 0.05F;
            this.setAlpha(0.0F);
            this.pickSprite();
        }

        private void pickSprite() {
            // Ping-pong 0→1→2→3→2→1 within the mote's colour row of four sprites,
            // offset by a per-mote phase.
            int step = (age / 5 + phase) % 6;
            int pingPong = step < 4 ? step : 6 - step;
            this.setSprite(sprites.get(color * 4 + pingPong, 15));
        }

        @Override
        public void tick() {
            // The wander is added after the move, so it steers the next tick. With no friction,
            // the adds pile up along a sine curve lasting about 126 ticks per cycle.
            super.tick();
            // small per-mote sinusoidal wander so the field doesn't march in lockstep
            xd += Mth.sin((age + phase * 10) * 0.05F) * 0.0006F;
            zd += Mth.cos((age + phase * 10) * 0.05F) * 0.0006F;
            float life = (float) age / lifetime;
            // Alpha rises over the first sixth of life, holds, and falls over the last quarter,
            // capped at 0.9. Example: age 10 of 120 gives 10/120*6 = 0.5, so alpha 0.45.
            setAlpha(Math.min(1.0F, Math.min(life * 6.0F, (1.0F - life) * 4.0F)) * 0.9F);
            pickSprite();
        }

        @Override
        protected Layer getLayer() {
            return Layer.TRANSLUCENT;
        }

        @Override
        public int getLightCoords(float partialTick) {
            // full brightness
            return 15728880;
        }
    }

    /** Short-lived, fully lit fleck that rises and fades out. */
    static final class Spark extends SingleQuadParticle {
        /**
         * The base constructor randomizes the given velocity. setParticleSpeed then replaces it
         * with the exact values plus 0.02 upward.
         */
        Spark(ClientLevel level, double x, double y, double z, double xd, double yd, double zd,
                SpriteSet sprites) {
            super(level, x, y, z, xd, yd, zd, sprites.first());
            this.setParticleSpeed(xd, yd + 0.02, zd);
            this.lifetime = 16 + random.nextInt(12);
            // Negative gravity pushes the spark upward each tick, while friction 0.92 slows it
            // down.
            this.gravity = -0.01F;
            this.friction = 0.92F;
            this.hasPhysics = false;
            this.quadSize *= 0.6F;
        }

        @Override
        public void tick() {
            super.tick();
            // Linear fade: at age 8 of a 16-tick life, alpha is 0.5.
            setAlpha(1.0F - (float) age / lifetime);
        }

        @Override
        protected Layer getLayer() {
            return Layer.TRANSLUCENT;
        }

        @Override
        public int getLightCoords(float partialTick) {
            // full brightness
            return 15728880;
        }
    }

    /** Opaque globule that falls under strong gravity. */
    static final class Goo extends SingleQuadParticle {
        Goo(ClientLevel level, double x, double y, double z, double xd, double yd, double zd,
                SpriteSet sprites) {
            // Velocity is replaced as in Spark. Physics stays on, so the globule can land on
            // blocks within its 20..31 ticks.
            super(level, x, y, z, xd, yd, zd, sprites.first());
            this.setParticleSpeed(xd, yd, zd);
            this.lifetime = 20 + random.nextInt(12);
            this.gravity = 0.4F;
            this.quadSize *= 0.7F;
        }

        @Override
        protected Layer getLayer() {
            // There is no alpha change and no tick override, so the globule never fades.
            return Layer.OPAQUE;
        }
    }
}
