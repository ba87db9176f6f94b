/*
 * Drives the mod's hostile mobs through a running server, checking what each one does to the
 * player. Each test spawns a mob beside the player with spawn, advances the server with until or
 * game.tick, then checks the hits, animation states, projectiles and effects that follow. Damage
 * from every source reaches the shared HITS list through one listener, registered when the class
 * loads. boot and stop clear HITS around each test, so a test sees only its own hits. hitsBy and
 * all filter those hits and the nearby entities, and the server is stopped after every test.
 */
package com.elvolin.swift.entity;

import static org.junit.jupiter.api.Assertions.*;

import com.elvolin.swift.entity.misc.Afterimage;
import com.elvolin.swift.entity.misc.GooPuddle;
import com.elvolin.swift.entity.misc.SoulPool;
import com.elvolin.swift.entity.misc.TrapBarrier;
import com.elvolin.swift.entity.projectile.CrestBarb;
import com.elvolin.swift.entity.projectile.GrooblerGlob;
import com.elvolin.swift.entity.projectile.HunterShriek;
import com.elvolin.swift.entity.projectile.HurlerGoo;
import com.elvolin.swift.entity.projectile.RoamrootGlob;
import com.elvolin.swift.entity.projectile.SoulOrb;
import com.elvolin.swift.registry.SwiftDamageTypes;
import com.elvolin.swift.registry.SwiftEntities;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.loader.launch.GameStart;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Issue 10: hostile swiftlings spawned next to the player, finding it by themselves, ticked by the server. */
class HostileMobsTest {
    /**
     * One damage event; amount is the damage actually taken after reductions, not the base damage.
     */
    record Hit(LivingEntity victim, DamageSource source, float amount) {}
    /**
     * Copy-on-write, so the loops in hitsBy and the stream checks can read the list while the
     * listener keeps adding to it.
     */
    static final List<Hit> HITS = new CopyOnWriteArrayList<>();
    static {
        // Registered once for the class, not per test, so the one listener outlives each server;
        // only the clears in boot and stop keep hits from one test out of the next.
        ServerLivingEntityEvents.AFTER_DAMAGE.register((e, source, base, taken, blocked) -> HITS.add(new Hit(e, source, taken)));
    }

    GameStart game;
    ServerPlayer player;
    ServerLevel level;

    @BeforeEach
    void boot() throws Exception {
        // Every test starts a fresh game with the same arguments, so spawns and AI behave the same
        // way from run to run.
        game = GameStart.start(false, 42L);
        player = game.player;
        level = player.level();
        // Drops any hits recorded while the game was starting, before a test spawns anything.
        HITS.clear();
    }

    @AfterEach
    void stop() {
        // Stops this test's server before the next boot starts another one.
        game.server.stopServer();
        HITS.clear();
    }

    /** A mob of {@code type} placed (dx, 0, dz) from the player, in its level; it finds its target by itself. */
    <T extends Mob> T spawn(EntityType<T> type, double dx, double dz) {
        // MOB_SUMMONED creation followed by addFreshEntity puts the mob in the level without a
        // separate spawn-finalise step, so it has no target until its own goals find the player.
        T mob = type.create(level, EntitySpawnReason.MOB_SUMMONED);
        mob.setPos(player.getX() + dx, player.getY(), player.getZ() + dz);
        level.addFreshEntity(mob);
        return mob;
    }

    /** Ticks the server one tick at a time until {@code done}; fails after {@code max} ticks. Returns the ticks run. */
    int until(int max, String what, BooleanSupplier done) {
        // Counts from 1, so the value returned is how many ticks passed, including the one on
        // which done first held; if the check passes right after the first tick, the result is 1.
        for (int i = 1; i <= max; i++) {
            game.tick(1);
            if (done.getAsBoolean()) return i;
        }
        // fail throws, and its generic return type lets this line satisfy the int result.
        return fail(what + " within " + max + " ticks");
    }

