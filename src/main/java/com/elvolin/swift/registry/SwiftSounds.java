/*
 * Registers the mod's sound events in the built-in sound event registry, one static field per
 * event, so every registration runs in field order when the class is first initialized. Most
 * events go through register and are held as plain SoundEvent values; the two music tracks at the
 * end go through registerHolder, which registers the same kind of event but returns the registry
 * holder. In both cases the dotted name passed in is the whole id path under SwiftIds.
 */
package com.elvolin.swift.registry;

import com.elvolin.swift.SwiftIds;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.sounds.SoundEvent;

public final class SwiftSounds {
    private SwiftSounds() {}

    /**
     * Builds the id twice from the same name, so the registry key and the event's own location are
     * always equal. A variable-range event has no fixed hearing distance: the game derives it from
     * the volume, 16 blocks at volume 1.0 or below and 16 times the volume above that, so volume
     * 2.0 reaches 32 blocks. Registering the same name twice fails, because the registry rejects
     * duplicate keys.
     */
    private static SoundEvent register(String name) {
        return Registry.register(BuiltInRegistries.SOUND_EVENT, SwiftIds.id(name),
                SoundEvent.createVariableRangeEvent(SwiftIds.id(name)));
    }

    /**
     * Writes into the same registry as register, so names must stay unique across both helpers; it
     * differs only in returning the holder reference, the form that APIs taking a Holder of
     * SoundEvent require.
     */
    private static Holder<SoundEvent> registerHolder(String name) {
        return Registry.registerForHolder(BuiltInRegistries.SOUND_EVENT, SwiftIds.id(name),
                SoundEvent.createVariableRangeEvent(SwiftIds.id(name)));
    }

    /**
     * Entity sounds use ids of the form entity.<mob>.<event>, and the constant drops the prefix,
     * so BLUB_AMBIENT has the id entity.blub.ambient.
     */
    public static final SoundEvent BLUB_AMBIENT = register("entity.blub.ambient");
    public static final SoundEvent BLUB_HURT = register("entity.blub.hurt");
    public static final SoundEvent BLUB_DEATH = register("entity.blub.death");
    public static final SoundEvent BLUB_SQUISH = register("entity.blub.squish");

    public static final SoundEvent SINGER_AMBIENT = register("entity.singer.ambient");
    public static final SoundEvent SINGER_SING = register("entity.singer.sing");
    public static final SoundEvent SINGER_HURT = register("entity.singer.hurt");
    public static final SoundEvent SINGER_DEATH = register("entity.singer.death");

    /**
     * Echo golem ids keep the underscore of the mob name, so ECHO_GOLEM_STEP is
     * entity.echo_golem.step.
     */
    public static final SoundEvent ECHO_GOLEM_AMBIENT = register("entity.echo_golem.ambient");
    public static final SoundEvent ECHO_GOLEM_AWAKEN = register("entity.echo_golem.awaken");
    public static final SoundEvent ECHO_GOLEM_PULSE = register("entity.echo_golem.pulse");
    public static final SoundEvent ECHO_GOLEM_HURT = register("entity.echo_golem.hurt");
    public static final SoundEvent ECHO_GOLEM_DEATH = register("entity.echo_golem.death");
    public static final SoundEvent ECHO_GOLEM_STEP = register("entity.echo_golem.step");

    /**
     * Trill has only an ambient event here.
     */
    public static final SoundEvent TRILL_AMBIENT = register("entity.trill.ambient");

    public static final SoundEvent NUZZLE_AMBIENT = register("entity.nuzzle.ambient");
    public static final SoundEvent NUZZLE_HURT = register("entity.nuzzle.hurt");
    public static final SoundEvent NUZZLE_DEATH = register("entity.nuzzle.death");

    /**
     * Besides ambient, hurt and death, the lootkin group adds an escape event with id
     * entity.lootkin.escape.
     */
    public static final SoundEvent LOOTKIN_AMBIENT = register("entity.lootkin.ambient");
    public static final SoundEvent LOOTKIN_HURT = register("entity.lootkin.hurt");
    public static final SoundEvent LOOTKIN_DEATH = register("entity.lootkin.death");
    public static final SoundEvent LOOTKIN_ESCAPE = register("entity.lootkin.escape");

    /**
     * Tuner has sing, hurt and death entries but no ambient one.
     */
    public static final SoundEvent TUNER_SING = register("entity.tuner.sing");
    public static final SoundEvent TUNER_HURT = register("entity.tuner.hurt");
    public static final SoundEvent TUNER_DEATH = register("entity.tuner.death");

