/*
 * Builds one MobSpec constant per custom mob and registers each with a model layer and a shared
 * renderer. Each spec chain pairs named animations with the entity field that drives them, sets
 * walk animation and tuning, bone hide predicates, shadow, scale, texture and glow. Where present,
 * the extract lambda copies entity data such as variant index, glow alpha, tint, overlay or model
 * scale into a state object s. The texture and glow selectors read those same s fields back, so
 * the two must agree on what each field holds. registerAll pairs every spec with its SwiftEntities
 * type through register.
 */
package com.elvolin.swift.client.render;

import com.elvolin.swift.SwiftIds;
import com.elvolin.swift.client.model.gen.BloombudAnimations;
import com.elvolin.swift.client.model.gen.BloombudGeometry;
import com.elvolin.swift.client.model.gen.BlubAnimations;
import com.elvolin.swift.client.model.gen.BlubGeometry;
import com.elvolin.swift.client.model.gen.DartbackAnimations;
import com.elvolin.swift.client.model.gen.DartbackGeometry;
import com.elvolin.swift.client.model.gen.EchoGolemAnimations;
import com.elvolin.swift.client.model.gen.EchoGolemGeometry;
import com.elvolin.swift.client.model.gen.FuseflyAnimations;
import com.elvolin.swift.client.model.gen.FuseflyGeometry;
import com.elvolin.swift.client.model.gen.GrooblerSentinelAnimations;
import com.elvolin.swift.client.model.gen.GrooblerSentinelGeometry;
import com.elvolin.swift.client.model.gen.HarmonizerAnimations;
import com.elvolin.swift.client.model.gen.HarmonizerGeometry;
import com.elvolin.swift.client.model.gen.HunterAnimations;
import com.elvolin.swift.client.model.gen.HunterGeometry;
import com.elvolin.swift.client.model.gen.HurlerAnimations;
import com.elvolin.swift.client.model.gen.HurlerGeometry;
import com.elvolin.swift.client.model.gen.LickerAnimations;
import com.elvolin.swift.client.model.gen.LickerGeometry;
import com.elvolin.swift.client.model.gen.LootkinAnimations;
import com.elvolin.swift.client.model.gen.LootkinGeometry;
import com.elvolin.swift.client.model.gen.MonarchAnimations;
import com.elvolin.swift.client.model.gen.MonarchGeometry;
import com.elvolin.swift.client.model.gen.NesterAnimations;
import com.elvolin.swift.client.model.gen.NesterGeometry;
import com.elvolin.swift.client.model.gen.NuzzleAnimations;
import com.elvolin.swift.client.model.gen.NuzzleGeometry;
import com.elvolin.swift.client.model.gen.PrickleAnimations;
import com.elvolin.swift.client.model.gen.PrickleGeometry;
import com.elvolin.swift.client.model.gen.RoamrootAnimations;
import com.elvolin.swift.client.model.gen.RoamrootGeometry;
import com.elvolin.swift.client.model.gen.ScavengerAnimations;
import com.elvolin.swift.client.model.gen.ScavengerGeometry;
import com.elvolin.swift.client.model.gen.SculkSlasherAnimations;
import com.elvolin.swift.client.model.gen.SculkSlasherGeometry;
import com.elvolin.swift.client.model.gen.SeedlingAnimations;
import com.elvolin.swift.client.model.gen.SeedlingGeometry;
import com.elvolin.swift.client.model.gen.SentinelAnimations;
import com.elvolin.swift.client.model.gen.SentinelGeometry;
import com.elvolin.swift.client.model.gen.SingerAnimations;
import com.elvolin.swift.client.model.gen.SingerGeometry;
import com.elvolin.swift.client.model.gen.SproutAnimations;
import com.elvolin.swift.client.model.gen.SproutGeometry;
import com.elvolin.swift.client.model.gen.TrapperAnimations;
import com.elvolin.swift.client.model.gen.TrapperGeometry;
import com.elvolin.swift.client.model.gen.TrillAnimations;
import com.elvolin.swift.client.model.gen.TrillGeometry;
import com.elvolin.swift.client.model.gen.TunerAnimations;
import com.elvolin.swift.client.model.gen.TunerGeometry;
import com.elvolin.swift.client.model.gen.TwistedWardenAnimations;
import com.elvolin.swift.client.model.gen.TwistedWardenGeometry;
import com.elvolin.swift.client.model.gen.WobbleAnimations;
import com.elvolin.swift.client.model.gen.WobbleGeometry;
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
import com.elvolin.swift.registry.SwiftEntities;