    /** The player's hits whose direct entity is a {@code direct}. */
    List<Hit> hitsBy(Class<?> direct) {
        List<Hit> out = new ArrayList<>();
        // A melee blow has the attacking mob as its direct entity, while a projectile hit has the
        // projectile, so passing Seedling.class or CrestBarb.class separates the two kinds of hit.
        for (Hit h : HITS) if (h.victim == player && direct.isInstance(h.source.getDirectEntity())) out.add(h);
        return out;
    }

    <T extends Entity> List<T> all(Class<T> type) {
        // The search box is the player's bounding box grown by 40 blocks on every side, which
        // covers every spawn offset used here.
        return level.getEntitiesOfClass(type, player.getBoundingBox().inflate(40), e -> true);
    }

    @Test
    void seedlingBitesAndKnocksBack() {
        Seedling seedling = spawn(SwiftEntities.SEEDLING, 2, 0);
        until(40, "a bite", () -> !hitsBy(Seedling.class).isEmpty());
        Hit bite = hitsBy(Seedling.class).get(0);
        // 2.0F is the damage taken after the player's own reductions, as the listener records it.
        assertEquals(2.0F, bite.amount);
        assertTrue(bite.source.is(DamageTypes.MOB_ATTACK));
        assertTrue(seedling.biteState.isStarted());
        // The seedling stands on +x, so knockback away from it drives the player's x velocity
        // below zero.
        assertTrue(player.getDeltaMovement().x < -0.1, "pushed away from the seedling");
    }

    @Test
    void nesterLungesAndSideHopsMeleeButNotProjectiles() {
        Nester nester = spawn(SwiftEntities.NESTER, 2.5, 0);
        until(40, "a lunge bite", () -> !hitsBy(Nester.class).isEmpty());
        assertEquals(5.0F, hitsBy(Nester.class).get(0).amount);
        assertTrue(nester.biteState.isStarted());

        // The loop stops at the first dodge, so the later check of 1 only shows that some melee
        // blow within 60 tries was dodged.
        int dodges = 0;
        for (int i = 0; i < 60 && dodges == 0; i++) {
            // Clearing the post-hit immunity lets every attempt reach the dodge roll instead of
            // being ignored as a repeat hit.
            nester.invulnerableTime = 0;
            float hp = nester.getHealth();
            // Unit vector from player to nester, taken before the hit, against which the hop's
            // direction is checked.
            Vec3 away = nester.position().subtract(player.position()).normalize();
            // hurtServer returning false with health unchanged is how a dodge shows up.
            if (!nester.hurtServer(level, level.damageSources().mobAttack(player), 0.5F)) {
                dodges++;
                Vec3 v = nester.getDeltaMovement();
                assertEquals(hp, nester.getHealth());
                assertEquals(0.35, v.y, 1e-9);
                // away is normalised in 3D, so its horizontal length can be below 1 when the two
                // stand at different heights; the hop's horizontal speed is expected to be 0.8
                // times that length.
                assertEquals(0.8 * Math.hypot(away.x, away.z), Math.hypot(v.x, v.z), 1e-6);
                // A zero dot product of the horizontal velocity with away means the hop goes at
                // right angles to the line from the player.
                assertEquals(0.0, v.x * away.x + v.z * away.z, 1e-6, "the hop is sideways");
                assertTrue(nester.dodgeState.isStarted());
            }
        }
        assertEquals(1, dodges, "a melee blow is dodged");
        // The barb is never added to the level; it serves only as the direct entity of a
        // projectile damage source.
        CrestBarb barb = new CrestBarb(SwiftEntities.CREST_BARB, level);
        for (int i = 0; i < 20; i++) {
            nester.invulnerableTime = 0;
            assertTrue(nester.hurtServer(level, level.damageSources().mobProjectile(barb, player), 0.1F), "projectiles always land");
        }
    }

