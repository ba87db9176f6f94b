/*
 * Static hit timing and area checks for the Monarch's ground moves. tick is called on every tick
 * of a move with the elapsed tick t and deals damage only on that move's listed frames. hit
 * applies damage within a radius and an arc in front of the given yaw, with knockback; stomp
 * applies a full circle with an outward and upward launch. Both measure distance in the horizontal
 * plane and skip the attacker and any SwiftlingBase.
 */
package com.elvolin.swift.entity;

import com.elvolin.swift.compat.Compat;
import com.elvolin.swift.registry.SwiftParticles;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Shared ground-attack timing and hit math for the Monarch and its echoes: swing, twirl and combo.
 * Hits are measured in the horizontal plane against the attacker's body yaw.
 */
public final class MonarchAttacks {
    /**
     * These ids share Monarch's attack field, where 0 means idle.
     */
    public static final int SWING = 1;
    public static final int TWIRL = 2;
    public static final int COMBO = 3;

    public static final int SWING_LENGTH = 20;
    public static final int TWIRL_LENGTH = 30;
    public static final int COMBO_LENGTH = 32;

    private MonarchAttacks() {}

    /**
     * Any id other than TWIRL or COMBO gets SWING_LENGTH.
     */
    public static int length(int attack) {
        return attack == TWIRL ? TWIRL_LENGTH : (attack == COMBO ? COMBO_LENGTH : SWING_LENGTH);
    }

    /**
     * Server tick: deals this attack's hits on their frames.
     */
    public static void tick(ServerLevel level, Entity attacker, DamageSource source, int attack, int t,
                            Vec3 origin, float yaw, float damage) {
        // Frame table: swing hits at t = 8 in a 120 degree arc. Combo hits at 8, 18 and 28 in a
        // 140 degree arc, with the first two at 70%, so 10 damage becomes 7, 7 and 10. Twirl
        // stomps at t = 2 for half damage, then hits all around at t = 3, 9, 15 and 21 for 60%.
        if (attack == SWING && t == 8) {
            hit(level, attacker, source, origin, yaw, 3.8, 120, damage);
        } else if (attack == COMBO && (t == 8 || t == 18 || t == 28)) {
            hit(level, attacker, source, origin, yaw, 3.8, 140, damage * (t == 28 ? 1 : 0.7f));
        } else if (attack == TWIRL && t == 2) {
            stomp(level, attacker, source, origin, damage * 0.5f); // shockwave first
        } else if (attack == TWIRL && t % 6 == 3 && t < 27) {
            hit(level, attacker, source, origin, yaw, 3.5, 360, damage * 0.6f);
        }
    }

    private static void stomp(ServerLevel level, Entity attacker, DamageSource source, Vec3 origin, float damage) {
        for (int i = 0; i < 24; i++) {
            // 24 sparks at 15 degree steps on a ring of radius 2.5, each pushed outward.
            double a = i * Math.PI / 12;
            level.sendParticles(SwiftParticles.SOUL_SPARK, origin.x + Math.cos(a) * 2.5, origin.y + 0.2,
                    origin.z + Math.sin(a) * 2.5, 1, Math.cos(a) * 0.3, 0.05, Math.sin(a) * 0.3, 0.2);
        }
        for (LivingEntity e : level.getEntitiesOfClass(LivingEntity.class,
                new AABB(origin, origin).inflate(4.5, 2, 4.5),
                other -> other != attacker && !(other instanceof SwiftlingBase))) {
            Vec3 to = e.position().subtract(origin).multiply(1, 0, 1);
            // The query box is square, so corner entities farther than 4.5 blocks horizontally are
            // skipped here.
            if (to.lengthSqr() > 4.5 * 4.5) continue;
            e.hurtServer(level, source, damage);
            // An entity at the exact center has no outward direction and is only launched upward.
            Vec3 out = to.lengthSqr() < 1e-4 ? Vec3.ZERO : to.normalize();
            e.setDeltaMovement(e.getDeltaMovement().add(out.x * 0.6, 0.55, out.z * 0.6));
            Compat.syncVelocity(e);
        }
    }

    private static void hit(ServerLevel level, Entity attacker, DamageSource source, Vec3 origin, float yaw,
                            double radius, double arc, float damage) {
        // A horizontal facing vector from the yaw, with pitch 0.
        Vec3 look = Vec3.directionFromRotation(0, yaw);
        for (LivingEntity e : level.getEntitiesOfClass(LivingEntity.class,
                new AABB(origin, origin).inflate(radius, 2.5, radius),
                other -> other != attacker && !(other instanceof SwiftlingBase))) {
            Vec3 to = e.position().subtract(origin).multiply(1, 0, 1);
            if (to.lengthSqr() > radius * radius) continue;
            // The clamp keeps acos defined when rounding pushes the dot product just past plus or
            // minus 1.
            double angle = Math.toDegrees(Math.acos(Mth.clamp(to.normalize().dot(look), -1, 1)));
            // Example: with arc 120 the half-angle is 60, so an entity 50 degrees off the facing
            // is hit and one 70 degrees off is skipped. An arc of 360 skips the test entirely.
            if (arc < 360 && angle > arc / 2) continue;
            e.hurtServer(level, source, damage);
            // Strength 0.5, with the negated horizontal offset as the direction.
            Compat.knockback(e, 0.5, -to.x, -to.z, source, damage);
        }
    }
}