import net.fabricmc.fabric.api.client.rendering.v1.ModelLayerRegistry;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;

/**
 * Registers the mob renderers from data: each {@link MobSpec} names
 * its geometry, animations, head bone, walk override, gated hides,
 * shadow, textures and glow, and a shared {@link SwiftMobRenderer} does the rest.
 */
public final class SwiftMobs {
    /**
     * Private so no instances exist; every member is static and reached through the class.
     */
    private SwiftMobs() {}

    /**
     * Indexed by s.variant through Math.floorMod, so any integer maps to an entry: 4 picks index 1
     * and -1 picks index 2.
     */
    private static final Identifier[] TRILL_TEXTURES = {
            SwiftIds.id("textures/entity/trill_blue.png"),
            SwiftIds.id("textures/entity/trill_yellow.png"),
            SwiftIds.id("textures/entity/trill_pink.png")
    };

    /**
     * Looked up by Blub variant ordinal, so entry order must follow the order of Blub.Variant.
     * Reordering either the enum or this array changes which texture each variant gets.
     */
    private static final Identifier[] BLUB_TEXTURES = {
            SwiftIds.id("textures/entity/blub.png"),
            SwiftIds.id("textures/entity/blub_carapace.png"),
            SwiftIds.id("textures/entity/blub_meadows.png"),
            SwiftIds.id("textures/entity/blub_ravines.png"),
            SwiftIds.id("textures/entity/blub_fungal.png")
    };
    /**
     * Default glow map returned by the BLUB glow selector for every variant except MEADOWS.
     */
    private static final Identifier BLUB_GLOW = SwiftIds.id("textures/entity/blub_glow.png");
    private static final Identifier BLUB_MEADOWS_GLOW = SwiftIds.id("textures/entity/blub_meadows_glow.png");
    /**
     * Each hide predicate is true for every variant except the one its bone belongs to, so at most
     * one of these five predicates is false for a given Blub. With floorMod over five entries, a
     * variant value of 7 would select index 2, and -1 would select index 4.
     */
    public static final MobSpec<Blub> BLUB = MobSpec.<Blub>of("blub", BlubGeometry::create)
            .anim("idle", BlubAnimations.IDLE, e -> e.idleState)
            .anim("squish", BlubAnimations.SQUISH, e -> e.squishState)
            .anim("bathe", BlubAnimations.BATHE, e -> e.bathingState)
            .walk(BlubAnimations.HOP).walkTuning(1.6f, 2f)
            .shadow(0.3f)
            .hide("ears", e -> e.getVariant() != Blub.Variant.SOUL)
            .hide("carapace", e -> e.getVariant() != Blub.Variant.CARAPACE)
            .hide("meadows", e -> e.getVariant() != Blub.Variant.MEADOWS)
            .hide("ravines", e -> e.getVariant() != Blub.Variant.RAVINES)
            .hide("fungal", e -> e.getVariant() != Blub.Variant.FUNGAL)
            .texture(s -> BLUB_TEXTURES[Math.floorMod(s.variant, BLUB_TEXTURES.length)])
            // Meadows Blub uses its own glow map
            .glow(s -> s.variant == Blub.Variant.MEADOWS.ordinal() ? BLUB_MEADOWS_GLOW : BLUB_GLOW)
            .extract((e, s) -> {
                // Stores the ordinal so the texture and glow selectors above can work from s
                // alone. The glow selector compares it against MEADOWS.ordinal(), which keeps both
                // sides in ordinal terms.
                s.variant = e.getVariant().ordinal();
                // Only SOUL and MEADOWS get a glow alpha of 1; every other variant gets 0 even
                // though a glow texture is still chosen for it.
                s.glowAlpha = (e.getVariant() == Blub.Variant.SOUL || e.getVariant() == Blub.Variant.MEADOWS) ? 1.0f : 0.0f;
            });

