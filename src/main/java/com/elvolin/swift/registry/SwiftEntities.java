/*
 * Creates the mod's entity types as static constants, then sets default attributes and natural
 * spawn rules for the living ones. Each constant chains settings on an EntityType.Builder and
 * passes it to register, which makes a registry key from a short path, builds the type against
 * that key and stores it in the built-in entity type registry. These are static initializers, so
 * the registrations run in field order the first time the class is touched. That means init can
 * use every constant. init first binds each mob type to the attribute set its own class builds,
 * then gives the naturally spawning types a placement type, heightmap and spawn predicate.
 */
package com.elvolin.swift.registry;

import com.elvolin.swift.SwiftIds;
import com.elvolin.swift.entity.Bloombud;
import com.elvolin.swift.entity.Blub;
import com.elvolin.swift.entity.Dartback;
import com.elvolin.swift.entity.EchoGolem;
import com.elvolin.swift.entity.Fusefly;
import com.elvolin.swift.entity.GrooblerSentinel;
import com.elvolin.swift.entity.Harmonizer;
import com.elvolin.swift.entity.Hunter;
import com.elvolin.swift.entity.Hurler;
import com.elvolin.swift.entity.Licker;
import com.elvolin.swift.entity.Lootkin;
import com.elvolin.swift.entity.Monarch;
import com.elvolin.swift.entity.Nester;
import com.elvolin.swift.entity.Nuzzle;
import com.elvolin.swift.entity.Prickle;
import com.elvolin.swift.entity.Roamroot;
import com.elvolin.swift.entity.Scavenger;
import com.elvolin.swift.entity.SculkSlasher;
import com.elvolin.swift.entity.Seedling;
import com.elvolin.swift.entity.Sentinel;
import com.elvolin.swift.entity.Singer;
import com.elvolin.swift.entity.Sprout;
import com.elvolin.swift.entity.Trapper;
import com.elvolin.swift.entity.Trill;
import com.elvolin.swift.entity.Tuner;
import com.elvolin.swift.entity.TwistedWarden;
import com.elvolin.swift.entity.Wobble;
import com.elvolin.swift.entity.misc.Afterimage;
import com.elvolin.swift.entity.misc.GooPuddle;
import com.elvolin.swift.entity.misc.HarmonizerVortex;
import com.elvolin.swift.entity.misc.MonarchEcho;
import com.elvolin.swift.entity.misc.NoteBeam;
import com.elvolin.swift.entity.misc.PrickleVeins;
import com.elvolin.swift.entity.misc.Rift;
import com.elvolin.swift.entity.misc.SoulPool;
import com.elvolin.swift.entity.misc.TrapBarrier;
import com.elvolin.swift.entity.projectile.CrestBarb;
import com.elvolin.swift.entity.projectile.DartbackDart;
import com.elvolin.swift.entity.projectile.GrooblerGlob;
import com.elvolin.swift.entity.projectile.HunterShriek;
import com.elvolin.swift.entity.projectile.HurlerGoo;
import com.elvolin.swift.entity.projectile.MonarchFeather;
import com.elvolin.swift.entity.projectile.RoamrootGlob;
import com.elvolin.swift.entity.projectile.SoulOrb;

import java.util.List;

import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.SpawnPlacementTypes;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.vehicle.boat.Boat;
import net.minecraft.world.entity.vehicle.boat.ChestBoat;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;

/**
 * Entity type registrations and spawn rules.
 */
public final class SwiftEntities {
    /**
     * Holds only static registrations and a static init, so it is never instantiated.
     */
    private SwiftEntities() {}