    /**
     * Wobble adds startle and hide events to the usual ambient, hurt and death trio.
     */
    public static final SoundEvent WOBBLE_AMBIENT = register("entity.wobble.ambient");
    public static final SoundEvent WOBBLE_HURT = register("entity.wobble.hurt");
    public static final SoundEvent WOBBLE_DEATH = register("entity.wobble.death");
    public static final SoundEvent WOBBLE_STARTLE = register("entity.wobble.startle");
    public static final SoundEvent WOBBLE_HIDE = register("entity.wobble.hide");

    public static final SoundEvent PRICKLE_AMBIENT = register("entity.prickle.ambient");
    public static final SoundEvent PRICKLE_HURT = register("entity.prickle.hurt");
    public static final SoundEvent PRICKLE_DEATH = register("entity.prickle.death");
    public static final SoundEvent PRICKLE_ROOT = register("entity.prickle.root");
    /**
     * PRICKLE_VEINS sits with the prickle events, but its id names a separate path,
     * entity.prickle_veins.spread, so a search for entity.prickle ids alone misses it.
     */
    public static final SoundEvent PRICKLE_VEINS = register("entity.prickle_veins.spread");

    public static final SoundEvent LICKER_AMBIENT = register("entity.licker.ambient");
    public static final SoundEvent LICKER_LICK = register("entity.licker.lick");
    public static final SoundEvent LICKER_SNORE = register("entity.licker.snore");
    public static final SoundEvent LICKER_HURT = register("entity.licker.hurt");
    public static final SoundEvent LICKER_DEATH = register("entity.licker.death");

    public static final SoundEvent SEEDLING_AMBIENT = register("entity.seedling.ambient");
    public static final SoundEvent SEEDLING_HURT = register("entity.seedling.hurt");
    public static final SoundEvent SEEDLING_DEATH = register("entity.seedling.death");
    public static final SoundEvent SEEDLING_BITE = register("entity.seedling.bite");

    public static final SoundEvent NESTER_AMBIENT = register("entity.nester.ambient");
    public static final SoundEvent NESTER_HURT = register("entity.nester.hurt");
    public static final SoundEvent NESTER_DEATH = register("entity.nester.death");
    public static final SoundEvent NESTER_BITE = register("entity.nester.bite");

    /**
     * These ids are entity.sentinel.<event>, separate from the groobler_sentinel ids that follow.
     */
    public static final SoundEvent SENTINEL_AMBIENT = register("entity.sentinel.ambient");
    public static final SoundEvent SENTINEL_HURT = register("entity.sentinel.hurt");
    public static final SoundEvent SENTINEL_DEATH = register("entity.sentinel.death");
    public static final SoundEvent SENTINEL_SHOOT = register("entity.sentinel.shoot");

    /**
     * The GROOBLER constants map to ids under groobler_sentinel, not groobler; for example
     * GROOBLER_PUFF is entity.groobler_sentinel.puff.
     */
    public static final SoundEvent GROOBLER_AMBIENT = register("entity.groobler_sentinel.ambient");
    public static final SoundEvent GROOBLER_HURT = register("entity.groobler_sentinel.hurt");
    public static final SoundEvent GROOBLER_DEATH = register("entity.groobler_sentinel.death");
    public static final SoundEvent GROOBLER_PUFF = register("entity.groobler_sentinel.puff");
    public static final SoundEvent GROOBLER_SPIT = register("entity.groobler_sentinel.spit");
    public static final SoundEvent GROOBLER_TONGUE = register("entity.groobler_sentinel.tongue");
    /**
     * GLOB_BURST and GOO_SIZZLE are grouped here by position only; their ids use the groobler_glob
     * and goo_puddle paths.
     */
    public static final SoundEvent GLOB_BURST = register("entity.groobler_glob.burst");
    public static final SoundEvent GOO_SIZZLE = register("entity.goo_puddle.sizzle");

    public static final SoundEvent SPROUT_AMBIENT = register("entity.sprout.ambient");
    public static final SoundEvent SPROUT_HURT = register("entity.sprout.hurt");
    public static final SoundEvent SPROUT_DEATH = register("entity.sprout.death");
    public static final SoundEvent SPROUT_BEAM = register("entity.sprout.beam");

    /**
     * Sifter has a single event, enrage.
     */
    public static final SoundEvent SIFTER_ENRAGE = register("entity.sifter.enrage");

    /**
     * SLASHER constants map to ids under sculk_slasher, so SLASHER_DASH is
     * entity.sculk_slasher.dash.
     */
    public static final SoundEvent SLASHER_AMBIENT = register("entity.sculk_slasher.ambient");
    public static final SoundEvent SLASHER_HURT = register("entity.sculk_slasher.hurt");
    public static final SoundEvent SLASHER_DEATH = register("entity.sculk_slasher.death");
    public static final SoundEvent SLASHER_SLASH = register("entity.sculk_slasher.slash");
    public static final SoundEvent SLASHER_DASH = register("entity.sculk_slasher.dash");
    public static final SoundEvent SLASHER_SPIN = register("entity.sculk_slasher.spin");