    @Test
    void sentinelFansFiveCrestBarbsThatHitThePlayer() {
        Sentinel sentinel = spawn(SwiftEntities.SENTINEL, 6, 0);
        // The volley counts as begun once any barb exists within 40 blocks.
        until(60, "a volley", () -> !all(CrestBarb.class).isEmpty());
        List<CrestBarb> barbs = all(CrestBarb.class);
        assertEquals(5, barbs.size());
        for (CrestBarb barb : barbs) {
            assertSame(sentinel, barb.getOwner());
            // Each of the five barbs leaves at a speed of 0.55 blocks per tick, so the fan varies
            // only their direction.
            assertEquals(0.55, barb.getDeltaMovement().length(), 1e-6);
        }
        assertTrue(sentinel.shakeState.isStarted());
        until(80, "a barb hit", () -> !hitsBy(CrestBarb.class).isEmpty());
        Hit hit = hitsBy(CrestBarb.class).get(0);
        assertEquals(3.0F, hit.amount);
        assertSame(sentinel, hit.source.getEntity());
        // The barb is already removed when the hit is recorded, so it vanishes on contact instead
        // of passing through.
        assertTrue(hit.source.getDirectEntity().isRemoved(), "the barb breaks on its victim");
    }

    @Test
    void sentinelHoldsItsVolleyAtAPlayerBehindAWall() {
        BlockPos at = player.blockPosition();
        // A stone wall 4 blocks high and 13 wide across the x line, at +3, between the player and
        // the sentinel at +6; flag 3 updates neighbours and sends the change to clients.
        for (BlockPos p : BlockPos.betweenClosed(at.offset(3, 0, -6), at.offset(3, 3, 6))) level.setBlock(p, Blocks.STONE.defaultBlockState(), 3);
        Sentinel sentinel = spawn(SwiftEntities.SENTINEL, 6, 0);
        // Waits 120 ticks, longer than the 60 that sufficed for a volley in the open.
        game.tick(120);
        assertFalse(sentinel.shakeState.isStarted(), "no volley at a player behind the wall");
        // Taking the wall down lets the same sentinel fire, which shows that only line of sight
        // held it back.
        for (BlockPos p : BlockPos.betweenClosed(at.offset(3, 0, -6), at.offset(3, 3, 6))) level.setBlock(p, Blocks.AIR.defaultBlockState(), 3);
        until(120, "a volley once the wall is gone", () -> sentinel.shakeState.isStarted());
    }

    @Test
    void grooblerLashesItsTongueWithAHardKnockback() {
        GrooblerSentinel groobler = spawn(SwiftEntities.GROOBLER_SENTINEL, 2, 0);
        until(20, "a lash", () -> !hitsBy(GrooblerSentinel.class).isEmpty());
        assertEquals(4.0F, hitsBy(GrooblerSentinel.class).get(0).amount);
        assertTrue(groobler.tongueState.isStarted());
        // A velocity past -1 on x is far stronger than the seedling's push of below -0.1.
        assertTrue(player.getDeltaMovement().x < -1.0, "thrown well clear: " + player.getDeltaMovement());
    }

    /** The glob bursts where it meets the player: at this range a full step past them would put the puddle in the ground. */
    @Test
    void grooblerGlobBurstingOnAClosePlayerLeavesAPuddleThatSlowsThem() {
        GrooblerSentinel groobler = spawn(SwiftEntities.GROOBLER_SENTINEL, 9.35, 0);
        // Waits for the glob, then for the puddle it leaves; the glob's absence confirms the
        // puddle came from its bursting.
        until(80, "a glob", () -> !all(GrooblerGlob.class).isEmpty());
        assertTrue(groobler.spitState.isStarted());
        until(60, "a puddle", () -> !all(GooPuddle.class).isEmpty());
        assertTrue(all(GrooblerGlob.class).isEmpty(), "the glob burst");
        Hit burst = hitsBy(GrooblerGlob.class).get(0);
        assertEquals(5.0F, burst.amount);
        assertSame(groobler, burst.source.getEntity());
        // The puddle deals damage of its own goo type, apart from the 5-point burst.
        until(40, "goo damage", () -> HITS.stream().anyMatch(h -> h.victim == player && h.source.is(SwiftDamageTypes.GOO)));
        // Amplifier 1 is Slowness II.
        assertEquals(1, player.getEffect(MobEffects.SLOWNESS).getAmplifier());
    }

