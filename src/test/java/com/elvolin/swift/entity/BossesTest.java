/*
 * Runs boss fights on a server-only game. Each boss is either spawned next to the player as a
 * summon, or found where its structure placed it. run ticks the server one tick at a time and
 * records into a Fight: the health the player lost per tick and who caused it, every new entity
 * type near the fight, the swift entity sounds, the player's effects, the player's highest upward
 * speed and the boss's highest horizontal speed. Each tick it heals the player and, while the boss
 * lives, pulls the player back near the boss, so that long fights stay in range. fight is run
 * followed by an assert that its stop condition was met. The tests then strike bosses directly and
 * check their boss bars, enrage and death rewards.
 */
package com.elvolin.swift.entity;

import static com.elvolin.swift.entity.PeacefulMobsTest.awarded;
import static org.junit.jupiter.api.Assertions.*;

import com.elvolin.swift.entity.misc.HarmonizerVortex;
import com.elvolin.swift.registry.SwiftEntities;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fabricmc.loader.launch.GameStart;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.BossEvent;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.BuiltinStructures;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/** Issue 10, bosses: each next to the player, finding it by itself, ticked by the server; the Dartback in its arena, the
 *  Twisted Warden at its ancient city post. */
public class BossesTest {
    /**
     * A blow is the health lost in one tick plus the player's last attacking mob, or null when no
     * mob is recorded.
     */
    record Blow(float amount, Entity by) {}

    /** What a fight showed: the blows the player took (and from whom), the kinds of entity that appeared, the sounds. */
    static final class Fight {
        final List<Blow> blows = new ArrayList<>();
        final Set<EntityType<?>> seen = new LinkedHashSet<>();
        /**
         * known holds every entity already looked at, so each one is classified, and perhaps
         * discarded, once.
         */
        final Set<Entity> known = new HashSet<>();
        /**
         * Sounds keep only the part after "swift:entity.", such as "dartback.volley". Effects are
         * kept as "name amplifier", such as "slowness 3".
         */
        final Set<String> sounds = new LinkedHashSet<>(), effects = new LinkedHashSet<>();
        double maxUp, rush;
        /**
         * Compares attackers by identity, so blows from another entity of the same type do not
         * count.
         */
        List<Float> by(Entity e) { return blows.stream().filter(b -> b.by == e).map(Blow::amount).toList(); }
        /**
         * Used as the assertion message, so a failing fight prints everything it recorded.
         */
        @Override public String toString() { return "blows " + blows.stream().map(b -> b.amount + " by " + (b.by == null ? null : b.by.getType())).toList() + " seen " + seen + " sounds " + sounds + " effects " + effects + " up " + maxUp + " rush " + rush; }
    }

    /** Spawns a mob (dx, dz) from the player, as a summon. */
    static <T extends Mob> T spawn(GameStart game, EntityType<T> type, double dx, double dz) {
        ServerLevel level = game.player.level();
        // Created with the MOB_SUMMONED reason, then placed at the player's height with yaw and
        // pitch 0.
        T mob = type.create(level, EntitySpawnReason.MOB_SUMMONED);
        mob.snapTo(game.player.getX() + dx, game.player.getY(), game.player.getZ() + dz, 0.0F, 0.0F);
        // Runs the spawn setup a summon gets, using the local difficulty at the mob's block.
        mob.finalizeSpawn(level, level.getCurrentDifficultyAt(mob.blockPosition()), EntitySpawnReason.MOB_SUMMONED, null);
        level.addFreshEntity(mob);
        return mob;
    }

    /** Ticks the server until the fight shows what is asked (at most max ticks). The player is healed after each blow
     *  and walks back to within 4 blocks of the boss whenever thrown further than 10 away. */
    static Fight fight(GameStart game, Mob boss, Fight f, int max, Predicate<Fight> until) {
        // run returns the stop condition. Testing it once more after the ticks shows whether the
        // limit was reached first, and the fight record is printed if so.
        assertTrue(run(game, boss, f, max, until).test(f), f.toString());
        return f;
    }