    /**
     * Nine twisted warden events; constant and id share the twisted_warden part, so
     * TWISTED_WARDEN_BOOM is entity.twisted_warden.boom.
     */
    public static final SoundEvent TWISTED_WARDEN_AMBIENT = register("entity.twisted_warden.ambient");
    public static final SoundEvent TWISTED_WARDEN_HURT = register("entity.twisted_warden.hurt");
    public static final SoundEvent TWISTED_WARDEN_DEATH = register("entity.twisted_warden.death");
    public static final SoundEvent TWISTED_WARDEN_ROAR = register("entity.twisted_warden.roar");
    public static final SoundEvent TWISTED_WARDEN_SWING = register("entity.twisted_warden.swing");
    public static final SoundEvent TWISTED_WARDEN_CHARGE = register("entity.twisted_warden.charge");
    public static final SoundEvent TWISTED_WARDEN_BOOM = register("entity.twisted_warden.boom");
    public static final SoundEvent TWISTED_WARDEN_PUDDLES = register("entity.twisted_warden.puddles");
    public static final SoundEvent TWISTED_WARDEN_SPIN = register("entity.twisted_warden.spin");

    public static final SoundEvent MONARCH_AMBIENT = register("entity.monarch.ambient");
    public static final SoundEvent MONARCH_HURT = register("entity.monarch.hurt");
    public static final SoundEvent MONARCH_DEATH = register("entity.monarch.death");
    public static final SoundEvent MONARCH_ECHO = register("entity.monarch.echo");
    public static final SoundEvent MONARCH_SWING = register("entity.monarch.swing");
    public static final SoundEvent MONARCH_SUMMON = register("entity.monarch.summon");
    public static final SoundEvent MONARCH_STOMP = register("entity.monarch.stomp");
    public static final SoundEvent MONARCH_FEATHERS = register("entity.monarch.feathers");
    /**
     * Unlike the other monarch events, this id uses the monarch_feather path.
     */
    public static final SoundEvent MONARCH_FEATHER_HIT = register("entity.monarch_feather.hit");

    public static final SoundEvent HUNTER_AMBIENT = register("entity.hunter.ambient");
    public static final SoundEvent HUNTER_HURT = register("entity.hunter.hurt");
    public static final SoundEvent HUNTER_DEATH = register("entity.hunter.death");
    public static final SoundEvent HUNTER_SHRIEK = register("entity.hunter.shriek");
    public static final SoundEvent HUNTER_CHAINS = register("entity.hunter.chains");
    public static final SoundEvent HUNTER_POUNCE = register("entity.hunter.pounce");

    /**
     * Scavenger ids follow entity.scavenger.<event>, for example SCAVENGER_THROW is
     * entity.scavenger.throw.
     */
    public static final SoundEvent SCAVENGER_AMBIENT = register("entity.scavenger.ambient");
    public static final SoundEvent SCAVENGER_HURT = register("entity.scavenger.hurt");
    public static final SoundEvent SCAVENGER_DEATH = register("entity.scavenger.death");
    public static final SoundEvent SCAVENGER_THROW = register("entity.scavenger.throw");
    public static final SoundEvent SCAVENGER_DASH = register("entity.scavenger.dash");
    /**
     * SOUL_ORB_BURST carries no scavenger prefix; its id is entity.soul_orb.burst.
     */
    public static final SoundEvent SOUL_ORB_BURST = register("entity.soul_orb.burst");

    public static final SoundEvent TRAPPER_AMBIENT = register("entity.trapper.ambient");
    public static final SoundEvent TRAPPER_HURT = register("entity.trapper.hurt");
    public static final SoundEvent TRAPPER_DEATH = register("entity.trapper.death");
    public static final SoundEvent TRAPPER_CONJURE = register("entity.trapper.conjure");
    public static final SoundEvent TRAPPER_SLASH = register("entity.trapper.slash");
    /**
     * TRAP_BARRIER_EXPLODE uses its own path, entity.trap_barrier.explode, rather than the trapper
     * one.
     */
    public static final SoundEvent TRAP_BARRIER_EXPLODE = register("entity.trap_barrier.explode");

    /**
     * Harmonizer has seven events: ambient, hurt and death plus slam, roar, grab and vortex.
     */
    public static final SoundEvent HARMONIZER_AMBIENT = register("entity.harmonizer.ambient");
    public static final SoundEvent HARMONIZER_HURT = register("entity.harmonizer.hurt");
    public static final SoundEvent HARMONIZER_DEATH = register("entity.harmonizer.death");
    public static final SoundEvent HARMONIZER_SLAM = register("entity.harmonizer.slam");
    public static final SoundEvent HARMONIZER_ROAR = register("entity.harmonizer.roar");
    public static final SoundEvent HARMONIZER_GRAB = register("entity.harmonizer.grab");
    public static final SoundEvent HARMONIZER_VORTEX = register("entity.harmonizer.vortex");

