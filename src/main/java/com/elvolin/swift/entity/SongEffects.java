package com.elvolin.swift.entity;

import com.elvolin.swift.world.portal.SwiftPortalIgniter;

import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.phys.AABB;

/**
 * Shared effects of a Singer's song: nearby wardens are calmed for a while, dormant echo
 * golems wake, and the portal igniter is notified.
 */
public final class SongEffects {

    /**
     * Maps each warden to the game time its calm ends. Weak keys let unloaded wardens drop out.
     * The map is static and shared by every level.
     */
    private static final Map<Warden, Long> CALMED = new WeakHashMap<>();
    private static final long CALM_TICKS = 600L;

    private SongEffects() {
    }

    /**
     * Applies the song's effects around the given origin.
     */
    public static void onSong(ServerLevel level, BlockPos origin) {
        // Wardens are calmed within 32 blocks. Golems wake only within 16.
        AABB area = new AABB(origin).inflate(32.0);

        // CALM: cancel the aggro of every warden in earshot, for CALM_TICKS.
        long until = level.getGameTime() + CALM_TICKS;
        for (Warden warden : level.getEntitiesOfClass(Warden.class, area)) {
            // Singing again near a calmed warden pushes its end time later.
            CALMED.put(warden, until);
            calm(level, warden);
            level.sendParticles(ParticleTypes.NOTE, warden.getX(), warden.getEyeY() + 0.8,
                    warden.getZ(), 6, 0.6, 0.4, 0.6, 1.0);
        }

        // Echo golems wake to the song.
        for (EchoGolem golem : level.getEntitiesOfClass(EchoGolem.class, new AABB(origin).inflate(16.0))) {
            if (golem.isDormant()) {
                golem.awaken(true);
            }
        }

        SwiftPortalIgniter.onSingerSong(level, origin);
    }

    /**
     * Clears a warden's anger and targets.
     */
    private static void calm(ServerLevel level, Warden warden) {
        // Only clears anger toward players in this level.
        for (ServerPlayer p : level.players()) {
            warden.clearAnger(p);
        }

        warden.getBrain().eraseMemory(MemoryModuleType.ATTACK_TARGET);
        warden.getBrain().eraseMemory(MemoryModuleType.ROAR_TARGET);
        warden.setTarget(null);
    }

    /**
     * Re-calms remembered wardens every 5 ticks until their calm period ends.
     */
    public static void tick(ServerLevel level) {
        // Re-calms every 5 game ticks, so anger that builds up between passes lasts at most 4
        // ticks.
        if (CALMED.isEmpty() || level.getGameTime() % 5L != 0L) {
            return;
        }

        long now = level.getGameTime();
        Iterator<Map.Entry<Warden, Long>> it = CALMED.entrySet().iterator();

        while (it.hasNext()) {
            Map.Entry<Warden, Long> entry = it.next();
            Warden warden = entry.getKey();

            // Strict >, so a warden is still re-calmed on a pass that falls exactly on its end
            // tick.
            if (warden == null || warden.isRemoved() || now > entry.getValue()) {
                it.remove();
            } else if (warden.level() == level) {
                calm(level, warden);
            }
        }
    }
}