    /**
     * While singing, the glow alpha swings between 0.5 and 1.0: at ageInTicks 0 it is 0.75, and
     * one full cycle takes about 2π/0.4 ≈ 15.7 ticks. When not singing it stays fixed at 0.6.
     */
    public static final MobSpec<Singer> SINGER = MobSpec.<Singer>of("singer", SingerGeometry::create)
            .anim("idle", SingerAnimations.IDLE, e -> e.idleState)
            .anim("sing", SingerAnimations.SING, e -> e.singState)
            .walk(SingerAnimations.WALK)
            .head("head").shadow(0.6f)
            .glow()
            .extract((e, s) -> s.glowAlpha = e.isSinging()
                    ? 0.75f + 0.25f * Mth.sin(s.ageInTicks * 0.4f) : 0.6f);

    /**
     * Glow alpha depends on the isDormant branch in extract, and dormancy additionally sets
     * frozenPose on the state.
     */
    public static final MobSpec<EchoGolem> ECHO_GOLEM = MobSpec.<EchoGolem>of("echo_golem", EchoGolemGeometry::create)
            .anim("idle", EchoGolemAnimations.IDLE, e -> e.idleState)
            .anim("dance", EchoGolemAnimations.DANCE, e -> e.danceState)
            .anim("attack", EchoGolemAnimations.ATTACK, e -> e.attackState)
            .anim("pulse", EchoGolemAnimations.PULSE, e -> e.pulseState)
            .walk(EchoGolemAnimations.WALK).shadow(0.5f).glow()
            .extract((e, s) -> {
                // The dormant case sets a low constant glow and marks the pose frozen in the same
                // step, so both always change together.
                if (e.isDormant()) {
                    s.glowAlpha = 0.18f;
                    s.frozenPose = true;
                } else {
                    // Active glow stays within 0.6 to 1.0 and cycles about every 2π/0.15 ≈ 42
                    // ticks.
                    s.glowAlpha = 0.8f + 0.2f * Mth.sin(s.ageInTicks * 0.15f);
                }
            });

    /**
     * The spec has only a fly animation and no walk entry; the texture comes from s.variant, which
     * extract fills from getVariant().
     */
    public static final MobSpec<Trill> TRILL = MobSpec.<Trill>of("trill", TrillGeometry::create)
            .anim("fly", TrillAnimations.FLY, e -> e.flyState)
            .shadow(0.15f)
            .texture(s -> TRILL_TEXTURES[Math.floorMod(s.variant, TRILL_TEXTURES.length)])
            .extract((e, s) -> s.variant = e.getVariant());

    /**
     * The sprouts bone is hidden unless hasSprouts is true, and the eyelids bone only shows while
     * isDozing is true.
     */
    public static final MobSpec<Licker> LICKER = MobSpec.<Licker>of("licker", LickerGeometry::create)
            .anim("idle", LickerAnimations.IDLE, e -> e.idleState)
            .anim("lick", LickerAnimations.LICK, e -> e.lickState)
            .anim("doze", LickerAnimations.DOZE, e -> e.dozeState)
            .walk(LickerAnimations.WALK).head("head")
            .hide("sprouts", e -> !e.hasSprouts())
            .hide("eyelids", e -> !e.isDozing())
            .shadow(0.7f);

    public static final MobSpec<Seedling> SEEDLING = MobSpec.<Seedling>of("seedling", SeedlingGeometry::create)
            .anim("idle", SeedlingAnimations.IDLE, e -> e.idleState)
            .anim("bite", SeedlingAnimations.BITE, e -> e.biteState)
            .walk(SeedlingAnimations.WALK).head("head").shadow(0.35f);

    /**
     * Besides the normal walk, altWalk supplies a gallop animation chosen whenever
     * Nester::isGalloping returns true for the entity.
     */
    public static final MobSpec<Nester> NESTER = MobSpec.<Nester>of("nester", NesterGeometry::create)
            .anim("idle", NesterAnimations.IDLE, e -> e.idleState)
            .anim("bite", NesterAnimations.BITE, e -> e.biteState)
            .anim("dodge", NesterAnimations.DODGE, e -> e.dodgeState)
            .walk(NesterAnimations.WALK)
            .altWalk(NesterAnimations.GALLOP, Nester::isGalloping)
            .head("head").shadow(0.6f);

    public static final MobSpec<Sentinel> SENTINEL = MobSpec.<Sentinel>of("sentinel", SentinelGeometry::create)
            .anim("idle", SentinelAnimations.IDLE, e -> e.idleState)
            .anim("shake", SentinelAnimations.SHAKE, e -> e.shakeState)
            .walk(SentinelAnimations.WALK).head("head").shadow(0.7f);