    /**
     * Passive creature types use the CREATURE category; sized takes width then height in blocks,
     * and eyeHeight must fit inside that height, here 0.4 of 0.55.
     */
    public static final EntityType<Blub> BLUB = register("blub", EntityType.Builder.of(Blub::new, MobCategory.CREATURE)
            .sized(0.5F, 0.55F).eyeHeight(0.4F).clientTrackingRange(8));
    public static final EntityType<Singer> SINGER = register("singer", EntityType.Builder.of(Singer::new, MobCategory.CREATURE)
            .sized(0.9F, 2.75F).eyeHeight(2.5F).clientTrackingRange(10));
    /**
     * Uses the MISC category, so it never counts toward a natural spawn cap; init gives it
     * attributes but no spawn placement.
     */
    public static final EntityType<EchoGolem> ECHO_GOLEM = register("echo_golem", EntityType.Builder.of(EchoGolem::new, MobCategory.MISC)
            .sized(0.7F, 1.4F).eyeHeight(0.9F).clientTrackingRange(10));
    /**
     * AMBIENT category with a small 0.3 cube hitbox; its spawn rule in init needs only open sky.
     */
    public static final EntityType<Trill> TRILL = register("trill", EntityType.Builder.of(Trill::new, MobCategory.AMBIENT)
            .sized(0.3F, 0.3F).eyeHeight(0.15F).clientTrackingRange(6));
    public static final EntityType<Licker> LICKER = register("licker", EntityType.Builder.of(Licker::new, MobCategory.CREATURE)
            .sized(1.4F, 1.1F).eyeHeight(0.7F).clientTrackingRange(10));
    public static final EntityType<Nuzzle> NUZZLE = register("nuzzle", EntityType.Builder.of(Nuzzle::new, MobCategory.CREATURE)
            .sized(0.8F, 0.95F).eyeHeight(0.7F).clientTrackingRange(10));
    public static final EntityType<Lootkin> LOOTKIN = register("lootkin", EntityType.Builder.of(Lootkin::new, MobCategory.CREATURE)
            .sized(0.5F, 0.65F).eyeHeight(0.5F).clientTrackingRange(10));
    /**
     * updateInterval(1) sends a tracking update to clients every tick, where the other creatures
     * keep the builder default.
     */
    public static final EntityType<Tuner> TUNER = register("tuner", EntityType.Builder.of(Tuner::new, MobCategory.CREATURE)
            .sized(0.4F, 0.65F).eyeHeight(0.45F).clientTrackingRange(8).updateInterval(1));
    public static final EntityType<Wobble> WOBBLE = register("wobble", EntityType.Builder.of(Wobble::new, MobCategory.CREATURE)
            .sized(0.65F, 0.6F).eyeHeight(0.4F).clientTrackingRange(8));
    public static final EntityType<Prickle> PRICKLE = register("prickle", EntityType.Builder.of(Prickle::new, MobCategory.CREATURE)
            .sized(0.55F, 0.5F).eyeHeight(0.35F).clientTrackingRange(10));

    /**
     * Hostile types use MONSTER and notInPeaceful, so they are kept out of worlds on Peaceful
     * difficulty.
     */
    public static final EntityType<Seedling> SEEDLING = register("seedling", EntityType.Builder.of(Seedling::new, MobCategory.MONSTER)
            .notInPeaceful().sized(0.6F, 0.75F).eyeHeight(0.55F).clientTrackingRange(8));
    public static final EntityType<Nester> NESTER = register("nester", EntityType.Builder.of(Nester::new, MobCategory.MONSTER)
            .notInPeaceful().sized(0.9F, 2.1F).eyeHeight(1.85F).clientTrackingRange(10));
    public static final EntityType<Sentinel> SENTINEL = register("sentinel", EntityType.Builder.of(Sentinel::new, MobCategory.MONSTER)
            .notInPeaceful().sized(1.2F, 1.6F).eyeHeight(1.4F).clientTrackingRange(10));
    public static final EntityType<GrooblerSentinel> GROOBLER_SENTINEL = register("groobler_sentinel", EntityType.Builder.of(GrooblerSentinel::new, MobCategory.MONSTER)
            .notInPeaceful().sized(1.0F, 2.2F).eyeHeight(1.8F).clientTrackingRange(10));
    public static final EntityType<Sprout> SPROUT = register("sprout", EntityType.Builder.of(Sprout::new, MobCategory.MONSTER)
            .notInPeaceful().sized(0.7F, 1.6F).eyeHeight(1.35F).clientTrackingRange(10));
    public static final EntityType<SculkSlasher> SCULK_SLASHER = register("sculk_slasher", EntityType.Builder.of(SculkSlasher::new, MobCategory.MONSTER)
            .notInPeaceful().sized(0.8F, 2.0F).eyeHeight(1.7F).clientTrackingRange(10));
    /**
     * fireImmune keeps fire and lava from harming it, as for MONARCH and HARMONIZER below; like
     * MONARCH, init registers attributes for it but no spawn placement.
     */
    public static final EntityType<TwistedWarden> TWISTED_WARDEN = register("twisted_warden", EntityType.Builder.of(TwistedWarden::new, MobCategory.MONSTER)
            .notInPeaceful().sized(2.8F, 4.4F).eyeHeight(3.4F).clientTrackingRange(12).fireImmune());
    public static final EntityType<Monarch> MONARCH = register("monarch", EntityType.Builder.of(Monarch::new, MobCategory.MONSTER)
            .notInPeaceful().sized(1.0F, 3.6F).eyeHeight(3.3F).clientTrackingRange(12).fireImmune());
    public static final EntityType<Harmonizer> HARMONIZER = register("harmonizer", EntityType.Builder.of(Harmonizer::new, MobCategory.MONSTER)
            .notInPeaceful().sized(3.0F, 4.5F).eyeHeight(3.6F).clientTrackingRange(12).fireImmune());
    public static final EntityType<Bloombud> BLOOMBUD = register("bloombud", EntityType.Builder.of(Bloombud::new, MobCategory.MONSTER)
            .notInPeaceful().sized(0.8F, 1.6F).eyeHeight(1.1F).clientTrackingRange(10));
    public static final EntityType<Fusefly> FUSEFLY = register("fusefly", EntityType.Builder.of(Fusefly::new, MobCategory.MONSTER)
            .notInPeaceful().sized(0.45F, 0.95F).eyeHeight(0.8F).clientTrackingRange(10));
    public static final EntityType<Hurler> HURLER = register("hurler", EntityType.Builder.of(Hurler::new, MobCategory.MONSTER)
            .notInPeaceful().sized(1.0F, 1.1F).eyeHeight(0.8F).clientTrackingRange(10));
    public static final EntityType<Roamroot> ROAMROOT = register("roamroot", EntityType.Builder.of(Roamroot::new, MobCategory.MONSTER)
            .notInPeaceful().sized(0.8F, 1.75F).eyeHeight(1.3F).clientTrackingRange(10));

