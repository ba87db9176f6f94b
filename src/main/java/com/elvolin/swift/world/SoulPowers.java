/*
 * Gives each player a fixed status effect when they activate a soul block, then refuses further
 * grants until a per-player recharge counter, kept as a player attachment, drains to zero. grant
 * checks the counter and, when it is zero, applies the effect and resets the counter to COOLDOWN.
 * recharge lowers every online player's counter on ticks divisible by 20, scaled by the tide rate
 * of that player's level.
 */
package com.elvolin.swift.world;

import com.elvolin.swift.registry.SwiftParticles;
import com.elvolin.swift.registry.SwiftSounds;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;

/**
 * Soul block powers. Each activation grants the player's power (picked from
 * the player's UUID) for 3 minutes (180 s), then the soul rests for 5 minutes (300 s).
 * The recharge rate is scaled by the current tide; a rate of 0 halts it.
 */
public final class SoulPowers {
    private SoulPowers() {}

    private record Power(String key, Holder<MobEffect> effect, int amplifier) {}

    /**
     * The index comes from the UUID hash, so reordering or adding entries changes which power
     * existing players get.
     */
    private static final List<Power> POWERS = List.of(
            new Power("haste", MobEffects.HASTE, 1),
            new Power("speed", MobEffects.SPEED, 1),
            new Power("strength", MobEffects.STRENGTH, 1),
            new Power("resistance", MobEffects.RESISTANCE, 1),
            new Power("jump", MobEffects.JUMP_BOOST, 1),
            new Power("night_vision", MobEffects.NIGHT_VISION, 0),
            new Power("regeneration", MobEffects.REGENERATION, 0),
            new Power("fire_resistance", MobEffects.FIRE_RESISTANCE, 0));

    /**
     * At tide rate 1 the counter drops 20 per second, so 6000 lasts 300 s; at rate 2 it lasts 150
     * s.
     */
    public static final long COOLDOWN = 6000L; // 5 minutes (in game ticks, resting)
    private static final int DURATION = 3600;   // 3 minutes
    private static final int RECHARGE_INTERVAL = 20; // every second

    public static void grant(ServerPlayer player, BlockPos soulPos) {
        ServerLevel level = player.level();
        // A counter above zero means the soul is resting, so only a small particle puff is shown,
        // plus a message during UNDERTOW.
        if (player.getAttachedOrCreate(SwiftData.SOUL_RECHARGE) > 0L) {
            level.sendParticles(SwiftParticles.SOUL_SPARK, soulPos.getX() + 0.5, soulPos.getY() + 1.1,
                    soulPos.getZ() + 0.5, 3, 0.2, 0.1, 0.2, 0.0);
            if (SwiftTides.of(level) == SwiftTides.Tide.UNDERTOW) {
                player.sendOverlayMessage(Component.translatable("message.swift.soul_block.resting"));
            }
            return;
        }
        // floorMod keeps the index in 0..7 even for a negative hash; for example, -3 gives 5,
        // night_vision.
        Power power = POWERS.get(Math.floorMod(player.getUUID().hashCode(), POWERS.size()));
        player.addEffect(new MobEffectInstance(power.effect(), DURATION, power.amplifier(), false, true, true));
        player.setAttached(SwiftData.SOUL_RECHARGE, COOLDOWN);
        level.playSound(null, soulPos, SwiftSounds.ECHO_GOLEM_PULSE, SoundSource.BLOCKS, 1.0f, 1.2f);
        level.sendParticles(SwiftParticles.SOUL_SPARK, player.getX(), player.getY() + 1.0, player.getZ(),
                40, 0.4, 0.8, 0.4, 0.05);
        player.sendOverlayMessage(Component.translatable("message.swift.soul_block.power",
                Component.translatable("swift.soul_power." + power.key())));
    }

    public static void recharge(MinecraftServer server) {
        // Only every 20th tick passes, and each pass subtracts 20 times the rate, so the counter
        // falls by elapsed ticks times rate.
        if (server.getTickCount() % RECHARGE_INTERVAL != 0) return;
        for (ServerPlayer p : server.getPlayerList().getPlayers()) {
            long left = p.getAttachedOrCreate(SwiftData.SOUL_RECHARGE);
            int rate = SwiftTides.of(p.level()).rate;
            // Clamping at zero lets grant's check see exactly zero; a rate of zero or below leaves
            // the counter unchanged.
            if (left > 0L && rate > 0) p.setAttached(SwiftData.SOUL_RECHARGE, Math.max(0L, left - RECHARGE_INTERVAL * (long) rate));
        }
    }
}