    @Test
    void roamrootShootsAGlob() {
        Roamroot roamroot = spawn(SwiftEntities.ROAMROOT, 6, 0);
        until(60, "a glob hit", () -> !hitsBy(RoamrootGlob.class).isEmpty());
        Hit hit = hitsBy(RoamrootGlob.class).get(0);
        assertEquals(3.0F, hit.amount);
        assertSame(roamroot, hit.source.getEntity());
        assertTrue(hit.source.getDirectEntity().isRemoved());
        assertTrue(roamroot.shootState.isStarted());
    }

    @Test
    void hurlerGooSlowsThePlayer() {
        Hurler hurler = spawn(SwiftEntities.HURLER, 8, 0);
        // The 300-tick limit is much longer than other ranged mobs are given, leaving room for the
        // hurler's slower spit to arrive.
        until(300, "a goo hit", () -> !hitsBy(HurlerGoo.class).isEmpty());
        Hit hit = hitsBy(HurlerGoo.class).get(0);
        assertEquals(3.0F, hit.amount);
        assertSame(hurler, hit.source.getEntity());
        assertEquals(1, player.getEffect(MobEffects.SLOWNESS).getAmplifier());
        assertTrue(hurler.spitState.isStarted());
    }

    @Test
    void bloombudSmashLandsOnTheNineteenthTick() {
        Bloombud bloombud = spawn(SwiftEntities.BLOOMBUD, 1.5, 0);
        // Stops on the first tick smashState is started; no hit may have happened by then.
        until(20, "a smash", () -> bloombud.smashState.isStarted());
        assertTrue(HITS.isEmpty());
        // Adding 1 counts the tick the smash was first seen started; if the hit follows 18 ticks
        // after that, the total is 19.
        int ticks = 1 + until(30, "the smash landing", () -> !hitsBy(Bloombud.class).isEmpty());
        assertEquals(19, ticks, "counting the tick the smash started on");
        assertEquals(5.0F, hitsBy(Bloombud.class).get(0).amount);
    }

    @Test
    void fuseflyGrowsByStageAndBlowsUpOnDeath() {
        Fusefly fusefly = spawn(SwiftEntities.FUSEFLY, 3, 0);
        // 6 damage moves the fusefly to stage 2, and the tick that follows updates stage and size.
        fusefly.hurtServer(level, level.damageSources().mobAttack(player), 6.0F);
        game.tick(1);
        assertEquals(2, fusefly.stage());
        assertEquals(0.65F, fusefly.getBbWidth(), 1e-6);
        until(60, "a bump", () -> !hitsBy(Fusefly.class).isEmpty());
        assertEquals(4.0F, hitsBy(Fusefly.class).get(0).amount, "stage 2 adds one damage");
        fusefly.invulnerableTime = 0;
        // A further 5 damage moves it to stage 3.
        fusefly.hurtServer(level, level.damageSources().mobAttack(player), 5.0F);
        game.tick(1);
        assertEquals(3, fusefly.stage());
        fusefly.invulnerableTime = 0;
        // 50 damage is lethal, which starts the blast countdown.
        fusefly.hurtServer(level, level.damageSources().mobAttack(player), 50.0F);
        // Remembers where the list ends, so only hits caused by the blast are checked afterwards.
        int hits = HITS.size();
        // Entries here are checked by their first element for an explosion and their second for
        // its power.
        level.recorded.clear();
        // Nothing explodes in the first 14 ticks; the blast, with power 3.0F at stage 3, comes on
        // the 15th.
        game.tick(14);
        assertTrue(level.recorded.stream().noneMatch(r -> r[0].equals("explosion")));
        game.tick(1);
        assertTrue(level.recorded.stream().anyMatch(r -> r[0].equals("explosion") && r[1].equals(3.0F)), "stage 3 blast");
        assertTrue(HITS.subList(hits, HITS.size()).stream().anyMatch(h -> h.victim == player), "the blast hurts the player");
    }