    /**
     * Like HARMONIZER, this type skips the shared monster loop in init and gets a rarer spawn rule
     * of its own.
     */
    public static final EntityType<Dartback> DARTBACK = register("dartback", EntityType.Builder.of(Dartback::new, MobCategory.MONSTER)
            .notInPeaceful().sized(1.6F, 1.3F).eyeHeight(1.0F).clientTrackingRange(10));
    public static final EntityType<Hunter> HUNTER = register("hunter", EntityType.Builder.of(Hunter::new, MobCategory.MONSTER)
            .notInPeaceful().sized(1.1F, 1.8F).eyeHeight(1.4F).clientTrackingRange(10));
    public static final EntityType<Scavenger> SCAVENGER = register("scavenger", EntityType.Builder.of(Scavenger::new, MobCategory.MONSTER)
            .notInPeaceful().sized(1.0F, 1.5F).eyeHeight(1.25F).clientTrackingRange(10));
    public static final EntityType<Trapper> TRAPPER = register("trapper", EntityType.Builder.of(Trapper::new, MobCategory.MONSTER)
            .notInPeaceful().sized(1.1F, 1.6F).eyeHeight(1.15F).clientTrackingRange(10));

    /**
     * Non-living helper types use MISC; noSummon blocks creating them with the summon command, and
     * updateInterval(20) sends client updates only once per second, which suits a large effect
     * that barely moves.
     */
    public static final EntityType<Rift> RIFT = register("rift", EntityType.Builder.of(Rift::new, MobCategory.MISC)
            .sized(2.6F, 3.6F).clientTrackingRange(10).updateInterval(20).noSummon());
    /**
     * Projectiles use a tracking interval of 2 ticks and a short range of 6 chunks, so fast motion
     * still syncs often while distant clients skip them.
     */
    public static final EntityType<CrestBarb> CREST_BARB = register("crest_barb", EntityType.Builder.of(CrestBarb::new, MobCategory.MISC)
            .sized(0.3F, 0.3F).clientTrackingRange(6).updateInterval(2));
    public static final EntityType<GrooblerGlob> GROOBLER_GLOB = register("groobler_glob", EntityType.Builder.of(GrooblerGlob::new, MobCategory.MISC)
            .sized(0.6F, 0.6F).clientTrackingRange(6).updateInterval(2));
    /**
     * A flat ground effect, 5.0 wide and 0.2 tall, like PRICKLE_VEINS and SOUL_POOL further down.
     */
    public static final EntityType<GooPuddle> GOO_PUDDLE = register("goo_puddle", EntityType.Builder.of(GooPuddle::new, MobCategory.MISC)
            .sized(5.0F, 0.2F).clientTrackingRange(6).updateInterval(20).noSummon());
    /**
     * Its 1.0 by 3.6 size matches MONARCH, so the echo fills the same space as the mob it copies.
     */
    public static final EntityType<MonarchEcho> MONARCH_ECHO = register("monarch_echo", EntityType.Builder.of(MonarchEcho::new, MobCategory.MISC)
            .sized(1.0F, 3.6F).clientTrackingRange(8).noSummon());
    public static final EntityType<NoteBeam> NOTE_BEAM = register("note_beam", EntityType.Builder.of(NoteBeam::new, MobCategory.MISC)
            .sized(0.6F, 8.0F).clientTrackingRange(8).updateInterval(20).noSummon());
    /**
     * The three afterimage types share the Afterimage class but each copies its source mob's size:
     * 0.8 by 2.0 for SCULK_SLASHER, 1.0 by 1.5 for SCAVENGER, 1.1 by 1.6 for TRAPPER. Separate
     * types let each one keep its own hitbox.
     */
    public static final EntityType<Afterimage> SLASHER_AFTERIMAGE = register("slasher_afterimage", EntityType.Builder.of(Afterimage::new, MobCategory.MISC)
            .sized(0.8F, 2.0F).clientTrackingRange(8).noSummon());
    public static final EntityType<Afterimage> SCAVENGER_AFTERIMAGE = register("scavenger_afterimage", EntityType.Builder.of(Afterimage::new, MobCategory.MISC)
            .sized(1.0F, 1.5F).clientTrackingRange(8).noSummon());
    public static final EntityType<Afterimage> TRAPPER_AFTERIMAGE = register("trapper_afterimage", EntityType.Builder.of(Afterimage::new, MobCategory.MISC)
            .sized(1.1F, 1.6F).clientTrackingRange(8).noSummon());
    public static final EntityType<HurlerGoo> HURLER_GOO = register("hurler_goo", EntityType.Builder.of(HurlerGoo::new, MobCategory.MISC)
            .sized(0.4F, 0.4F).clientTrackingRange(6).updateInterval(2));
    public static final EntityType<RoamrootGlob> ROAMROOT_GLOB = register("roamroot_glob", EntityType.Builder.of(RoamrootGlob::new, MobCategory.MISC)
            .sized(0.25F, 0.25F).clientTrackingRange(6).updateInterval(2));
    public static final EntityType<DartbackDart> DARTBACK_DART = register("dartback_dart", EntityType.Builder.of(DartbackDart::new, MobCategory.MISC)
            .sized(0.3F, 0.3F).clientTrackingRange(6).updateInterval(2));
    public static final EntityType<HunterShriek> HUNTER_SHRIEK = register("hunter_shriek", EntityType.Builder.of(HunterShriek::new, MobCategory.MISC)
            .sized(0.5F, 0.5F).clientTrackingRange(6).updateInterval(2));
    public static final EntityType<SoulOrb> SOUL_ORB = register("soul_orb", EntityType.Builder.of(SoulOrb::new, MobCategory.MISC)
            .sized(0.4F, 0.4F).clientTrackingRange(6).updateInterval(2));
    public static final EntityType<PrickleVeins> PRICKLE_VEINS = register("prickle_veins", EntityType.Builder.of(PrickleVeins::new, MobCategory.MISC)
            .sized(3.0F, 0.2F).clientTrackingRange(6).updateInterval(20).noSummon());
    public static final EntityType<SoulPool> SOUL_POOL = register("soul_pool", EntityType.Builder.of(SoulPool::new, MobCategory.MISC)
            .sized(4.0F, 0.2F).clientTrackingRange(6).updateInterval(20).noSummon());
    public static final EntityType<TrapBarrier> TRAP_BARRIER = register("trap_barrier", EntityType.Builder.of(TrapBarrier::new, MobCategory.MISC)
            .sized(0.6F, 1.0F).clientTrackingRange(8).updateInterval(4).noSummon());
    public static final EntityType<MonarchFeather> MONARCH_FEATHER = register("monarch_feather", EntityType.Builder.of(MonarchFeather::new, MobCategory.MISC)
            .sized(0.3F, 0.3F).clientTrackingRange(6).updateInterval(2));
    public static final EntityType<HarmonizerVortex> HARMONIZER_VORTEX = register("harmonizer_vortex", EntityType.Builder.of(HarmonizerVortex::new, MobCategory.MISC)
            .sized(1.0F, 1.0F).clientTrackingRange(8).updateInterval(4).noSummon());
    /**
     * The factory lambda passes the boat a supplier for its item, so SwiftItems.WHITE_WILLOW_BOAT
     * is read only when that supplier is called, not while this field is set up; noLootTable means
     * the type has no loot table.
     */
    public static final EntityType<Boat> WHITE_WILLOW_BOAT = register("white_willow_boat", EntityType.Builder.<Boat>of(
                    (type, level) -> new Boat(type, level, () -> SwiftItems.WHITE_WILLOW_BOAT), MobCategory.MISC)
            .noLootTable().sized(1.375F, 0.5625F).eyeHeight(0.5625F).clientTrackingRange(10));
    public static final EntityType<ChestBoat> WHITE_WILLOW_CHEST_BOAT = register("white_willow_chest_boat", EntityType.Builder.<ChestBoat>of(
                    (type, level) -> new ChestBoat(type, level, () -> SwiftItems.WHITE_WILLOW_CHEST_BOAT), MobCategory.MISC)
            .noLootTable().sized(1.375F, 0.5625F).eyeHeight(0.5625F).clientTrackingRange(10));

