package com.elvolin.swift.world;

import com.elvolin.swift.SwiftIds;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitlesAnimationPacket;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.clock.WorldClock;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

import org.jspecify.annotations.Nullable;

/** The Swift's tides, driven by its day clock, and the mobs the undertow warps.
 */
public final class SwiftTides {

    /** The length of a day, in ticks (20 per second).*/
    public static final int DAY = 24000;

    /** Where each tide begins, in the day clock. */
    public static final int SURGE_START = 1000;

    /**
     * Day layout: slack from 23000 to 1000 (wrapping past 0), surge 1000 to 11000, slack 11000 to
     * 13000, undertow 13000 to 23000. Slack therefore has two windows and two starts.
     */
    public static final int DUSK_SLACK_START = 11000;
    public static final int UNDERTOW_START = 13000;
    public static final int DAWN_SLACK_START = 23000;

    public enum Tide {
        /**
         * NOTE_BLOCK_CHIME is a holder, hence value(). announce wraps the raw event back into a
         * holder.
         */
        SURGE("surge", "thrive", 2, 0x8CF0DC, SoundEvents.BEACON_ACTIVATE, 1.4f),
        SLACK("slack", "flow", 1, 0xFFB48C, SoundEvents.NOTE_BLOCK_CHIME.value(), 0.8f),
        UNDERTOW("undertow", "endure", 0, 0xA694FF, SoundEvents.BEACON_DEACTIVATE, 0.7f);

        public final String id;
        public final String word;
        public final int rate;

        private final int color;
        private final SoundEvent sound;
        private final float pitch;

        Tide(String id, String word, int rate, int color, SoundEvent sound, float pitch) {
            this.id = id;
            this.word = word;
            this.rate = rate;
            this.color = color;
            this.sound = sound;
            this.pitch = pitch;
        }

        public Component title() {
            return Component.translatable("tide.swift." + id).withColor(color);
        }

        public Component effect() {
            return Component.translatable("tide.swift." + id + ".effect");
        }

        /** Looks a tide up by its word or its id; this is the lookup behind the tide command's argument. */
        public static @Nullable Tide byId(String id) {
            for (Tide t : values()) {
                if (t.word.equals(id) || t.id.equals(id)) return t;
            }
            return null;
        }
    }

    /** The trait a warped mob carries. */
    public enum Trait {
        /** Strikes set the target burning. */
        BURNING,
        /** Strikes slow and freeze the target. */
        FREEZING,
        /** Moves faster. */
        FLEET;

        /** The id the attachment stores. */
        public final String id = name().toLowerCase(Locale.ROOT);

        /**
         * A null id matches nothing and returns null, so an unset attachment reads as not warped.
         */
        static @Nullable Trait byId(@Nullable String id) {
            for (Trait t : values()) if (t.id.equals(id)) return t;
            return null;
        }
    }

    /** Every tide's start, in clock order. */
    private static final int[] STARTS =
            {SURGE_START, DUSK_SLACK_START, UNDERTOW_START, DAWN_SLACK_START};

    /** Chance that a mob spawned naturally during the undertow is warped. */
    public static final float WARP_CHANCE = 0.5f;

    /**
     * Fixed modifier ids let warp skip a second copy and let cleanse remove the modifiers by id.
     */
    private static final Identifier HEALTH = SwiftIds.id("soul_warp_health");
    private static final Identifier DAMAGE = SwiftIds.id("soul_warp_damage");
    private static final Identifier SPEED = SwiftIds.id("soul_warp_speed");

    /** Ticks a player spends in the Swift before the tide greeting is shown. */
    private static final int GREET_DELAY = 40;

    /**
     * since is the game time the player was first seen in the Swift. It is kept across tide
     * changes and resets only after the player drops out of SEEN.
     */
    private record Seen(Tide tide, long since, boolean greeted) {
    }

    /** The last tide each player in the Swift was ticked under, and whether they were greeted. */
    private static final Map<UUID, Seen> SEEN = new HashMap<>();

    private SwiftTides() {
    }

    /**
     * Get current tide.
     *
     * @param clock The Swift's clock time.
     */
    public static Tide at(long clock) {
        long t = Math.floorMod(clock, DAY); // Floormod for negative ticks
        // Anything outside surge and undertow is slack, including the window that wraps past 0.
        // For example, clock -1000 maps to 23000, which is slack.
        if (t >= SURGE_START && t < DUSK_SLACK_START) return Tide.SURGE;
        if (t >= UNDERTOW_START && t < DAWN_SLACK_START) return Tide.UNDERTOW;
        return Tide.SLACK;
    }

    /**
     * The tide of the given level; slack outside the Swift.
     *
     * @param level A level instance.
     */
    public static Tide of(Level level) {
        // Other dimensions always read slack, so undertow behaviour never applies there.
        return level.dimension() == SwiftIds.THE_SWIFT
                ? at(level.getDefaultClockTime())
                : Tide.SLACK;
    }