    @Test
    void hunterChainsYanksPouncesAndShrieks() {
        Hunter hunter = spawn(SwiftEntities.HUNTER, 18, 0);
        // The hunter starts 18 blocks off, so the chain bind is the first thing to reach the
        // player; it is recognised by the Slowness it applies, which must be Slowness V, amplifier
        // 4.
        until(40, "the chain bind", () -> player.hasEffect(MobEffects.SLOWNESS));
        assertEquals(4, player.getEffect(MobEffects.SLOWNESS).getAmplifier());
        assertTrue(hunter.chainState.isStarted());
        double x0 = player.getX();
        until(30, "the pounce", () -> hunter.pounceState.isStarted());
        // The hunter stands on +x, so being yanked toward it increases the player's x by more than
        // a block.
        assertTrue(player.getX() > x0 + 1.0, "yanked toward the hunter");
        assertTrue(hunter.getDeltaMovement().x < -0.3, "pounces at the player");
        until(20, "the pounce strike", () -> !hitsBy(Hunter.class).isEmpty());
        assertEquals(6.0F, hitsBy(Hunter.class).get(0).amount);
        until(120, "a shriek hit", () -> !hitsBy(HunterShriek.class).isEmpty());
        assertEquals(5.0F, hitsBy(HunterShriek.class).get(0).amount);
        // Bounds the player's upward speed after the shriek hit, so a hit that pushed more than
        // once would fail here.
        assertTrue(player.getDeltaMovement().y <= 0.4 + 0.3 + 1e-9, "the shot pushes once: " + player.getDeltaMovement());
        assertSame(hunter, hitsBy(HunterShriek.class).get(0).source.getEntity());
    }

    @Test
    void scavengerDashesLeavingAnAfterimageAndTossesHomingSoulOrbs() {
        Scavenger scavenger = spawn(SwiftEntities.SCAVENGER, 3, 0);
        // Position before the dash; the afterimage has to appear within 0.2 blocks of it on x.
        Vec3 at = scavenger.position();
        until(10, "the dash", () -> !all(Afterimage.class).isEmpty());
        Afterimage image = all(Afterimage.class).get(0);
        assertEquals(SwiftEntities.SCAVENGER_AFTERIMAGE, image.getType());
        assertEquals(at.x, image.getX(), 0.2);
        // The scavenger starts on +x, so a positive x velocity means it dashes away from the
        // player.
        assertTrue(scavenger.getDeltaMovement().x > 0.5, "dashes away");
        assertTrue(scavenger.dashState.isStarted());
        until(100, "a toss", () -> !all(SoulOrb.class).isEmpty());
        // Each toss throws two orbs at once.
        assertEquals(2, all(SoulOrb.class).size());
        until(100, "an orb hit", () -> !hitsBy(SoulOrb.class).isEmpty());
        assertEquals(3.0F, hitsBy(SoulOrb.class).get(0).amount);
        // The orb that hit burst and left a soul pool behind.
        assertFalse(all(SoulPool.class).isEmpty(), "a burst leaves a soul pool");
    }

