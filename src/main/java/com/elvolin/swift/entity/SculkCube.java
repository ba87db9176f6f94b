/*
 * Runs a small minion that chases its target and, once within about 1.6 blocks, bursts a single
 * time: it plays a sound, sprays particles, damages every non-Swiftling living entity nearby and
 * removes itself. On the client, tick only drives the roll animation from walking speed. Targeting
 * and the burst run on the server.
 */
package com.elvolin.swift.entity;

import com.elvolin.swift.compat.Compat;
import com.elvolin.swift.registry.SwiftParticles;
import com.elvolin.swift.registry.SwiftSounds;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AnimationState;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

/**
 * Sculk Cube: a small rolling minion. Once close to its target it bursts once,
 * damaging and knocking back nearby non-Swiftling entities, then disappears.
 */
public class SculkCube extends SwiftlingBase {
    public final AnimationState rollState = new AnimationState();
    /**
     * Returned by oneShotStates; it is empty, so this cube has no one-shot animations.
     */
    private final AnimationState[] oneShots = new AnimationState[0];
    /**
     * Set before discard, so a repeated call cannot burst a second time.
     */
    private boolean burst;

    public SculkCube(EntityType<? extends Monster> type, Level level) { super(type, level); }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 6.0)
                .add(Attributes.MOVEMENT_SPEED, 0.33)
                .add(Attributes.ATTACK_DAMAGE, 6.0)
                .add(Attributes.FOLLOW_RANGE, 32.0);
    }

    @Override protected void registerGoals() {
        goalSelector.addGoal(2, new MeleeAttackGoal(this, 1.3, true));
        registerCommonGoals(1.0);
    }

    @Override public void tick() {
        super.tick();
        if (level().isClientSide()) {
            // Rolls only while the walk animation speed is above 0.05.
            rollState.animateWhen(walkAnimation.speed() > 0.05F, tickCount);
            return;
        }
        LivingEntity t = getTarget();
        // 2.6 is a squared distance, about 1.61 blocks.
        if (t != null && distanceToSqr(t) < 2.6) burst();
    }

    private void burst() {
        if (burst || !(level() instanceof ServerLevel level)) return;
        burst = true;
        level.playSound(null, blockPosition(), SwiftSounds.SCULK_CUBE_BURST, SoundSource.HOSTILE, 1.0F, 1.0F);
        level.sendParticles(SwiftParticles.SOUL_SPARK, getX(), getY() + 0.5, getZ(), 40, 0.8, 0.6, 0.8, 0.12);
        // The cube's block inflated by 2.5 on each side gives a 6x6x6 region. The filter spares
        // every SwiftlingBase, including this cube and its siblings.
        for (LivingEntity e : level.getEntitiesOfClass(LivingEntity.class, new AABB(blockPosition()).inflate(2.5),
                e -> !(e instanceof SwiftlingBase))) {
            // A flat 6 damage, not read from the ATTACK_DAMAGE attribute.
            e.hurtServer(level, damageSources().mobAttack(this), 6.0F);
            // The x and z arguments point from the hit entity toward the cube.
            Compat.knockback(e, 0.6, getX() - e.getX(), getZ() - e.getZ(),
                    damageSources().mobAttack(this), 6.0F);
        }
        // Discarding skips die(), so a burst shows no death particles.
        discard();
    }

    @Override public void die(DamageSource source) {
        super.die(source);
        if (level() instanceof ServerLevel level)
            level.sendParticles(SwiftParticles.SOUL_SPARK, getX(), getY() + 0.5, getZ(), 20, 0.5, 0.5, 0.5, 0.08);
    }

    @Override public AnimationState[] oneShotStates() { return oneShots; }
    @Override protected SoundEvent getAmbientSound() { return SwiftSounds.SCULK_CUBE_AMBIENT; }
}