    /** Ticks until the tide {@code clock} shows now changes.*/
    public static long untilChange(long clock) {
        Tide now = at(clock);
        // DAY is only an upper bound, since every clock has at least one start with a different
        // tide.
        long best = DAY;
        for (int s : STARTS) {
            long d = Math.floorMod(s - clock - 1, DAY) + 1; // In 1..DAY, so a start at clock itself counts a full day ahead
            // Starts that keep the same tide are skipped. For example, at 12000 (slack) the
            // nearest different start is undertow at 13000, giving 1000.
            if (at(clock + d) != now) best = Math.min(best, d);
        }
        return best;
    }

    /** Ticks from {@code clock} to the next start of a {@code tide} window; 0 if clock is exactly at one. */
    public static long untilStart(long clock, Tide tide) {
        long best = DAY;
        for (int s : STARTS) {
            // Slack has two starts and the nearer one wins. For example, from 5000, 11000 is 6000
            // away and 23000 is 18000 away, so the result is 6000.
            if (at(s) == tide) best = Math.min(best, Math.floorMod(s - clock, DAY));
        }
        return best;
    }

    /**
     * Winds the Swift's clock forward to the start of the given tide.
     *
     * @return false when the tide was already what was asked for.
     */
    public static boolean turnTo(ServerLevel swift, Tide tide) {
        long now = swift.getDefaultClockTime();
        // Past this check untilStart is above 0, so the clock only moves forward, by less than a
        // day.
        if (at(now) == tide) return false;
        // Throws if the Swift's dimension type has no default clock.
        Holder<WorldClock> clock = swift.dimensionType().defaultClock().orElseThrow();
        // For example, from 24500 (slack) to undertow: floorMod(13000 - 24500, 24000) is 12500, so
        // the total becomes 37000, which is 13000 into the day.
        swift.clockManager().setTotalTicks(clock, now + untilStart(now, tide));
        return true;
    }

    /** Runs each level tick. Does the first greeting per player, and announces every tide change after it. */
    public static void tick(ServerLevel level) {
        if (level.dimension() != SwiftIds.THE_SWIFT) return;

        Tide tide = of(level);
        long now = level.getGameTime();
        Set<UUID> here = new HashSet<>();

        for (ServerPlayer p : level.players()) {
            here.add(p.getUUID());
            Seen seen = SEEN.get(p.getUUID());
            if (seen == null) seen = new Seen(tide, now, false);

            // The greeting waits 40 ticks (2 s) after first sight and shows the tide at that
            // moment. Tide changes before it are not announced.
            if (!seen.greeted() && now - seen.since() >= GREET_DELAY) {
                p.sendOverlayMessage(Component.translatable("message.swift.tide", tide.title(), tide.effect()));
                seen = new Seen(tide, seen.since(), true);
            } else if (seen.greeted() && seen.tide() != tide) {
                announce(p, tide);
            }

            // The current tide is stored every tick, so each change is announced once.
            SEEN.put(p.getUUID(), new Seen(tide, seen.since(), seen.greeted()));
        }

        // Anyone who left the level gets a fresh greeting on return
        SEEN.keySet().retainAll(here);
    }

    public static void reset() {
        SEEN.clear();
    }

    private static void announce(ServerPlayer p, Tide tide) {
        // Fade in, stay, fade out
        p.connection.send(new ClientboundSetTitlesAnimationPacket(10, 60, 20));
        // The subtitle goes first because the client shows a subtitle only with a following title.
        p.connection.send(new ClientboundSetSubtitleTextPacket(tide.effect()));
        p.connection.send(new ClientboundSetTitleTextPacket(tide.title()));
        // The sound goes to this player alone, at their position, at volume 0.9 with the tide's
        // pitch.
        p.connection.send(new ClientboundSoundPacket(
                BuiltInRegistries.SOUND_EVENT.wrapAsHolder(tide.sound),
                SoundSource.AMBIENT, p.getX(), p.getY(), p.getZ(),
                0.9f, tide.pitch, p.getRandom().nextLong()));
    }

    /**
     * During the undertow, warps a naturally spawned mob with a random trait, at {@link #WARP_CHANCE}.
     */
    public static void onNaturalSpawn(Mob mob, ServerLevel level) {
        if (of(level) != Tide.UNDERTOW) return;
        // nextFloat is in [0, 1), so half of the spawns pass. The trait is then uniform over the
        // three.
        if (mob.getRandom().nextFloat() >= WARP_CHANCE) return;
        warp(mob, Trait.values()[mob.getRandom().nextInt(Trait.values().length)]);
    }