    /**
     * Shared by every constant above, so a path used twice would try to register the same key
     * twice in the built-in registry.
     */
    private static <T extends Entity> EntityType<T> register(String path, EntityType.Builder<T> builder) {
        // The key combines the entity type registry with the id SwiftIds builds from the path, for
        // example "blub".
        ResourceKey<EntityType<?>> key = ResourceKey.create(Registries.ENTITY_TYPE, SwiftIds.id(path));
        // build needs the key before registration, and the registered type that comes back is what
        // the constant stores.
        return Registry.register(BuiltInRegistries.ENTITY_TYPE, key, builder.build(key));
    }

    /**
     * Must be called once after the static fields exist; the first reference to any constant here
     * also runs their registration.
     */
    public static void init() {
        // Each mob type is paired with its own class's attribute builder; a living type created
        // without registered default attributes fails, so any new mob constant needs a line here
        // too.
        FabricDefaultAttributeRegistry.register(BLUB, Blub.createAttributes());
        FabricDefaultAttributeRegistry.register(SINGER, Singer.createAttributes());
        FabricDefaultAttributeRegistry.register(ECHO_GOLEM, EchoGolem.createAttributes());
        FabricDefaultAttributeRegistry.register(TRILL, Trill.createAttributes());
        FabricDefaultAttributeRegistry.register(LICKER, Licker.createAttributes());
        FabricDefaultAttributeRegistry.register(SEEDLING, Seedling.createAttributes());
        FabricDefaultAttributeRegistry.register(NESTER, Nester.createAttributes());
        FabricDefaultAttributeRegistry.register(SENTINEL, Sentinel.createAttributes());
        FabricDefaultAttributeRegistry.register(GROOBLER_SENTINEL, GrooblerSentinel.createAttributes());
        FabricDefaultAttributeRegistry.register(SPROUT, Sprout.createAttributes());
        FabricDefaultAttributeRegistry.register(SCULK_SLASHER, SculkSlasher.createAttributes());
        FabricDefaultAttributeRegistry.register(TWISTED_WARDEN, TwistedWarden.createAttributes());
        FabricDefaultAttributeRegistry.register(MONARCH, Monarch.createAttributes());
        FabricDefaultAttributeRegistry.register(HARMONIZER, Harmonizer.createAttributes());
        FabricDefaultAttributeRegistry.register(HUNTER, Hunter.createAttributes());
        FabricDefaultAttributeRegistry.register(SCAVENGER, Scavenger.createAttributes());
        FabricDefaultAttributeRegistry.register(TRAPPER, Trapper.createAttributes());
        FabricDefaultAttributeRegistry.register(BLOOMBUD, Bloombud.createAttributes());
        FabricDefaultAttributeRegistry.register(FUSEFLY, Fusefly.createAttributes());
        FabricDefaultAttributeRegistry.register(HURLER, Hurler.createAttributes());
        FabricDefaultAttributeRegistry.register(ROAMROOT, Roamroot.createAttributes());
        FabricDefaultAttributeRegistry.register(DARTBACK, Dartback.createAttributes());
        FabricDefaultAttributeRegistry.register(NUZZLE, Nuzzle.createAttributes());
        FabricDefaultAttributeRegistry.register(LOOTKIN, Lootkin.createAttributes());
        FabricDefaultAttributeRegistry.register(TUNER, Tuner.createAttributes());
        FabricDefaultAttributeRegistry.register(WOBBLE, Wobble.createAttributes());
        FabricDefaultAttributeRegistry.register(PRICKLE, Prickle.createAttributes());

        // Ground spawns use ON_GROUND placement and the heightmap that skips leaves; the predicate
        // also requires the block under the spawn position to be in the SWIFT_GROUND tag.
        SpawnPlacements.register(BLUB, SpawnPlacementTypes.ON_GROUND, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                (type, level, reason, pos, random) -> level.getBlockState(pos.below()).is(SwiftTags.SWIFT_GROUND));
        SpawnPlacements.register(SINGER, SpawnPlacementTypes.ON_GROUND, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                (type, level, reason, pos, random) -> level.getBlockState(pos.below()).is(SwiftTags.SWIFT_GROUND));
        SpawnPlacements.register(LICKER, SpawnPlacementTypes.ON_GROUND, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                (type, level, reason, pos, random) -> level.getBlockState(pos.below()).is(SwiftTags.SWIFT_GROUND));
        // One loop gives these four creatures the same ground-tag rule as BLUB, SINGER and LICKER;
        // each pass builds its own lambda, which behaves the same for every type.
        for (EntityType<? extends Mob> critter : List.of(NUZZLE, TUNER, WOBBLE, PRICKLE)) {
            SpawnPlacements.register(critter, SpawnPlacementTypes.ON_GROUND, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                    (type, level, reason, pos, random) -> level.getBlockState(pos.below()).is(SwiftTags.SWIFT_GROUND));
        }
        // The checks run left to right and stop at the first false one, so the entity search runs
        // only if the ground check and the 1-in-3 roll both pass. new AABB(pos) is a one-block box
        // that inflate(64D) grows by 64 on every side, about 129 blocks across, and one Lootkin in
        // it stops the spawn.
        SpawnPlacements.register(LOOTKIN, SpawnPlacementTypes.ON_GROUND, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                (type, level, reason, pos, random) -> level.getBlockState(pos.below()).is(SwiftTags.SWIFT_GROUND)
                        && random.nextInt(3) == 0
                        && level.getEntitiesOfClass(Lootkin.class, new AABB(pos).inflate(64D)).isEmpty());
        // NO_RESTRICTIONS with the MOTION_BLOCKING heightmap does not require solid ground, and
        // the predicate only needs a sky view from the chosen position.
        SpawnPlacements.register(TRILL, SpawnPlacementTypes.NO_RESTRICTIONS, Heightmap.Types.MOTION_BLOCKING,
                (type, level, reason, pos, random) -> level.canSeeSky(pos));
        // Each monster in this list needs the standard monster spawn checks and the SWIFT_GROUND
        // block below; the shorter check runs second, only after the monster rules pass.
        for (EntityType<? extends Monster> swiftling : List.of(SEEDLING, NESTER, SENTINEL, GROOBLER_SENTINEL,
                SCULK_SLASHER, HUNTER, SCAVENGER, TRAPPER, BLOOMBUD, FUSEFLY, HURLER, ROAMROOT)) {
            SpawnPlacements.register(swiftling, SpawnPlacementTypes.ON_GROUND, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                    (type, level, reason, pos, random) -> Monster.checkMonsterSpawnRules(type, level, reason, pos, random)
                            && level.getBlockState(pos.below()).is(SwiftTags.SWIFT_GROUND));
        }
        // SPROUT has no ground-tag check and uses NO_RESTRICTIONS placement, so only the standard
        // monster rules decide where it appears.
        SpawnPlacements.register(SPROUT, SpawnPlacementTypes.NO_RESTRICTIONS, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                (type, level, reason, pos, random) -> Monster.checkMonsterSpawnRules(type, level, reason, pos, random));
        // Rare spawns: open sky only, 1-in-4 chance, and none of the same kind within 128 blocks.
        SpawnPlacements.register(HARMONIZER, SpawnPlacementTypes.ON_GROUND, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                (type, level, reason, pos, random) -> Monster.checkMonsterSpawnRules(type, level, reason, pos, random)
                        && level.canSeeSky(pos) && random.nextInt(4) == 0
                        && level.getEntitiesOfClass(Harmonizer.class, new AABB(pos).inflate(128D)).isEmpty());
        // Same rare rule as HARMONIZER, but the 128-block search counts only Dartbacks, so a
        // Harmonizer nearby does not block a Dartback spawn and each kind keeps its own limit.
        SpawnPlacements.register(DARTBACK, SpawnPlacementTypes.ON_GROUND, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                (type, level, reason, pos, random) -> Monster.checkMonsterSpawnRules(type, level, reason, pos, random)
                        && level.canSeeSky(pos) && random.nextInt(4) == 0
                        && level.getEntitiesOfClass(Dartback.class, new AABB(pos).inflate(128D)).isEmpty());
    }
}