    static Predicate<Fight> run(GameStart game, Mob boss, Fight f, int max, Predicate<Fight> until) {
        ServerLevel level = game.player.level();
        for (int i = 0; i < max && !until.test(f); i++) {
            // The record count is taken before the tick, so only this tick's entries are scanned.
            // Math.min yields an empty range if the list shrank.
            int r = level.recorded.size();
            game.tick(1);
            for (Object[] o : level.recorded.subList(Math.min(r, level.recorded.size()), level.recorded.size()))
                if (o[0].equals("sound")) f.sounds.add(o[1].toString().replaceAll(".*location=swift:entity\\.|\\]", ""));
            // Mobs the server spawns naturally (24 or more blocks from the player) are taken away; the fight's own appear near it.
            for (Entity e : level.getAllEntities()) if (f.known.add(e)) { if (e instanceof Mob && e.distanceTo(game.player) >= 24) e.discard(); else f.seen.add(e.getType()); }
            // The regex cuts the effect's text down to its last name segment, and the amplifier is
            // appended.
            game.player.getActiveEffects().forEach(e -> f.effects.add(e.getEffect().toString().replaceAll(".*[:/ ]|\\]\\}", "") + " " + e.getAmplifier()));
            // maxUp keeps the highest upward speed the player reached; rush keeps the boss's
            // highest horizontal speed.
            f.maxUp = Math.max(f.maxUp, game.player.getDeltaMovement().y);
            f.rush = Math.max(f.rush, boss.getDeltaMovement().horizontalDistance());
            // Everything lost in one tick counts as one blow, so two hits in the same tick merge
            // into their sum.
            float lost = game.player.getMaxHealth() - game.player.getHealth();
            if (lost > 0) {
                f.blows.add(new Blow(lost, game.player.getLastHurtByMob()));
                // Healing to full each tick makes the next tick's loss a fresh measure. Clearing
                // the attacker lets a later hit with no mob be recorded as null.
                game.player.setHealth(game.player.getMaxHealth());
                game.player.setLastHurtByMob(null);
            }
            Vec3 away = game.player.position().subtract(boss.position()).multiply(1, 0, 1);
            // Beyond 10 blocks away on the horizontal, the player is put back 4 blocks from the
            // boss on the same bearing, at its own height. For example, a player 20 blocks east
            // lands 4 blocks east.
            if (boss.isAlive() && away.length() > 10) game.player.teleportTo(boss.getX() + away.normalize().x * 4, game.player.getY(), boss.getZ() + away.normalize().z * 4);
        }
        return until;
    }