    public static final MobSpec<GrooblerSentinel> GROOBLER_SENTINEL = MobSpec.<GrooblerSentinel>of("groobler_sentinel", GrooblerSentinelGeometry::create)
            .anim("idle", GrooblerSentinelAnimations.IDLE, e -> e.idleState)
            .anim("spit", GrooblerSentinelAnimations.SPIT, e -> e.spitState)
            .anim("tongue", GrooblerSentinelAnimations.TONGUE, e -> e.tongueState)
            .walk(GrooblerSentinelAnimations.WALK).head("head").shadow(0.6f);

    /**
     * Glow alpha is 0 unless isAggressiveGlow is true; when it is, the alpha ranges from 0.4 to
     * 1.0 with a cycle of about 12.6 ticks.
     */
    public static final MobSpec<Sprout> SPROUT = MobSpec.<Sprout>of("sprout", SproutGeometry::create)
            .anim("float", SproutAnimations.FLOAT, e -> e.floatState)
            .anim("charge", SproutAnimations.CHARGE, e -> e.chargeState)
            .anim("lash", SproutAnimations.LASH, e -> e.lashState)
            .shadow(0.4f).glow()
            .extract((e, s) -> s.glowAlpha = e.isAggressiveGlow()
                    ? 0.7f + 0.3f * Mth.sin(s.ageInTicks * 0.5f) : 0.0f);

    /**
     * Glow alpha runs from 0.4 to 1.0 with a cycle of about 2π/0.2 ≈ 31 ticks. Hunter and Trapper
     * use the same formula below.
     */
    public static final MobSpec<SculkSlasher> SCULK_SLASHER = MobSpec.<SculkSlasher>of("sculk_slasher", SculkSlasherGeometry::create)
            .anim("idle", SculkSlasherAnimations.IDLE, e -> e.idleState)
            .anim("slash", SculkSlasherAnimations.SLASH, e -> e.slashState)
            .anim("dash", SculkSlasherAnimations.DASH, e -> e.dashState)
            .anim("spin", SculkSlasherAnimations.SPIN, e -> e.spinState)
            .walk(SculkSlasherAnimations.WALK).head("head").shadow(0.5f).glow()
            .extract((e, s) -> s.glowAlpha = 0.7f + 0.3f * Mth.sin(s.ageInTicks * 0.2f));

    /**
     * Walk tuning is 1.0 and 1.6 and the model is drawn at 1.15 scale with a 1.6 shadow. Glow
     * pulses from 0.4 to 1.0 over about 63 ticks, as it does for Harmonizer.
     */
    public static final MobSpec<TwistedWarden> TWISTED_WARDEN = MobSpec.<TwistedWarden>of("twisted_warden", TwistedWardenGeometry::create)
            .anim("idle", TwistedWardenAnimations.IDLE, e -> e.idleState)
            .anim("swing", TwistedWardenAnimations.SWING, e -> e.swingState)
            .anim("boom", TwistedWardenAnimations.BOOM, e -> e.boomState)
            .anim("puddles", TwistedWardenAnimations.PUDDLES, e -> e.puddlesState)
            .anim("roar", TwistedWardenAnimations.ROAR, e -> e.roarState)
            .anim("stagger", TwistedWardenAnimations.STAGGER, e -> e.staggerState)
            .anim("spin", TwistedWardenAnimations.SPIN, e -> e.spinState)
            .walk(TwistedWardenAnimations.WALK).walkTuning(1.0f, 1.6f)
            .shadow(1.6f).scale(1.15f).glow()
            .extract((e, s) -> s.glowAlpha = 0.7f + 0.3f * Mth.sin(s.ageInTicks * 0.1f));

    /**
     * The glow value is not set in extract here; instead, extract writes s.tint, choosing between
     * two packed colour constants depending on isEcho.
     */
    public static final MobSpec<Monarch> MONARCH = MobSpec.<Monarch>of("monarch", MonarchGeometry::create)
            .anim("idle", MonarchAnimations.IDLE, e -> e.idleState)
            .anim("swing", MonarchAnimations.SWING, e -> e.swingState)
            .anim("twirl", MonarchAnimations.TWIRL, e -> e.twirlState)
            .anim("summon", MonarchAnimations.SUMMON, e -> e.summonState)
            .anim("dash", MonarchAnimations.DASH, e -> e.dashState)
            .anim("hover", MonarchAnimations.HOVER, e -> e.hoverState)
            .walk(MonarchAnimations.WALK).head("head").shadow(0.7f).glow()
            .extract((e, s) -> s.tint = e.isEcho() ? 0xFF9CE8FF : 0xFFFFFFFF);

