/*
 * Handles entities standing in ichor, one call per entity. Players other than creative or
 * spectator get Soul Burn topped up, and dropped diamond spears become spectral spears. The
 * spear's progress lives in the shared FORGING map, keyed by item entity. An entry grows by one
 * each call and is removed when the spear converts.
 */
package com.elvolin.swift.world;

import com.elvolin.swift.registry.SwiftEffects;
import com.elvolin.swift.registry.SwiftItems;
import com.elvolin.swift.registry.SwiftParticles;
import com.elvolin.swift.registry.SwiftSounds;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Behaviour for things standing in ichor.
 *
 * <ul>
 *   <li>A player in ichor (not in creative or spectator) gets {@link SwiftEffects#SOUL_BURN}.</li>
 *   <li>A dropped diamond spear left in ichor for {@value #FORGE_TICKS} ticks reforges into a
 *   spectral spear.</li>
 * </ul>
 */
public final class IchorEffects {

    /** Ticks each item entity has spent in ichor so far. */
    private static final Map<ItemEntity, Integer> FORGING = new WeakHashMap<>();
    private static final int FORGE_TICKS = 60;

    private IchorEffects() {
    }

    /**
     * Only server levels are handled; players get the burn and return, and item entities go on to
     * forge.
     */
    public static void onEntityInIchor(Entity entity) {
        if (!(entity.level() instanceof ServerLevel level)) return;

        if (entity instanceof Player player) {
            if (player.isCreative() || player.isSpectator()) return;
            MobEffectInstance existing = player.getEffect(SwiftEffects.SOUL_BURN);
            // Soul Burn is renewed to 100 ticks only when it is missing or has under 60 left. A
            // player who stays in ichor holds it between 60 and 100 instead of re-adding it every
            // call. The sound plays only when the effect is new.
            if (existing == null || existing.getDuration() < 60) {
                if (existing == null) {
                    level.playSound(null, player.blockPosition(), SwiftSounds.ICHOR_BURN, SoundSource.PLAYERS, 0.8f, 1.0f);
                }
                player.addEffect(new MobEffectInstance(SwiftEffects.SOUL_BURN, 100, 0, false, true, true));
            }
            return;
        }

        if (entity instanceof ItemEntity item) {
            forge(level, item);
        }
    }

    private static void forge(ServerLevel level, ItemEntity item) {
        ItemStack stack = item.getItem();
        if (!stack.is(Items.DIAMOND_SPEAR)) return;

        // A new entity starts at 1 and each call adds one, so the count is calls made while in
        // ichor.
        int t = FORGING.merge(item, 1, Integer::sum);
        // Sparks show on every fifth call: 5, 10, 15 and so on.
        if (t % 5 == 0) {
            level.sendParticles(SwiftParticles.SOUL_SPARK, item.getX(), item.getY() + 0.3, item.getZ(), 3, 0.15, 0.1, 0.15, 0.03);
        }
        if (t >= FORGE_TICKS) {
            FORGING.remove(item);
            // The stack count carries over and the damage is reset to 0; other data of the old
            // stack is not copied.
            ItemStack forged = new ItemStack(SwiftItems.SPECTRAL_SPEAR, stack.getCount());
            forged.setDamageValue(0);
            item.setItem(forged);
            item.setDeltaMovement(item.getDeltaMovement().add(0, 0.35, 0));
            level.playSound(null, item.blockPosition(), SwiftSounds.ICHOR_BURN, SoundSource.BLOCKS, 1.0f, 1.4f);
            level.sendParticles(SwiftParticles.MOTE, item.getX(), item.getY() + 0.3, item.getZ(), 30, 0.3, 0.3, 0.3, 0.05);
            // The item's owner gets the advancement; with no owner, every player within 12 blocks
            // does.
            if (item.getOwner() instanceof ServerPlayer owner) {
                SwiftAdvancements.award(owner, "tempered_in_ichor");
            } else {
                SwiftAdvancements.awardNearby(level, item.position(), 12, "tempered_in_ichor");
            }
        }
    }
}