    /** The site of that kind that /swift locate names. */
    public static BlockPos located(GameStart game, String kind) throws Exception {
        // Takes the first three signed integers "x, y, z" in the first message of the locate
        // command.
        Matcher m = Pattern.compile("(-?\\d+), (-?\\d+), (-?\\d+)").matcher(game.command("swift locate " + kind).messages.get(0).getString());
        assertTrue(m.find());
        return new BlockPos(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)));
    }

    static BossEvent bar(GameStart game, String name) {
        // Fails with an exception if the player sees no bar of that name.
        return game.player.bossEvents().stream().filter(b -> b.getName().getString().equals(name)).findFirst().orElseThrow();
    }

    static void strike(GameStart game, LivingEntity boss, float damage) {
        ServerLevel level = game.player.level();
        // Resetting invulnerableTime lets back-to-back strikes all land.
        boss.invulnerableTime = 0;
        boss.hurtServer(level, level.damageSources().source(DamageTypes.PLAYER_ATTACK, game.player, game.player), damage);
    }


    static <T extends Entity> List<T> near(GameStart game, Class<T> type) {
        // Every entity of that class within 64 blocks of the player.
        return game.player.level().getEntitiesOfClass(type, game.player.getBoundingBox().inflate(64), e -> true);
    }

    @Test
    void dartbackGuardsItsArenaSwingsVolleysChargesAndSummonsUnderItsBar() throws Exception {
        GameStart game = GameStart.start(false, 42L);
        game.command("swift enter");
        BlockPos site = located(game, "dartback_arena");
        // Loads the arena's chunk, so its boss exists before the search around the site.
        game.player.level().getChunkAt(site);
        Dartback boss = game.player.level().getEntitiesOfClass(Dartback.class, new AABB(site).inflate(32), d -> true).get(0);
        assertTrue(boss.isArenaGuardian());
        Vec3 centre = boss.position();
        // The arena's ichor is filled in, so that soul burn from its moat does not swallow the boss's blows.
        for (BlockPos p : BlockPos.betweenClosed(site.offset(-16, -10, -16), site.offset(16, 2, 16)))
            if (!game.player.level().getFluidState(p).isEmpty()) game.player.level().setBlock(p, Blocks.STONE.defaultBlockState(), 3);
        game.player.teleportTo(boss.getX(), boss.getY(), boss.getZ() + 3);
        game.tick(1);
        BossEvent bar = bar(game, "Dartback");
        assertEquals(BossEvent.BossBarColor.PINK, bar.getColor());
        // A bar at 0.75 after the 35-point strike fits a maximum health of 140, if the bar shows
        // health over maximum.
        strike(game, boss, 35);
        // Waits up to 100 ticks for an 8-point blow from the boss.
        Fight f = fight(game, boss, new Fight(), 100, x -> x.by(boss).contains(8.0F));
        assertEquals(0.75F, bar.getProgress(), 1e-4);
        fight(game, boss, f, 800, x -> x.seen.contains(SwiftEntities.SCULK_SLASHER) && x.seen.contains(SwiftEntities.SCAVENGER));
        // Every slasher and scavenger nearby must target the player.
        assertTrue(near(game, Mob.class).stream().filter(x -> x instanceof SculkSlasher || x instanceof Scavenger).allMatch(x -> x.getTarget() == game.player));
        // The helpers are sent off and the player steps back onto the centre platform while the boss's own blows are watched.
        for (int i = 0; i < 20 && !(f.by(boss).contains(12.0F) && f.sounds.contains("dartback_dart.stick")); i++) {
            near(game, Mob.class).stream().filter(x -> x != boss).forEach(Entity::discard);
            game.player.teleportTo(centre.x, centre.y, centre.z);
            run(game, boss, f, 40, x -> x.by(boss).contains(12.0F) && x.sounds.contains("dartback_dart.stick"));
        }
        assertTrue(f.by(boss).contains(12.0F) && f.sounds.contains("dartback_dart.stick"), f.toString());
        assertTrue(f.sounds.contains("dartback.volley"), f.toString());
        boss.discard();
        game.tick(1);
        // Discarding the boss must take its bar off the player.
        assertFalse(game.player.bossEvents().contains(bar));
        game.server.stopServer();
    }

    @Test
    void harmonizerVortexRoarGrabSlamThenHarmonizedAndEnrage() throws Exception {
        GameStart game = GameStart.start(false, 42L);
        Harmonizer boss = spawn(game, SwiftEntities.HARMONIZER, 0, -3);
        Fight f = fight(game, boss, new Fight(), 60, x -> !near(game, HarmonizerVortex.class).isEmpty());
        assertEquals(BossEvent.BossBarColor.PURPLE, bar(game, "Harmonizer").getColor());
        // The count of 8 includes the boss itself.
        fight(game, boss, f, 200, x -> near(game, Mob.class).size() == 8);
        // The vortex's blow is 2.0 with no attacking mob.
        assertTrue(f.blows.stream().anyMatch(b -> b.by == null && b.amount == 2.0F), "vortex " + f);
        List<Mob> allies = near(game, Mob.class).stream().filter(m -> m != boss).toList();
        assertTrue(allies.stream().allMatch(a -> a.getTarget() == game.player && a.distanceTo(boss) < 12));
        // Ten ticks give the allies time to receive Strength.
        game.tick(10);
        assertTrue(allies.stream().allMatch(a -> a.hasEffect(MobEffects.STRENGTH)));
        allies.forEach(Entity::discard);
        // A maxUp above 0.6 shows that the slam threw the player upward.
        fight(game, boss, f, 600, x -> x.sounds.contains("harmonizer.grab") && x.sounds.contains("harmonizer.slam") && x.maxUp > 0.6);
        assertTrue(f.effects.contains("slowness 3"), f.toString());
        Nester nester = spawn(game, SwiftEntities.NESTER, 0, 0);
        // Moves the nester next to the boss, at the player's height.
        nester.snapTo(boss.getX() + 1, game.player.getY(), boss.getZ() + 1, 0.0F, 0.0F);
        double health = nester.getMaxHealth();
        strike(game, boss, 1000);
        assertTrue(awarded(game, "harmonized"));
        assertTrue(nester.isEnraged());
        // Enraging raises the nester's maximum health to 1.5 times its old value.
        assertEquals(health * 1.5, nester.getMaxHealth(), 1e-4);
        game.server.stopServer();
    }

    @Test
    void monarchMeleeEchoesFeathersSummonsAndSplitsBelowThreeQuarters() throws Exception {
        GameStart game = GameStart.start(false, 42L);
        Monarch boss = spawn(game, SwiftEntities.MONARCH, 0, -2);
        Fight f = fight(game, boss, new Fight(), 300, x -> !x.by(boss).isEmpty());
        BossEvent bar = bar(game, "Monarch");
        fight(game, boss, f, 1500, x -> x.seen.contains(SwiftEntities.MONARCH_ECHO) && x.seen.contains(SwiftEntities.SCAVENGER));
        near(game, Mob.class).stream().filter(m -> m != boss).forEach(Entity::discard);
        for (int i = 0; i < 40 && !(f.rush > 1.0 && f.sounds.contains("monarch_feather.hit")); i++) {
            Vec3 back = game.player.position().subtract(boss.position()).multiply(1, 0, 1).normalize().scale(8);
            game.player.teleportTo(boss.getX() + back.x, game.player.getY(), boss.getZ() + back.z);
            run(game, boss, f, 40, x -> x.rush > 1.0 && x.sounds.contains("monarch_feather.hit"));
        }
        assertTrue(f.rush > 1.0 && f.sounds.contains("monarch_feather.hit"), "dash " + f);
        strike(game, boss, 50);
        // The 50-point strike takes the boss below three quarters, so an echo Monarch must be
        // present.
        Monarch echo = near(game, Monarch.class).stream().filter(Monarch::isEcho).findFirst().orElseThrow();
        assertEquals("Monarch Echo", echo.getDisplayName().getString());
        assertEquals(60.0F, echo.getHealth());
        assertEquals(game.player, echo.getTarget());
        fight(game, boss, f, 400, x -> !x.by(echo).isEmpty());
        // The echo adds no second bar.
        assertEquals(1, game.player.bossEvents().size());
        // The bar is the boss's health over 180.
        assertEquals(boss.getHealth() / 180.0F, bar.getProgress(), 1e-4);
        strike(game, boss, 1000);
        assertTrue(awarded(game, "uncrowned"));
        game.tick(1);
        // One tick after the boss dies, its echo is gone.
        assertTrue(echo.isRemoved());
        game.server.stopServer();
    }

    @Test
    void twistedWardenSwingsRoarsPoolsBeamsSpinsStaggersAndGuardsItsPost() throws Exception {
        GameStart game = GameStart.start(false, 42L);
        BlockPos at = game.player.blockPosition();
        Structure city = game.player.level().registryAccess().lookupOrThrow(Registries.STRUCTURE).getValue(BuiltinStructures.ANCIENT_CITY);
        // A ruin piece 21 by 21 blocks around the player, from y 52 to 80, registered as an
        // ancient city start so the warden has a post.
        BoundingBox piece = new BoundingBox(at.getX() - 10, 52, at.getZ() - 14, at.getX() + 10, 80, at.getZ() + 6);
        game.player.level().structureManager().addStart(new StructureStart(city, new ChunkPos(at), List.of(new StructurePiece(piece))));
        game.tick(100);
        TwistedWarden boss = near(game, TwistedWarden.class).get(0);
        BlockPos post = boss.blockPosition();
        // The post is 4 blocks toward -z from the player's starting block.
        assertEquals(at.offset(0, 0, -4), post);
        Fight f = fight(game, boss, new Fight(), 60, x -> x.by(boss).contains(18.0F));
        assertTrue(f.effects.contains("soul_burn 0"));
        assertEquals(BossEvent.BossBarColor.BLUE, bar(game, "Twisted Warden").getColor());
        fight(game, boss, f, 1500, x -> x.seen.contains(SwiftEntities.SOUL_ORB) && x.seen.contains(SwiftEntities.SOUL_POOL)
                && x.by(boss).containsAll(List.of(4.0F, 8.0F)) && x.effects.contains("darkness 0") && boss.isStaggered());
        assertTrue(near(game, Mob.class).stream().filter(m -> m.entityTags().contains(TwistedWarden.SKELETON_TAG)).count() >= 3);
        float health = boss.getHealth();
        strike(game, boss, 10);
        // While staggered, a 10-point strike costs 15 health.
        assertEquals(health - 15.0F, boss.getHealth(), 1e-4);
        // The player is moved 28 blocks east of the post and healed each tick, so the boss follows
        // until it is 20 or more away.
        game.player.teleportTo(post.getX() + 28, game.player.getY(), post.getZ());
        for (int i = 0; i < 400 && post.closerToCenterThan(boss.position(), 20); i++) { game.tick(1); game.player.setHealth(game.player.getMaxHealth()); }
        assertFalse(post.closerToCenterThan(boss.position(), 16), "drawn off its post " + boss.position());
        // 150 blocks away, the boss must drop its target and walk back to within 16 of its post.
        game.player.teleportTo(boss.getX() - 150, game.player.getY(), game.player.getZ());
        for (int i = 0; i < 800 && !(boss.getTarget() == null && post.closerToCenterThan(boss.position(), 16)); i++) game.tick(1);
        assertTrue(post.closerToCenterThan(boss.position(), 16), boss.position() + " " + boss.getTarget());
        // With no target, the boss shows the player no bar.
        assertTrue(game.player.bossEvents().isEmpty());
        game.player.teleportTo(boss.getX() + 3, boss.getY(), boss.getZ());
        strike(game, boss, 1000);
        assertTrue(awarded(game, "the_bigger_they_are"));
        game.server.stopServer();
    }
}