    /**
     * Harmonizer has no walk entry; its motion comes only from the listed animations, including
     * float.
     */
    public static final MobSpec<Harmonizer> HARMONIZER = MobSpec.<Harmonizer>of("harmonizer", HarmonizerGeometry::create)
            .anim("float", HarmonizerAnimations.FLOAT, e -> e.floatState)
            .anim("slam", HarmonizerAnimations.SLAM, e -> e.slamState)
            .anim("sing", HarmonizerAnimations.SING, e -> e.singState)
            .anim("roar", HarmonizerAnimations.ROAR, e -> e.roarState)
            .anim("grab", HarmonizerAnimations.GRAB, e -> e.grabState)
            .shadow(1.5f).glow()
            .extract((e, s) -> s.glowAlpha = 0.7f + 0.3f * Mth.sin(s.ageInTicks * 0.1f));

    public static final MobSpec<Hunter> HUNTER = MobSpec.<Hunter>of("hunter", HunterGeometry::create)
            .anim("idle", HunterAnimations.IDLE, e -> e.idleState)
            .anim("shriek", HunterAnimations.SHRIEK, e -> e.shriekState)
            .anim("chain", HunterAnimations.CHAIN, e -> e.chainState)
            .anim("pounce", HunterAnimations.POUNCE, e -> e.pounceState)
            .walk(HunterAnimations.WALK).head("head").shadow(0.6f).glow()
            .extract((e, s) -> s.glowAlpha = 0.7f + 0.3f * Mth.sin(s.ageInTicks * 0.2f));

    /**
     * Glow alpha stays within 0.6 to 1.0 with a cycle of about 42 ticks.
     */
    public static final MobSpec<Scavenger> SCAVENGER = MobSpec.<Scavenger>of("scavenger", ScavengerGeometry::create)
            .anim("idle", ScavengerAnimations.IDLE, e -> e.idleState)
            .anim("throw", ScavengerAnimations.THROW, e -> e.throwState)
            .anim("dash", ScavengerAnimations.DASH, e -> e.dashState)
            .walk(ScavengerAnimations.WALK).head("head").shadow(0.6f).glow()
            .extract((e, s) -> s.glowAlpha = 0.8f + 0.2f * Mth.sin(s.ageInTicks * 0.15f));

    public static final MobSpec<Trapper> TRAPPER = MobSpec.<Trapper>of("trapper", TrapperGeometry::create)
            .anim("idle", TrapperAnimations.IDLE, e -> e.idleState)
            .anim("combo", TrapperAnimations.COMBO, e -> e.comboState)
            .anim("conjure", TrapperAnimations.CONJURE, e -> e.conjureState)
            .anim("dash", TrapperAnimations.DASH, e -> e.dashState)
            .walk(TrapperAnimations.WALK).head("head").shadow(0.6f).glow()
            .extract((e, s) -> s.glowAlpha = 0.7f + 0.3f * Mth.sin(s.ageInTicks * 0.2f));

    public static final MobSpec<Bloombud> BLOOMBUD = MobSpec.<Bloombud>of("bloombud", BloombudGeometry::create)
            .anim("idle", BloombudAnimations.IDLE, e -> e.idleState)
            .anim("smash", BloombudAnimations.SMASH, e -> e.smashState)
            .walk(BloombudAnimations.WALK).walkTuning(1.2f, 2f).shadow(0.5f);

    /**
     * Each size bone is kept only at its own stage from 1 to 3; a stage outside that range makes
     * all three hide predicates true. During death the overlay flips every two ticks: deathTime 1
     * gives 1/2 = 0, so 0.85, then 2 and 3 give 0.15, and 4 and 5 give 0.85 again. A deathTime of
     * 0 gives no overlay.
     */
    public static final MobSpec<Fusefly> FUSEFLY = MobSpec.<Fusefly>of("fusefly", FuseflyGeometry::create)
            .anim("idle", FuseflyAnimations.IDLE, e -> e.idleState)
            .anim("bump", FuseflyAnimations.BUMP, e -> e.bumpState)
            .walk(FuseflyAnimations.WALK)
            .hide("small", e -> e.stage() != 1)
            .hide("medium", e -> e.stage() != 2)
            .hide("large", e -> e.stage() != 3)
            .shadow(0.45f)
            .extract((e, s) -> s.whiteOverlay = e.deathTime > 0
                    ? ((e.deathTime / 2) % 2 == 0 ? 0.85f : 0.15f) : 0.0f);

