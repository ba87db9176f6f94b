/*
 * Drives the mod's peaceful and neutral mobs through a running server, one behaviour per test.
 * Every test starts its own game and stops the server at its end. Mobs arrive mostly through egg,
 * which uses the real spawn-egg item on the ground and then finds the new entity. use and
 * interactOn stand in for the player's right-click. recorded looks up sounds and particles the
 * level logged, awarded checks advancements, and game.command switches dimension, tide or the
 * nearby frame. Tests move the player and advance the server tick by tick until a state shows,
 * bounded by a maximum count.
 */
package com.elvolin.swift.entity;

import static org.junit.jupiter.api.Assertions.*;

import com.elvolin.swift.SwiftIds;
import com.elvolin.swift.entity.misc.NoteBeam;
import com.elvolin.swift.entity.misc.PrickleVeins;
import com.elvolin.swift.registry.SwiftBlocks;
import com.elvolin.swift.registry.SwiftEntities;
import com.elvolin.swift.registry.SwiftItems;
import com.elvolin.swift.registry.SwiftSounds;
import com.elvolin.swift.world.gen.SwiftBiome;

import java.util.List;

import net.fabricmc.loader.launch.GameStart;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/** Issue 9: peaceful and neutral mobs spawned next to the player and ticked by the server. */
public class PeacefulMobsTest {
    /** Uses the mob's spawn egg on the block under (dx, dz) from the player; returns the mob it spawned. */
    @SuppressWarnings("unchecked")
    public static <T extends Entity> T egg(GameStart game, String name, int dx, int dz) {
        // The egg is used on the top face of the block under the target column, so the mob spawns
        // standing at the player's height.
        ServerLevel level = game.player.level();
        BlockPos ground = game.player.blockPosition().offset(dx, -1, dz);
        // The egg's item id is the mob name with "_spawn_egg" added, so the name must match both
        // registrations.
        ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.getValue(SwiftIds.id(name + "_spawn_egg")));
        game.player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        game.player.gameMode.useItemOn(game.player, level, stack, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.atCenterOf(ground), Direction.UP, ground, false));
        EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.getValue(SwiftIds.id(name));
        Entity found = null;
        // Keeps the last entity of the type that the scan yields, so with several of one kind the
        // result follows the level's iteration order.
        for (Entity e : level.getAllEntities()) if (e.getType() == type) found = e;
        assertNotNull(found, name + " spawned");
        return (T) found;
    }

    /** A plain hostile mob (a skeleton of the host) next to the player. */
    static Monster monster(GameStart game, int dx, int dz) {
        // A vanilla skeleton, used here only as an ordinary hostile target.
        Monster mob = EntityType.SKELETON.create(game.player.level(), EntitySpawnReason.COMMAND);
        mob.setPos(game.player.getX() + dx, game.player.getY(), game.player.getZ() + dz);
        game.player.level().addFreshEntity(mob);
        return mob;
    }

    static boolean recorded(ServerLevel level, Object what) {
        // Matches on the second element of each entry by identity, so a sound or particle type
        // must be passed as the same registered object.
        for (Object[] r : level.recorded) if (r[1] == what) return true;
        return false;
    }

    static boolean awarded(GameStart game, String name) {
        // Looks up the advancement by the mod's id and reports whether the player has completed
        // it.
        return game.player.getAdvancements().isDone(game.server.getAdvancements().get(SwiftIds.id(name)));
    }

    static InteractionResult use(GameStart game, Entity mob, ItemStack stack) {
        // Puts the stack in the main hand first, because interactOn reads the item from that hand.
        game.player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        return game.player.interactOn(mob, InteractionHand.MAIN_HAND);
    }

    /** Blub: variant from the spawn biome; tamed with blub_food, sits on the owner's click, heals in ichor, launches what lands on it, no fall damage. */
    @Test
    void blub() throws Exception {
        GameStart game = GameStart.start(false, 42L);
        ServerLevel level = game.player.level();
        Blub blub = egg(game, "blub", 2, 0);
        // In the starting world a blub from an egg is of the SOUL variant.
        assertEquals(Blub.Variant.SOUL, blub.getVariant());
        ItemStack berries = new ItemStack(Items.SWEET_BERRIES, 64);
        // Each berry must be consumed even when taming fails; up to 40 are tried.
        for (int i = 0; i < 40 && !blub.isTame(); i++) assertTrue(use(game, blub, berries).consumesAction());
        assertTrue(blub.isTame() && blub.isOwnedBy(game.player));
        // Smoke appears only on failed attempts, so it is expected exactly when more than one
        // berry was used; 64 falling to 61 means three tries and some smoke.
        assertEquals(64 - berries.getCount() > 1, recorded(level, ParticleTypes.SMOKE));
        assertTrue(recorded(level, ParticleTypes.HEART) && awarded(game, "tame_blub"));
        // An empty-hand click from the owner orders it to sit, and 4 ticks let the sitting pose
        // follow.
        use(game, blub, ItemStack.EMPTY);
        game.tick(4);
        assertTrue(blub.isOrderedToSit() && blub.isInSittingPose());

        // Takes 4 health off first, so healing in the ichor can be seen.
        blub.hurtServer(level, level.damageSources().generic(), 4.0F);
        BlockPos pool = blub.blockPosition();
        // A 3×3 layer of ichor at the blub's own block height, centred on it.
        for (BlockPos p : BlockPos.betweenClosed(pool.offset(-1, 0, -1), pool.offset(1, 0, 1))) level.setBlock(p, SwiftBlocks.ICHOR.defaultBlockState(), 3);
        // After 41 ticks it is bathing, has healed and earned the advancement.
        game.tick(41);
        assertTrue(blub.isBathing());
        assertTrue(blub.getHealth() > 4.0F && awarded(game, "bubble_bath"));
        for (BlockPos p : BlockPos.betweenClosed(pool.offset(-1, 0, -1), pool.offset(1, 0, 1))) level.setBlock(p, Blocks.AIR.defaultBlockState(), 3);
        // A second empty-hand click lets it stand.
        use(game, blub, ItemStack.EMPTY);
        game.tick(2);
        assertFalse(blub.isInSittingPose());

        Nuzzle faller = SwiftEntities.NUZZLE.create(level, EntitySpawnReason.COMMAND);
        faller.setPos(blub.getX(), blub.getBoundingBox().maxY + 0.1, blub.getZ());
        // Falling at 0.5 blocks per tick onto the blub's top, it must leave with an upward speed
        // above 0.5 and a squish sound.
        faller.setDeltaMovement(0, -0.5, 0);
        level.addFreshEntity(faller);
        game.tick(1);
        assertTrue(faller.getDeltaMovement().y > 0.5 && recorded(level, SwiftSounds.BLUB_SQUISH), "launched " + faller.getDeltaMovement());

        float health = blub.getHealth();
        double y = blub.getY();
        // Raised 12 blocks and moved 3 to the side, it falls; after 60 ticks it is within a block
        // of its old height with its health unchanged.
        blub.setPos(blub.getX() + 3, y + 12, blub.getZ());
        game.tick(60);
        assertTrue(blub.getY() < y + 1);
        assertEquals(health, blub.getHealth());
        game.command("swift enter");
        ServerLevel swift = game.player.level();
        // Stands the player on the surface of a spot in the Swift that lies in the wild meadows,
        // as the next check confirms.
        game.player.setPos(-214.5, swift.getHeight(Heightmap.Types.MOTION_BLOCKING, -214, -168), -167.5);
        Blub wild = egg(game, "blub", 0, 0);
        assertTrue(swift.getBiome(wild.blockPosition()).is(SwiftBiome.WILD_MEADOWS.key));
        assertEquals(Blub.Variant.MEADOWS, wild.getVariant());
        game.server.stopServer();
    }

    /** A Blub the server spawns in the Swift's wild meadows takes their variant. */
    @Test
    void naturalBlubTakesItsBiomesVariant() throws Exception {
        GameStart game = GameStart.start(false, 42L);
        game.command("swift enter");
        ServerLevel swift = game.player.level();
        game.player.setPos(-214.5, swift.getHeight(Heightmap.Types.MOTION_BLOCKING, -214, -168), -167.5);
        Blub blub = null;
        // Up to 4000 ticks, watching creatures within 160 blocks until one is a blub standing in
        // wild meadows.
        for (int t = 0; t < 4000 && blub == null; t++) {
            game.tick(1);
            for (Mob mob : swift.getEntitiesOfClass(Mob.class, new AABB(game.player.blockPosition()).inflate(160), m -> m.getType().getCategory() == MobCategory.CREATURE))
                if (mob instanceof Blub b && swift.getBiome(b.blockPosition()).is(SwiftBiome.WILD_MEADOWS.key)) blub = b;
                else mob.discard(); // the others make room under the creature cap
        }
        assertEquals(Blub.Variant.MEADOWS, blub.getVariant());
        game.server.stopServer();
    }

    /** Despawning: with the player over 128 blocks away, a swiftling the server spawned is gone, while a natural Tuner (never
     *  removed for distance, by its own rule) and the monarch court's Sculk Slasher (made persistent by the site) stay. */
    @Test
    void farFromEveryPlayerOnlyMobsThatMayGoDespawn() throws Exception {
        GameStart game = GameStart.start(false, 42L);
        game.command("swift enter");
        ServerLevel swift = game.player.level();
        // Visits the monarch court for one tick so its mobs are loaded, then records them so the
        // search below can skip them.
        BlockPos court = BossesTest.located(game, "monarch_court");
        Vec3 gate = game.player.position();
        game.player.setPos(court.getX() + 0.5, court.getY(), court.getZ() + 0.5);
        game.tick(1);
        List<Mob> site = swift.getEntitiesOfClass(Mob.class, new AABB(court).inflate(40, 64, 40), e -> true);
        SculkSlasher resident = (SculkSlasher) site.stream().filter(e -> e instanceof SculkSlasher).findFirst().orElseThrow();
        game.player.setPos(gate);
        Tuner tuner = null;
        SwiftlingBase swiftling = null;
        // Searches until a tuner and a swiftling the server spawned are both found; if the
        // swiftling found despawns meanwhile, another takes its place.
        for (int t = 0; t < 4000 && (tuner == null || swiftling == null || swiftling.isRemoved()); t++) {
            game.tick(1);
            for (Mob mob : swift.getEntitiesOfClass(Mob.class, new AABB(game.player.blockPosition()).inflate(128), e -> !site.contains(e)))
                if (mob instanceof SwiftlingBase s && (swiftling == null || swiftling.isRemoved())) swiftling = s;
                else if (mob instanceof Tuner tu) tuner = tu;
                else if (mob.getType().getCategory() == MobCategory.CREATURE) mob.discard(); // the others make room under the creature cap
        }
        // A point 300 blocks from the gate, horizontally, on the side away from the court, so the
        // player ends up more than 128 blocks from the swiftling, the tuner and the court.
        Vec3 away = gate.subtract(Vec3.atCenterOf(court)).multiply(1, 0, 1).normalize().scale(300).add(gate);
        game.player.setPos(away.x, swift.getHeight(Heightmap.Types.MOTION_BLOCKING, (int) away.x, (int) away.z), away.z);
        // One tick lets the despawn rule act on each mob.
        game.tick(1);
        assertTrue(swiftling.isRemoved());
        assertFalse(tuner.isRemoved());
        assertFalse(resident.isRemoved());
        game.server.stopServer();
    }

    /** Licker: shears take its sprouts (saplings drop) and they regrow; it licks a burning, slowed player clean; dozes (and snores) in the undertow. */
    @Test
    void licker() throws Exception {
        GameStart game = GameStart.start(false, 42L);
        ServerLevel level = game.player.level();
        Licker licker = egg(game, "licker", 4, 0);
        // Spawned next, so its goals tick on the other parity of server ticks.
        Licker other = egg(game, "licker", -12, 0);
        ItemStack shears = new ItemStack(Items.SHEARS);
        // One use of the shears costs one point of durability and drops exactly one white willow
        // sapling.
        assertTrue(use(game, licker, shears).consumesAction());
        assertFalse(licker.hasSprouts());
        assertEquals(1, shears.getDamageValue());
        assertTrue(level.getEntitiesOfClass(ItemEntity.class, licker.getBoundingBox().inflate(3), e -> e.getItem().is(SwiftBlocks.WHITE_WILLOW_SAPLING.asItem())).size() == 1);
        game.player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        // A burning player who has both a beneficial and a harmful effect, so the lick can be
        // shown to remove only the harmful one.
        game.player.igniteForSeconds(60);
        game.player.addEffect(new MobEffectInstance(MobEffects.SPEED, 2000, 0));
        game.player.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 2000, 0));
        for (int i = 0; i < 1000 && game.player.isOnFire(); i++) {
            // Keeps the player within 5 blocks of the licker, putting them 3 blocks off whenever
            // they drift further.
            if (game.player.distanceTo(licker) > 5) game.player.setPos(licker.getX() + 3, licker.getY(), licker.getZ());
            game.tick(1);
        }
        assertFalse(game.player.isOnFire());
        assertFalse(game.player.hasEffect(MobEffects.SLOWNESS));
        assertTrue(game.player.hasEffect(MobEffects.SPEED));
        // 6000 ticks are enough for the sprouts to grow back.
        game.tick(6000);
        assertTrue(licker.hasSprouts());
        game.player.igniteForSeconds(60);
        for (int i = 0; i < 1000 && game.player.isOnFire(); i++) {
            // The other licker starts 12 blocks away on -x; the player stands 3 blocks from it.
            if (game.player.distanceTo(other) > 5) game.player.setPos(other.getX() - 3, other.getY(), other.getZ());
            game.tick(1);
        }
        assertFalse(game.player.isOnFire(), "the other licker walks up and licks too");

        ServerLevel swift = game.server.getLevel(SwiftIds.THE_SWIFT);
        // Created directly in the Swift dimension while the player is still elsewhere.
        Licker dozer = SwiftEntities.LICKER.create(swift, EntitySpawnReason.COMMAND);
        dozer.setPos(8.5, swift.getHeight(Heightmap.Types.MOTION_BLOCKING, 8, 8), 8.5);
        swift.addFreshEntity(dozer);
        // After the undertow tide is set, 21 ticks let the licker start dozing.
        game.command("swift tide undertow");
        game.tick(21);
        assertTrue(dozer.isDozing());
        swift.recorded.clear();
        // Waits up to 600 ticks for an ambient sound; while dozing that sound must be the snore,
        // never the usual ambient.
        for (int i = 0; i < 600 && !recorded(swift, SwiftSounds.LICKER_SNORE); i++) game.tick(1);
        assertTrue(recorded(swift, SwiftSounds.LICKER_SNORE), "a dozing licker's ambient sound is its snore");
        assertFalse(recorded(swift, SwiftSounds.LICKER_AMBIENT));
        // The surge tide wakes it 21 ticks later.
        game.command("swift tide surge");
        game.tick(21);
        assertFalse(dozer.isDozing());
        game.server.stopServer();
    }

    /** Nuzzle: shears give pink wool; two fed wheat breed a calf; one hurt sends the herd fleeing from its attacker; grazing turf heals it and regrows wool. */
    @Test
    void nuzzle() throws Exception {
        GameStart game = GameStart.start(false, 42L);
        ServerLevel level = game.player.level();
        BlockPos at = game.player.blockPosition();
        // A pen 11 blocks across: sculk grass under the player's level, and stone on the outer
        // ring at the player's level and the one above, so the herd cannot wander off.
        for (BlockPos p : BlockPos.betweenClosed(at.offset(-5, -1, -5), at.offset(5, 1, 5)))
            if (p.getY() < at.getY()) level.setBlock(p, SwiftBlocks.SCULK_GRASS_BLOCK.defaultBlockState(), 3);
            else if (Math.max(Math.abs(p.getX() - at.getX()), Math.abs(p.getZ() - at.getZ())) == 5) level.setBlock(p, Blocks.STONE.defaultBlockState(), 3);
        Nuzzle a = egg(game, "nuzzle", 2, 0), b = egg(game, "nuzzle", 3, 0);
        assertTrue(use(game, a, new ItemStack(Items.SHEARS)).consumesAction());
        assertTrue(a.isSheared());
        assertEquals(1, level.getEntitiesOfClass(ItemEntity.class, a.getBoundingBox().inflate(3), e -> e.getItem().is(Items.PINK_WOOL)).size());
        ItemStack wheat = new ItemStack(Items.WHEAT, 4);
        use(game, a, wheat);
        use(game, b, wheat);
        // Each nuzzle eats one wheat, leaving 2 of 4.
        assertEquals(2, wheat.getCount());
        game.player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        game.tick(200);
        // 200 ticks are enough for the two fed nuzzles to breed exactly one calf.
        assertEquals(1, level.getEntitiesOfClass(Nuzzle.class, new AABB(at).inflate(30), Nuzzle::isBaby).size());

        // Hitting b alone must set the player as a's attacker too, so the whole herd reacts.
        game.player.attack(b);
        assertEquals(game.player, a.getLastHurtByMob());
        double before = a.position().distanceTo(game.player.position());
        game.tick(20);
        assertTrue(a.position().distanceTo(game.player.position()) > before, "flees the attacker");

        // Up to 40000 ticks for a to graze and grow its wool back.
        for (int i = 0; i < 40000 && a.isSheared(); i++) game.tick(1);
        assertFalse(a.isSheared());
        boolean healed = false;
        // At least one block of the pen floor must have turned into healthy sculk by grazing.
        for (BlockPos p : BlockPos.betweenClosed(at.offset(-5, -1, -5), at.offset(5, -1, 5))) healed |= level.getBlockState(p).is(SwiftBlocks.HEALTHY_SCULK);
        assertTrue(healed);
        game.server.stopServer();
    }

    /** Lootkin: flees a near player, and vanishes after being chased for 600 ticks. */
    @Test
    void lootkin() throws Exception {
        GameStart game = GameStart.start(false, 42L);
        ServerLevel level = game.player.level();
        Lootkin lootkin = egg(game, "lootkin", 3, 0);
        game.tick(40);
        // Within 40 ticks it runs more than 6 blocks from the player.
        assertTrue(lootkin.distanceTo(game.player) > 6.0, "fled to " + lootkin.distanceTo(game.player));
        for (int i = 0; i < 700 && !lootkin.isRemoved(); i++) {
            // Each tick the player is put 4 blocks from the lootkin, keeping the chase on until it
            // escapes; up to 700 ticks, beyond the 600 it needs.
            game.player.setPos(lootkin.getX() - 4, lootkin.getY(), lootkin.getZ());
            game.tick(1);
        }
        assertTrue(lootkin.isRemoved() && recorded(level, SwiftSounds.LOOTKIN_ESCAPE));
        game.server.stopServer();
    }

    /** Wobble: a near player startles it; it hides in a bush, pops out when the player comes close, and calms when left alone. */
    @Test
    void wobble() throws Exception {
        GameStart game = GameStart.start(false, 42L);
        ServerLevel level = game.player.level();
        // The bush the wobble should end up in, 9 blocks off on +x.
        BlockPos bush = game.player.blockPosition().offset(9, 0, 0);
        level.setBlock(bush, SwiftBlocks.SCULK_GRASS.defaultBlockState(), 3);
        // A nearer bush out of reach on a pillar: the wobble gives up on it and takes the other.
        BlockPos pillar = game.player.blockPosition().offset(4, 0, 3);
        for (int y = 0; y < 3; y++) level.setBlock(pillar.above(y), Blocks.STONE.defaultBlockState(), 3);
        level.setBlock(pillar.above(3), SwiftBlocks.SCULK_GRASS.defaultBlockState(), 3);
        // The wobble spawns 4 blocks from the player, close enough to startle it at once.
        Wobble wobble = egg(game, "wobble", 4, 0);
        for (int i = 0; i < 1000 && !wobble.isHidden(); i++) game.tick(1);
        assertTrue(wobble.isRed() && wobble.isHidden());
        // It must hide within half a block of the far bush, not on the pillar.
        assertTrue(wobble.position().distanceTo(Vec3.atBottomCenterOf(bush)) < 0.5);
        // Standing 1.5 blocks from the hidden wobble makes it come out within 5 ticks.
        game.player.setPos(wobble.getX() - 1.5, wobble.getY(), wobble.getZ());
        for (int i = 0; i < 5 && wobble.isHidden(); i++) game.tick(1);
        assertTrue(wobble.isRed() && !wobble.isHidden());
        for (int i = 0; i < 20; i++) {
            game.tick(1);
            assertFalse(wobble.isHidden(), "a wobble forced out does not hide in the same bush again");
        }
        // 40 blocks off and 305 ticks later it calms down and is no longer red.
        game.player.setPos(wobble.getX() - 40, wobble.getY(), wobble.getZ());
        game.tick(305);
        assertFalse(wobble.isRed());
        game.server.stopServer();
    }

    /** Prickle: tamed with amethyst shards, sits on its owner's click, roots the hostile mob nearest its owner. */
    @Test
    void prickle() throws Exception {
        GameStart game = GameStart.start(false, 42L);
        ServerLevel level = game.player.level();
        Prickle prickle = egg(game, "prickle", 2, 0);
        ItemStack shards = new ItemStack(Items.AMETHYST_SHARD, 64);
        // Up to 40 shards are offered until it is tame.
        for (int i = 0; i < 40 && !prickle.isTame(); i++) use(game, prickle, shards);
        assertTrue(prickle.isOwnedBy(game.player) && recorded(level, ParticleTypes.HEART));
        use(game, prickle, ItemStack.EMPTY);
        game.tick(4);
        assertTrue(prickle.isInSittingPose());
        // A skeleton 4 blocks on the owner's other side, so the prickle has to act at a distance
        // while it sits.
        Monster mob = monster(game, -4, 0);
        for (int i = 0; i < 100 && !mob.hasEffect(MobEffects.SLOWNESS); i++) game.tick(1);
        // Rooting shows up as one PrickleVeins entity at the skeleton and Slowness VII, amplifier
        // 6.
        assertEquals(1, level.getEntitiesOfClass(PrickleVeins.class, mob.getBoundingBox().inflate(2)).size());
        assertEquals(6, mob.getEffect(MobEffects.SLOWNESS).getAmplifier());
        game.server.stopServer();
    }

    /** Tuner: picked up by an empty hand, rides the player's head, sings its note to a frame near, set down by sneaking. */
    @Test
    void tuner() throws Exception {
        GameStart game = GameStart.start(false, 42L);
        ServerLevel level = game.player.level();
        // Puts a frame near the player for the tuner to sing to.
        game.command("swift frame");
        Tuner tuner = egg(game, "tuner", 1, -1);
        assertTrue(use(game, tuner, ItemStack.EMPTY).consumesAction());
        game.tick(1);
        assertEquals(game.player, tuner.getCarrier());
        // It rides 0.02 blocks above the top of the player's head.
        assertEquals(game.player.getY() + game.player.getBbHeight() + 0.02, tuner.getY(), 1e-6);
        // Within 20 ticks it sings and sends one note beam toward the frame.
        game.tick(20);
        assertTrue(recorded(level, SwiftSounds.TUNER_SING));
        assertEquals(1, level.getEntitiesOfClass(NoteBeam.class, tuner.getBoundingBox().inflate(4)).size());
        game.player.setShiftKeyDown(true);
        // After 8 ticks of sneaking it is set down at the player's feet.
        game.tick(8);
        assertFalse(tuner.isCarried());
        assertEquals(game.player.getY(), tuner.getY(), 1e-6);
        game.server.stopServer();
    }

    /** Trill: eggs lift a flock into the air, where it keeps flying; only damage that bypasses invulnerability (the void) hurts it. */
    @Test
    void trill() throws Exception {
        GameStart game = GameStart.start(false, 42L);
        double ground = game.player.getY();
        Trill[] flock = {egg(game, "trill", 1, 0), egg(game, "trill", 2, 0), egg(game, "trill", 3, 0)};
        // 100 ticks after hatching, each bird must be more than 3 blocks up and still moving.
        game.tick(100);
        for (Trill t : flock) {
            assertTrue(t.getY() > ground + 3 && t.getDeltaMovement().length() > 0.05, "flying " + t.position());
            assertTrue(t.getVariant() >= 0 && t.getVariant() < 3);
        }
        game.player.attack(flock[0]);
        // A player's hit leaves its health at 1.0, so ordinary damage does nothing.
        assertEquals(1.0F, flock[0].getHealth());
        // The player follows it down, so that it is not despawned for being far from every player.
        flock[0].setPos(flock[0].getX(), -200, flock[0].getZ());
        // Below the world's floor, only void damage applies, and one tick of it is fatal.
        game.player.setPos(flock[0].getX(), -120, flock[0].getZ());
        game.tick(1);
        assertTrue(flock[0].isDeadOrDying());
        game.server.stopServer();
    }

    /** Echo Golem: dormant it takes no damage and wakes on a touch; awake it fights an Enemy, pulses Regeneration, dances while a jukebox near plays and chimes with a note near a frame. */
    @Test
    void echoGolem() throws Exception {
        GameStart game = GameStart.start(false, 42L);
        ServerLevel level = game.player.level();
        game.command("swift frame");
        EchoGolem golem = egg(game, "echo_golem", 0, 3);
        // Forces the dormant state, whatever state it spawned in.
        golem.setDormant(true);
        game.player.attack(golem);
        // Dormant, it takes no damage from a player's attack and stays at 40 health.
        assertEquals(40.0F, golem.getHealth());
        assertTrue(use(game, golem, ItemStack.EMPTY).consumesAction());
        assertFalse(golem.isDormant());
        assertFalse(awarded(game, "rise_and_shine")); // woken by a touch, not by music
        Monster skeleton = monster(game, -3, 1);
        for (int i = 0; i < 300 && skeleton.isAlive(); i++) game.tick(1);
        assertFalse(skeleton.isAlive());
        // Up to 1300 ticks for its Regeneration pulse to reach the player.
        for (int i = 0; i < 1300 && !game.player.hasEffect(MobEffects.REGENERATION); i++) game.tick(1);
        assertTrue(game.player.hasEffect(MobEffects.REGENERATION));
        BlockPos jukebox = game.player.blockPosition().offset(-2, 0, 0);
        level.setBlock(jukebox, Blocks.JUKEBOX.defaultBlockState(), 3);
        BlockHitResult hit = new BlockHitResult(Vec3.atCenterOf(jukebox), Direction.UP, jukebox, false);
        assertFalse(golem.isDancing() || awarded(game, "golem_groove"));
        // Inserting the disc starts the jukebox; the golem dances within 60 ticks and the groove
        // advancement is awarded.
        game.player.gameMode.useItemOn(game.player, level, new ItemStack(SwiftItems.MUSIC_DISC_LULLABY), InteractionHand.MAIN_HAND, hit);
        game.tick(60);
        assertTrue(golem.isDancing() && awarded(game, "golem_groove"));
        // An empty-hand use ejects the disc; 41 ticks later the golem has stopped dancing.
        game.player.gameMode.useItemOn(game.player, level, ItemStack.EMPTY, InteractionHand.MAIN_HAND, hit);
        game.tick(41);
        assertFalse(golem.isDancing());
        // A carried tuner singing near the frame makes the golem dance again, without a jukebox.
        use(game, egg(game, "tuner", 2, 1), ItemStack.EMPTY);
        for (int i = 0; i < 400 && !golem.isDancing(); i++) game.tick(1);
        assertTrue(golem.isDancing() && awarded(game, "golem_groove"));
        // Two note beams within 24 blocks of the player: one from the tuner and one from the golem
        // chiming in.
        assertEquals(2, level.getEntitiesOfClass(NoteBeam.class, new AABB(game.player.blockPosition()).inflate(24)).size());

        ServerLevel swift = game.server.getLevel(SwiftIds.THE_SWIFT);
        // Under the slack tide in the Swift, a touch does not wake a dormant golem; the player
        // sees the resting message instead.
        game.command("swift tide slack");
        game.command("swift enter");
        EchoGolem resting = egg(game, "echo_golem", 2, 0);
        resting.setDormant(true);
        use(game, resting, ItemStack.EMPTY);
        assertTrue(resting.isDormant() && resting.level() == swift);
        assertTrue(game.player.overlayMessages().contains(Component.translatable("message.swift.golem_resting")));
        game.server.stopServer();
    }

    /** Singer: its song (started by an echo shard; see PortalsTest.singerSongs) calms a warden; it also sings on its own. */
    @Test
    void singer() throws Exception {
        GameStart game = GameStart.start(false, 42L);
        ServerLevel level = game.player.level();
        Singer singer = egg(game, "singer", 3, 0), idle = egg(game, "singer", -3, 0);
        Warden warden = EntityType.WARDEN.create(level, EntitySpawnReason.COMMAND);
        // Absolute coordinates (6, 6) on x and z, not an offset from the player.
        warden.setPos(6, game.player.getY(), 6);
        level.addFreshEntity(warden);
        // The target is set both on the mob and in its brain memory, and the song must clear both.
        warden.setTarget(game.player);
        warden.getBrain().setMemory(MemoryModuleType.ATTACK_TARGET, game.player);
        // The echo shard starts the singer's song; 12 ticks later the warden has dropped its
        // target.
        use(game, singer, new ItemStack(Items.ECHO_SHARD));
        game.tick(12);
        assertNull(warden.getTarget());
        assertTrue(warden.getBrain().getMemory(MemoryModuleType.ATTACK_TARGET).isEmpty());
        // The singer given nothing must start singing by itself within 1500 ticks.
        for (int i = 0; i < 1500 && !idle.isSinging(); i++) game.tick(1);
        assertTrue(idle.isSinging());
        game.server.stopServer();
    }
}