    /**
     * Marks a mob with the given trait and raises its health and damage; fleet mobs also get extra speed.
     */
    public static void warp(Mob mob, Trait trait) {
        // Modifiers already on the mob are not added twice. Warping again swaps the trait but does
        // not stack health or damage, and a FLEET speed bonus from an earlier warp stays.
        mob.setAttached(SwiftData.SOUL_WARP, trait.id);
        modify(mob, Attributes.MAX_HEALTH, HEALTH, 8.0, AttributeModifier.Operation.ADD_VALUE);
        modify(mob, Attributes.ATTACK_DAMAGE, DAMAGE, 3.0, AttributeModifier.Operation.ADD_VALUE);
        if (trait == Trait.FLEET) {
            // ADD_MULTIPLIED_TOTAL makes the final speed 1.4 times its total.
            modify(mob, Attributes.MOVEMENT_SPEED, SPEED, 0.4,
                    AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
        }
        // Heals to the raised maximum. For example, a mob with 20 max health ends at 28 of 28.
        mob.setHealth(mob.getMaxHealth());
    }

    /** The mob's trait, or null if it isn't warped. */
    public static @Nullable Trait warping(Mob mob) {
        return Trait.byId(mob.getAttached(SwiftData.SOUL_WARP));
    }

    public static void cleanse(Mob mob) {
        mob.removeAttached(SwiftData.SOUL_WARP);
        // All three modifiers are removed whatever the trait, and missing attributes are skipped.
        for (var e : Map.of(Attributes.MAX_HEALTH, HEALTH,
                Attributes.ATTACK_DAMAGE, DAMAGE,
                Attributes.MOVEMENT_SPEED, SPEED).entrySet()) {
            AttributeInstance a = mob.getAttribute(e.getKey());
            if (a != null) a.removeModifier(e.getValue());
        }
        // Max health has just dropped by 8, so health is clamped. For example, 28 of 28 becomes 20
        // of 20.
        mob.setHealth(Math.min(mob.getHealth(), mob.getMaxHealth()));
        // A puff of soul particles shows the cleanse
        if (mob.level() instanceof ServerLevel level) {
            level.sendParticles(ParticleTypes.SOUL, mob.getX(), mob.getY(0.6), mob.getZ(),
                    10, mob.getBbWidth() * 0.4, mob.getBbHeight() * 0.3, mob.getBbWidth() * 0.4, 0.02);
        }
    }

    /** Per-tick upkeep of a warped mob: particles, and cleansing once the undertow is over. */
    public static void tickWarped(Mob mob, ServerLevel level) {
        Trait trait = warping(mob);
        if (trait == null) return;

        // This check runs once a second, so a mob is cleansed within 20 ticks of the undertow
        // ending. It is also cleansed outside the Swift, where the tide reads slack.
        if (mob.tickCount % 20 == 0 && of(level) != Tide.UNDERTOW) {
            cleanse(mob);
            return;
        }
        // Soul flames appear every 4 ticks and the trait accent every 8.
        if (mob.tickCount % 4 != 0) return;

        double w = mob.getBbWidth() * 0.45;
        double h = mob.getBbHeight() * 0.35;
        level.sendParticles(ParticleTypes.SOUL_FIRE_FLAME, mob.getX(), mob.getY(0.5), mob.getZ(), 2, w, h, w, 0.01);

        if (mob.tickCount % 8 == 0) {
            ParticleOptions accent = switch (trait) {
                case BURNING -> ParticleTypes.SMALL_FLAME;
                case FREEZING -> ParticleTypes.SNOWFLAKE;
                case FLEET -> ParticleTypes.CLOUD;
            };
            level.sendParticles(accent, mob.getX(), mob.getY(trait == Trait.FLEET ? 0.1 : 0.6), mob.getZ(), 1, w, h, w, 0.01);
        }
    }

    /**
     * Applies a warped attacker's trait to what it hits: burning sets the target on fire, freezing slows and
     * freezes it. Blocked or harmless hits do nothing.
     */
    public static void afterDamage(LivingEntity target, DamageSource source, float taken, boolean blocked) {
        if (blocked || taken <= 0.0f) return;

        // getEntity is the responsible entity, so a warped mob's projectiles carry its trait too.
        // A mob hitting itself gets no effect.
        if (!(source.getEntity() instanceof Mob attacker) || attacker == target) return;
        Trait trait = warping(attacker);
        if (trait == Trait.BURNING) {
            target.igniteForSeconds(4.0f);
        } else if (trait == Trait.FREEZING) {
            // This is 60 ticks (3 s) of Slowness II, from amplifier 1.
            target.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 60, 1), attacker);
            // Raises frozen ticks to the freezing threshold and never lowers a longer freeze.
            target.setTicksFrozen(Math.max(target.getTicksFrozen(), target.getTicksRequiredToFreeze()));
        }
    }

    private static void modify(Mob mob, Holder<Attribute> attribute, Identifier id, double amount,
                               AttributeModifier.Operation op) {
        AttributeInstance a = mob.getAttribute(attribute);
        // Does nothing when the mob lacks the attribute or already has this id. Permanent
        // modifiers are saved with the mob.
        if (a != null && !a.hasModifier(id)) a.addPermanentModifier(new AttributeModifier(id, amount, op));
    }
}