    @Test
    void sculkSlasherLungesThenSpinsAfterTwoSlashes() {
        // 20 blocks off, far enough that closing the gap takes a lunge, which leaves the slasher's
        // afterimage.
        SculkSlasher slasher = spawn(SwiftEntities.SCULK_SLASHER, 20, 0);
        until(60, "the lunge", () -> !all(Afterimage.class).isEmpty());
        assertEquals(SwiftEntities.SLASHER_AFTERIMAGE, all(Afterimage.class).get(0).getType());
        assertTrue(slasher.getDeltaMovement().x < -0.5, "lunges at the player");
        until(20, "the lunge strike", () -> !hitsBy(SculkSlasher.class).isEmpty());
        assertEquals(7.0F, hitsBy(SculkSlasher.class).get(0).amount);
        // The lunge strike does 7 damage and the spin cut 5, so a hit of 5 marks the spin.
        until(80, "the spin cut", () -> hitsBy(SculkSlasher.class).stream().anyMatch(h -> h.amount == 5.0F));
        assertTrue(slasher.spinState.isStarted());
    }

    @Test
    void trapperComboEndsInADashAway() {
        Trapper trapper = spawn(SwiftEntities.TRAPPER, 2, 0);
        // The dash away that ends the combo leaves the afterimage, and by then the combo's
        // 6-damage hit has landed.
        until(40, "the dash", () -> !all(Afterimage.class).isEmpty());
        assertEquals(SwiftEntities.TRAPPER_AFTERIMAGE, all(Afterimage.class).get(0).getType());
        assertEquals(6.0F, hitsBy(Trapper.class).get(0).amount);
        assertTrue(trapper.dashState.isStarted());
        assertTrue(trapper.getDeltaMovement().x > 0.3, "leaps away");
    }

    @Test
    void trapperRingsThePlayerWithBarriersThatExplode() {
        // At 8 blocks the trapper rings the player with barriers instead of opening with its close
        // combo.
        spawn(SwiftEntities.TRAPPER, 8, 0);
        until(400, "barriers", () -> !all(TrapBarrier.class).isEmpty());
        List<TrapBarrier> barriers = all(TrapBarrier.class);
        assertEquals(4, barriers.size());
        for (TrapBarrier b : barriers)
            assertEquals(2.2, Math.hypot(b.getX() - player.getX(), b.getZ() - player.getZ()), 0.3);
        level.recorded.clear();
        // The barriers must all explode and be gone within 61 ticks, leaving explosion particles.
        until(61, "the barriers exploding", () -> all(TrapBarrier.class).isEmpty());
        assertTrue(level.recorded.stream().anyMatch(r -> r[1] == ParticleTypes.EXPLOSION));
    }

    @Test
    void sproutLashesAndChargesABuffIntoAnAlly() {
        Sprout sprout = spawn(SwiftEntities.SPROUT, 2, 0);
        // An ally 4 blocks to the side; with no AI it stays put and never attacks, leaving the
        // beam's buffs as the only change to check.
        GrooblerSentinel ally = spawn(SwiftEntities.GROOBLER_SENTINEL, 0, 4);
        ally.setNoAi(true);
        until(60, "a lash", () -> !hitsBy(Sprout.class).isEmpty());
        assertEquals(3.0F, hitsBy(Sprout.class).get(0).amount);
        assertTrue(sprout.lashState.isStarted());
        until(80, "the charge", sprout::isCharging);
        // The count is the ticks from the first charging tick to the strength buff, expected to be
        // 30 give or take 1.
        int charge = until(40, "the beam", () -> ally.hasEffect(MobEffects.STRENGTH));
        assertEquals(30, charge, 1);
        assertTrue(ally.hasEffect(MobEffects.SPEED) && ally.hasEffect(MobEffects.RESISTANCE));
        // Strength lasts about 160 ticks, allowing 2 ticks for the time already spent.
        assertEquals(160, ally.getEffect(MobEffects.STRENGTH).getDuration(), 2);
        game.tick(1);
        // Charging ends the tick after the beam fires.
        assertFalse(sprout.isCharging());
    }