    /**
     * Glow is enabled here, but the spec has no extract, so no glow alpha is written for this mob
     * in this class.
     */
    public static final MobSpec<Hurler> HURLER = MobSpec.<Hurler>of("hurler", HurlerGeometry::create)
            .anim("idle", HurlerAnimations.IDLE, e -> e.idleState)
            .anim("load", HurlerAnimations.LOAD, e -> e.loadState)
            .anim("spit", HurlerAnimations.SPIT, e -> e.spitState)
            .walk(HurlerAnimations.WALK).shadow(0.6f).glow();

    /**
     * The bone named body is passed as the head bone.
     */
    public static final MobSpec<Roamroot> ROAMROOT = MobSpec.<Roamroot>of("roamroot", RoamrootGeometry::create)
            .anim("idle", RoamrootAnimations.IDLE, e -> e.idleState)
            .anim("shoot", RoamrootAnimations.SHOOT, e -> e.shootState)
            .walk(RoamrootAnimations.WALK).head("body").shadow(0.5f);

    /**
     * Glow alpha ranges from 0.5 to 1.0 with a cycle of about 42 ticks.
     */
    public static final MobSpec<Dartback> DARTBACK = MobSpec.<Dartback>of("dartback", DartbackGeometry::create)
            .anim("idle", DartbackAnimations.IDLE, e -> e.idleState)
            .anim("swing", DartbackAnimations.SWING, e -> e.swingState)
            .anim("roar", DartbackAnimations.ROAR, e -> e.roarState)
            .anim("rear", DartbackAnimations.REAR, e -> e.rearState)
            .anim("charge", DartbackAnimations.CHARGE, e -> e.chargeState)
            .walk(DartbackAnimations.WALK).walkTuning(1.4f, 2f).head("head").shadow(1f).glow()
            .extract((e, s) -> s.glowAlpha = 0.75f + 0.25f * Mth.sin(s.ageInTicks * 0.15f));

    /**
     * The fleece bone's predicate is isSheared, so fleece is hidden only after shearing.
     */
    public static final MobSpec<Nuzzle> NUZZLE = MobSpec.<Nuzzle>of("nuzzle", NuzzleGeometry::create)
            .anim("idle", NuzzleAnimations.IDLE, e -> e.idleState)
            .anim("graze", NuzzleAnimations.GRAZE, e -> e.grazeState)
            .walk(NuzzleAnimations.WALK).head("head")
            .hide("fleece", Nuzzle::isSheared).shadow(0.5f);

    /**
     * Glow alpha runs from 0.3 to 0.9, with about 21 ticks per cycle.
     */
    public static final MobSpec<Lootkin> LOOTKIN = MobSpec.<Lootkin>of("lootkin", LootkinGeometry::create)
            .anim("idle", LootkinAnimations.IDLE, e -> e.idleState)
            .walk(LootkinAnimations.WALK).walkTuning(2.4f, 2f).head("head").shadow(0.3f).glow()
            .extract((e, s) -> s.glowAlpha = 0.6f + 0.3f * Mth.sin(s.ageInTicks * 0.3f));

    /**
     * Indexed by the Tuner variant ordinal through floorMod, so array order must match the variant
     * enum's order.
     */
    private static final Identifier[] TUNER_TEXTURES = {
            SwiftIds.id("textures/entity/tuner_orange.png"),
            SwiftIds.id("textures/entity/tuner_blue.png"),
            SwiftIds.id("textures/entity/tuner_purple.png")
    };
    /**
     * Besides the fixed 0.6 scale in the chain, extract copies each variant's own scale field into
     * s.modelScale.
     */
    public static final MobSpec<Tuner> TUNER = MobSpec.<Tuner>of("tuner", TunerGeometry::create)
            .anim("idle", TunerAnimations.IDLE, e -> e.idleState)
            .anim("sing", TunerAnimations.SING, e -> e.singState)
            .walk(TunerAnimations.WALK).walkTuning(2.4f, 2f).head("head").shadow(0.25f).scale(0.6f)
            .texture(s -> TUNER_TEXTURES[Math.floorMod(s.variant, TUNER_TEXTURES.length)])
            .extract((e, s) -> {
                // The ordinal written here is what the texture selector reads back from s.variant.
                s.variant = e.getVariant().ordinal();
                s.modelScale = e.getVariant().scale;
            });