    public static final SoundEvent BLOOMBUD_AMBIENT = register("entity.bloombud.ambient");
    public static final SoundEvent BLOOMBUD_HURT = register("entity.bloombud.hurt");
    public static final SoundEvent BLOOMBUD_DEATH = register("entity.bloombud.death");
    public static final SoundEvent BLOOMBUD_SMASH = register("entity.bloombud.smash");

    /**
     * Fusefly has no death entry; its events are ambient, hurt, fuse and grow.
     */
    public static final SoundEvent FUSEFLY_AMBIENT = register("entity.fusefly.ambient");
    public static final SoundEvent FUSEFLY_HURT = register("entity.fusefly.hurt");
    public static final SoundEvent FUSEFLY_FUSE = register("entity.fusefly.fuse");
    public static final SoundEvent FUSEFLY_GROW = register("entity.fusefly.grow");

    public static final SoundEvent HURLER_AMBIENT = register("entity.hurler.ambient");
    public static final SoundEvent HURLER_HURT = register("entity.hurler.hurt");
    public static final SoundEvent HURLER_DEATH = register("entity.hurler.death");
    public static final SoundEvent HURLER_LOAD = register("entity.hurler.load");
    public static final SoundEvent HURLER_SPIT = register("entity.hurler.spit");
    /**
     * HURLER_GOO_SPLAT maps to entity.hurler_goo.splat, a path separate from the hurler's.
     */
    public static final SoundEvent HURLER_GOO_SPLAT = register("entity.hurler_goo.splat");

    public static final SoundEvent ROAMROOT_AMBIENT = register("entity.roamroot.ambient");
    public static final SoundEvent ROAMROOT_HURT = register("entity.roamroot.hurt");
    public static final SoundEvent ROAMROOT_DEATH = register("entity.roamroot.death");
    public static final SoundEvent ROAMROOT_SHOOT = register("entity.roamroot.shoot");

    /**
     * Dartback ids follow entity.dartback.<event> up to DARTBACK_CHARGE.
     */
    public static final SoundEvent DARTBACK_AMBIENT = register("entity.dartback.ambient");
    public static final SoundEvent DARTBACK_HURT = register("entity.dartback.hurt");
    public static final SoundEvent DARTBACK_DEATH = register("entity.dartback.death");
    public static final SoundEvent DARTBACK_ROAR = register("entity.dartback.roar");
    public static final SoundEvent DARTBACK_SWING = register("entity.dartback.swing");
    public static final SoundEvent DARTBACK_VOLLEY = register("entity.dartback.volley");
    public static final SoundEvent DARTBACK_CHARGE = register("entity.dartback.charge");
    /**
     * The two dart events use the dartback_dart path, so DARTBACK_DART_STICK is
     * entity.dartback_dart.stick.
     */
    public static final SoundEvent DARTBACK_DART_STICK = register("entity.dartback_dart.stick");
    public static final SoundEvent DARTBACK_DART_EXPLODE = register("entity.dartback_dart.explode");

    /**
     * Block sounds use the block prefix; the PORTAL constants map to block.swift_portal.<event>,
     * while the two rift events below are entity ids.
     */
    public static final SoundEvent PORTAL_ACTIVATE = register("block.swift_portal.activate");
    public static final SoundEvent PORTAL_AMBIENT = register("block.swift_portal.ambient");
    public static final SoundEvent PORTAL_TRAVEL = register("block.swift_portal.travel");
    public static final SoundEvent RIFT_OPEN = register("entity.rift.open");
    public static final SoundEvent RIFT_AMBIENT = register("entity.rift.ambient");

    /**
     * CHIMEBELL_CHIME and both ICHOR events are block ids: block.chimebell.chime,
     * block.ichor.ambient and block.ichor.burn.
     */
    public static final SoundEvent CHIMEBELL_CHIME = register("block.chimebell.chime");
    public static final SoundEvent ICHOR_AMBIENT = register("block.ichor.ambient");
    public static final SoundEvent ICHOR_BURN = register("block.ichor.burn");

    // Music tracks, registered as holders.
    public static final Holder<SoundEvent> MUSIC_SWIFT = registerHolder("music.swift");
    /**
     * The disc track's id is music_disc.lullaby, a different id from the jukebox song key
     * SwiftItems.LULLABY_SONG, whose path is lullaby.
     */
    public static final Holder<SoundEvent> MUSIC_DISC_LULLABY = registerHolder("music_disc.lullaby");

    /**
     * Empty body; calling it forces class initialization, which runs every registration above in
     * field order.
     */
    public static void init() {
    }
}