    @Test
    void aHitDuringASproutsChargeMeansNoBeam() {
        Sprout sprout = spawn(SwiftEntities.SPROUT, 2, 0);
        GrooblerSentinel ally = spawn(SwiftEntities.GROOBLER_SENTINEL, 0, 4);
        ally.setNoAi(true);
        until(200, "the charge", sprout::isCharging);
        // Struck so that the next tick is one where running goals tick without being re-checked.
        if (sprout.tickCount % 2 != 0) game.tick(1);
        // A hit of 1 damage cancels the charge on the spot, as the next line shows.
        sprout.hurtServer(level, level.damageSources().mobAttack(player), 1.0F);
        assertFalse(sprout.isCharging());
        // 60 ticks is longer than the roughly 30-tick charge, so a beam that still fired would
        // have buffed the ally by now.
        game.tick(60);
        assertFalse(ally.hasEffect(MobEffects.STRENGTH), "a cancelled charge fires no beam");
    }

    @Test
    void sproutDeathEnragesNearbySwiftlingsOnceAndTheRageIsSaved() {
        Sprout sprout = spawn(SwiftEntities.SPROUT, 3, 0);
        // near is 4 blocks from the sprout, far is 16 and the harmonizer 4, against an enrage
        // radius of 12 blocks.
        Seedling near = spawn(SwiftEntities.SEEDLING, 3, 4);
        Seedling far = spawn(SwiftEntities.SEEDLING, 3, 16);
        Harmonizer harmonizer = spawn(SwiftEntities.HARMONIZER, 3, -4);
        level.recorded.clear();
        // 100 damage kills the sprout, and its death enrages the others at once, before any tick.
        sprout.hurtServer(level, level.damageSources().mobAttack(player), 100.0F);
        assertTrue(near.isEnraged());
        assertFalse(far.isEnraged(), "beyond 12 blocks");
        assertFalse(harmonizer.isEnraged(), "harmonizers are never enraged");
        assertEquals(12.0F, near.getMaxHealth());
        // Health rises with the new maximum, so the swiftling is at full health.
        assertEquals(12.0F, near.getHealth(), "healed by the gain");
        assertEquals(3.0, near.getAttributeValue(Attributes.ATTACK_DAMAGE), 1e-9);
        assertEquals(0.425, near.getAttributeValue(Attributes.MOVEMENT_SPEED), 1e-9);
        // Witch particles spawned at near's z coordinate, held in the fifth element of each entry.
        assertTrue(level.recorded.stream().anyMatch(r -> r[1] == ParticleTypes.WITCH && Math.abs((double) r[4] - near.getZ()) < 0.01));

        Sprout second = spawn(SwiftEntities.SPROUT, 3, 2);
        second.hurtServer(level, level.damageSources().mobAttack(player), 100.0F);
        // A second sprout dying 2 blocks off leaves near's maximum health at 12, so the rage is
        // applied only once.
        assertEquals(12.0F, near.getMaxHealth(), "boosts never stack");

        ValueOutput saved = new ValueOutput();
        // Saves and reloads into a fresh seedling, showing the rage flag survives saving.
        near.saveWithoutId(saved);
        Seedling loaded = SwiftEntities.SEEDLING.create(level, EntitySpawnReason.MOB_SUMMONED);
        loaded.load(new ValueInput(saved.data()));
        assertTrue(loaded.isEnraged());
        ValueOutput calm = new ValueOutput();
        far.saveWithoutId(calm);
        // A calm swiftling writes no SwiftEnraged key at all, rather than a false one.
        assertFalse(calm.data().has("SwiftEnraged"));

        level.recorded.clear();
        game.tick(10);
        // The third element of each entry is checked against near's x coordinate, so the particles
        // come from near itself while the game runs.
        assertTrue(level.recorded.stream().anyMatch(r -> r[1] == ParticleTypes.WITCH && Math.abs((double) r[2] - near.getX()) < 0.01), "enraged swiftlings give off witch particles");
    }
}