    /**
     * Chosen by the WOBBLE texture selector for any variant value other than 1.
     */
    private static final Identifier WOBBLE_BLUE = SwiftIds.id("textures/entity/wobble.png");
    private static final Identifier WOBBLE_RED = SwiftIds.id("textures/entity/wobble_red.png");
    /**
     * Extract encodes isRed as s.variant 1 and anything else as 0, and the texture selector reads
     * only that one value. Rendering is also gated by Wobble::isHidden through vanish.
     */
    public static final MobSpec<Wobble> WOBBLE = MobSpec.<Wobble>of("wobble", WobbleGeometry::create)
            .anim("idle", WobbleAnimations.IDLE, e -> e.idleState)
            .walk(WobbleAnimations.WALK).walkTuning(2f, 2f).shadow(0.4f)
            .vanish(Wobble::isHidden)
            .texture(s -> s.variant == 1 ? WOBBLE_RED : WOBBLE_BLUE)
            .extract((e, s) -> s.variant = e.isRed() ? 1 : 0);

    public static final MobSpec<Prickle> PRICKLE = MobSpec.<Prickle>of("prickle", PrickleGeometry::create)
            .anim("idle", PrickleAnimations.IDLE, e -> e.idleState)
            .anim("root", PrickleAnimations.ROOT, e -> e.rootState)
            .walk(PrickleAnimations.WALK).walkTuning(2.4f, 2f).shadow(0.35f);

    /**
     * The shared type parameter T ties the entity type to a spec built for the same mob class, so
     * a mismatched pair fails to compile. The model layer is registered from spec.layer and the
     * geometry supplier first. The renderer factory is called later with a context and builds a
     * SwiftMobRenderer around the same spec.
     */
    private static <T extends Mob> void register(EntityType<T> type, MobSpec<T> spec) {
        ModelLayerRegistry.registerModelLayer(spec.layer, spec.geometry::get);
        EntityRenderers.register(type, ctx -> new SwiftMobRenderer<>(ctx, spec));
    }

    /**
     * Registers all 27 specs, each with the SwiftEntities type of the same name. A spec declared
     * above but left out of this list would get neither its model layer nor a renderer.
     */
    public static void registerAll() {
        register(SwiftEntities.BLUB, BLUB);
        register(SwiftEntities.SINGER, SINGER);
        register(SwiftEntities.ECHO_GOLEM, ECHO_GOLEM);
        register(SwiftEntities.TRILL, TRILL);
        register(SwiftEntities.LICKER, LICKER);
        register(SwiftEntities.SEEDLING, SEEDLING);
        register(SwiftEntities.NESTER, NESTER);
        register(SwiftEntities.SENTINEL, SENTINEL);
        register(SwiftEntities.GROOBLER_SENTINEL, GROOBLER_SENTINEL);
        register(SwiftEntities.SPROUT, SPROUT);
        register(SwiftEntities.SCULK_SLASHER, SCULK_SLASHER);
        register(SwiftEntities.TWISTED_WARDEN, TWISTED_WARDEN);
        register(SwiftEntities.MONARCH, MONARCH);
        register(SwiftEntities.HARMONIZER, HARMONIZER);
        register(SwiftEntities.HUNTER, HUNTER);
        register(SwiftEntities.SCAVENGER, SCAVENGER);
        register(SwiftEntities.TRAPPER, TRAPPER);
        register(SwiftEntities.BLOOMBUD, BLOOMBUD);
        register(SwiftEntities.FUSEFLY, FUSEFLY);
        register(SwiftEntities.HURLER, HURLER);
        register(SwiftEntities.ROAMROOT, ROAMROOT);
        register(SwiftEntities.DARTBACK, DARTBACK);
        register(SwiftEntities.NUZZLE, NUZZLE);
        register(SwiftEntities.LOOTKIN, LOOTKIN);
        register(SwiftEntities.TUNER, TUNER);
        register(SwiftEntities.WOBBLE, WOBBLE);
        register(SwiftEntities.PRICKLE, PRICKLE);
    }
}
