/*
 * Starts a game with a client, renders one frame through LevelRenderer and inspects what that
 * frame submitted: entity model submits, free geometry, fluid vertices, HUD blits and the client
 * particle engine. The helpers at the top pick submits out by texture, or by an entity's x and z.
 * Each test builds its scene on the server (mobs, blocks, commands, clock), ticks the game as far
 * as it needs, then renders. It compares the submitted textures, tints, alphas and vertex counts
 * with values computed from the entity or block state. Every test stops the server at the end.
 */
package com.elvolin.swift.client;

import static com.elvolin.swift.entity.PeacefulMobsTest.egg;
import static org.junit.jupiter.api.Assertions.*;

import com.elvolin.swift.SwiftIds;
import com.elvolin.swift.client.render.IchorTint;
import com.elvolin.swift.client.render.SwiftMobRenderState;
import com.elvolin.swift.entity.Blub;
import com.elvolin.swift.entity.Seedling;
import com.elvolin.swift.entity.Sprout;
import com.elvolin.swift.entity.Wobble;
import com.elvolin.swift.entity.misc.Afterimage;
import com.elvolin.swift.entity.misc.NoteBeam;
import com.elvolin.swift.entity.misc.Rift;
import com.elvolin.swift.entity.projectile.GrooblerGlob;
import com.elvolin.swift.entity.projectile.SoulOrb;
import com.elvolin.swift.registry.SwiftBlocks;
import com.elvolin.swift.registry.SwiftEntities;

import java.util.List;

import net.fabricmc.loader.launch.GameStart;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.SingleQuadParticle;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.RecordingSubmitNodeCollector.GeometrySubmit;
import net.minecraft.client.renderer.RecordingSubmitNodeCollector.ModelSubmit;
import net.minecraft.client.renderer.RecordingSubmitNodeCollector.Vertex;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.data.AtlasIds;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/** S2, R1-R6: the client start (SwiftClient from fabric.mod.json), its baked renderers and the stand-in render pass. */
class ClientTest {
    /**
     * Reads the texture bound to a render type's Sampler0. The other helpers use this to tell
     * which submit carries which texture.
     */
    static Identifier tex(RenderType type) { return type.setup().textures.get("Sampler0"); }
    static Identifier swift(String path) { return SwiftIds.id(path); }

    /** The model submits of one entity in the last frame (matched by its render state's position). */
    static List<ModelSubmit> models(LevelRenderer r, Entity e) {
        // The match is exact on x and z only. Two entities sharing both coordinates would both
        // match, so the tests keep their mobs at different offsets.
        return r.collector.models.stream().filter(m -> m.state() instanceof EntityRenderState s && s.x == e.getX() && s.z == e.getZ()).toList();
    }

    static ModelSubmit withTexture(List<ModelSubmit> subs, Identifier texture) {
        // Takes the first submit with that texture. When none has it, the error lists every
        // submit, so a failure shows what was drawn.
        return subs.stream().filter(m -> texture.equals(tex(m.renderType()))).findFirst().orElseThrow(() -> new AssertionError("no " + texture + " in " + subs));
    }

    static GeometrySubmit geometry(LevelRenderer r, Identifier texture) {
        // Returns null instead of throwing, so that tests can assert that a layer was not drawn at
        // all.
        return r.collector.geometry.stream().filter(g -> texture.equals(tex(g.renderType()))).findFirst().orElse(null);
    }

    /** S2: every swift entity type has a renderer baked from its registered layers. */
    @Test
    void clientStartBakesEveryRenderer() throws Exception {
        // true also starts the client, so the renderers and Minecraft.getInstance() exist for the
        // rest of the test.
        GameStart game = GameStart.start(true, 42L);
        LevelRenderer r = game.render();
        // bake() yields the renderer for each entity type. Vanilla types are skipped below, and
        // only swift-namespace types must map to an EntityRenderer.
        var baked = r.bake();
        for (EntityType<?> type : BuiltInRegistries.ENTITY_TYPE) {
            Identifier id = BuiltInRegistries.ENTITY_TYPE.getKey(type);
            if (id.getNamespace().equals("swift")) assertInstanceOf(EntityRenderer.class, baked.get(type), id.toString());
        }
        game.server.stopServer();
    }

    /** R1: mob state from the client copy of the entity — variant skin, hidden bones, glow, the enraged layer (none while invisible), idle started by its client tick, a one-shot the server started; a hidden Wobble draws nothing. */
    @Test
    void mobRenderersDrawFromTheEntity() throws Exception {
        GameStart game = GameStart.start(true, 42L);
        ServerLevel level = game.player.level();
        // The four mobs go to different x and z offsets, so that models() can tell their submits
        // apart by position.
        Blub blub = egg(game, "blub", 3, 0);
        Sprout sprout = egg(game, "sprout", -3, 0);
        Seedling seedling = egg(game, "seedling", 0, 3);
        Wobble wobble = egg(game, "wobble", 0, -5);
        // Sculk grass is placed beside the wobble; the loop below waits for the wobble to report
        // itself hidden.
        level.setBlock(wobble.blockPosition().offset(1, 0, 0), BuiltInRegistries.BLOCK.getValue(swift("sculk_grass")).defaultBlockState(), 3);
        // 1000 damage from the player kills the sprout outright; the next line relies on that
        // death enraging the seedling.
        sprout.hurtServer(level, level.damageSources().source(net.minecraft.world.damagesource.DamageTypes.PLAYER_ATTACK, game.player, game.player), 1000f);
        assertTrue(seedling.isEnraged(), "a sprout's death enrages the seedling");
        // Ticks for at most 300 ticks, stopping once the wobble is hidden and the seedling's bite
        // has started. If either never happens, the loop simply ends and the asserts below fail.
        for (int i = 0; i < 300 && !(wobble.isHidden() && seedling.biteState.isStarted()); i++) game.tick(1);
        LevelRenderer r = game.render();

        List<ModelSubmit> b = models(r, blub);
        assertEquals(Blub.Variant.SOUL, blub.getVariant());
        ModelSubmit skin = withTexture(b, swift("textures/entity/blub.png"));
        assertTrue(skin.visibleParts().contains("ears"));
        assertFalse(skin.visibleParts().contains("carapace") || skin.visibleParts().contains("meadows"));
        ModelSubmit glow = withTexture(b, swift("textures/entity/blub_glow.png"));
        // The tint is ARGB, so the top byte is alpha; 0xFF is full strength.
        assertEquals(0xFF, glow.tint() >>> 24, "soul blub glows at full strength");
        assertFalse(blub.idleState.isStarted(), "the server's blub starts no animation");
        // The server entity's idle state stays unstarted while the render state's first animation
        // is started, so the client copy started it itself.
        assertTrue(((SwiftMobRenderState) skin.state()).animations[0].isStarted(), "idle started by the client copy's own tick");

        List<ModelSubmit> s = models(r, seedling);
        // Exactly two submits are expected, and the order matters: index 0 is the skin and index 1
        // is the enraged layer.
        assertEquals(2, s.size(), "skin and enraged layer");
        assertEquals("swift_two_sided_eyes", s.get(1).renderType().name());
        assertEquals(swift("textures/entity/seedling.png"), tex(s.get(1).renderType()));
        int violet = s.get(1).tint();
        // Checks blue > red > green in the packed colour. For example, 0xFF9040C0 has blue 0xC0
        // (192), red 0x90 (144) and green 0x40 (64), which passes.
        assertTrue((violet & 0xFF) > (violet >> 16 & 0xFF) && (violet >> 16 & 0xFF) > (violet >> 8 & 0xFF), Integer.toHexString(violet));
        SwiftMobRenderState state = (SwiftMobRenderState) s.get(0).state();
        assertTrue(state.enraged);
        assertTrue(state.animations[1].isStarted(), "bite started by the seedling's attack");
        seedling.yBodyRot += 720f;
        // After the body turns by 720, the head is set 700 behind it. The raw difference is -700,
        // which wraps by +720 to the 20 degrees expected below.
        seedling.setYHeadRot(seedling.yBodyRot - 700f);
        r = game.render();
        assertEquals(20f, ((SwiftMobRenderState) models(r, seedling).get(0).state()).yRot, 0.01f, "head turn wrapped after the body spun round");
        seedling.addEffect(new MobEffectInstance(MobEffects.INVISIBILITY, 100, 0));
        // Renders again after invisibility is applied; neither the skin nor the enraged layer may
        // appear.
        assertTrue(models(game.render(), seedling).isEmpty(), "invisible: neither skin nor enraged layer");

        assertTrue(wobble.isHidden(), "wobble hid in the grass");
        // Uses the frame rendered before the invisibility was applied, when the wobble was already
        // hidden.
        assertTrue(models(r, wobble).isEmpty());
        game.server.stopServer();
    }

    /** R2: a projectile, a rift, a note beam and an afterimage are drawn with their own textures and alpha. */
    @Test
    void propAndMiscRenderers() throws Exception {
        GameStart game = GameStart.start(true, 42L);
        ServerLevel level = game.player.level();
        // Yaw 0 fixes the facing before swift frame runs. The portal test reaches the frame's
        // inside 6 blocks along +z after doing the same.
        game.player.setYRot(0f);
        game.command("swift frame");
        BlockPos note = game.player.blockPosition().offset(2, 0, 2);
        // An empty-hand use on the top face of the block at note, as a player's right click would
        // be. A NoteBeam is then looked up within 16 blocks.
        game.player.gameMode.useItemOn(game.player, level, ItemStack.EMPTY, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.atCenterOf(note), Direction.UP, note, false));
        game.command("swift rift");
        Seedling thrower = egg(game, "seedling", -4, 0);
        game.tick(5);
        // The orb is tossed by the seedling toward the player and added by hand, so it exists for
        // the single tick before the render.
        SoulOrb orb = SoulOrb.toss(thrower, game.player, Vec3.ZERO);
        level.addFreshEntity(orb);
        Afterimage image = new Afterimage(SwiftEntities.SCAVENGER_AFTERIMAGE, level);
        image.setPos(game.player.getX() + 2, game.player.getY(), game.player.getZ() - 2);
        level.addFreshEntity(image);
        game.tick(1);
        LevelRenderer r = game.render();

        ModelSubmit body = withTexture(r.collector.models, swift("textures/entity/soul_orb.png"));
        ModelSubmit glow = withTexture(r.collector.models, swift("textures/entity/soul_orb_glow.png"));
        assertEquals("entity_translucent_emissive", body.renderType().name());
        assertEquals("swift_two_sided_eyes", glow.renderType().name());
        // -1 is 0xFFFFFFFF: full alpha and white, so the orb's colour is left untouched.
        assertEquals(-1, body.tint(), "an orb is drawn opaque");
        // 15728880 is full-bright packed light: block light 15 << 4 (240) plus sky light 15 << 20
        // (15728640).
        assertEquals(15728880, body.light());

        // The ghost's alpha fades from 0.6 to 0 over 20 ticks. At tickCount 1 it is (int) (0.6 *
        // 0.95 * 255) = 145.
        int fade = (int) (0.6f * (1f - image.tickCount / 20f) * 255f);
        ModelSubmit ghost = withTexture(models(r, image), swift("textures/entity/scavenger.png"));
        // 0xFFD66E is a 24-bit literal with a zero top byte, so ORing it with the shifted alpha
        // gives the full ARGB tint.
        assertEquals(fade << 24 | 0xFFD66E, ghost.tint());

        Rift rift = level.getEntitiesOfClass(Rift.class, game.player.getBoundingBox().inflate(16), e -> true).get(0);
        GeometrySubmit tear = geometry(r, swift("textures/entity/rift.png"));
        assertNotNull(tear, "rift drawn");
        // Eight vertices, so the rift is drawn as two quads.
        assertEquals(8, tear.vertices().size());
        // The first vertex's alpha follows openness at partial tick 0, scaled from 0..1 to 0..255.
        assertEquals((int) (rift.openness(0f) * 255f), tear.vertices().get(0).color >>> 24);

        NoteBeam beam = level.getEntitiesOfClass(NoteBeam.class, game.player.getBoundingBox().inflate(16), e -> true).get(0);
        GeometrySubmit column = geometry(r, swift("textures/entity/note_beam.png"));
        assertNotNull(column, "note beam drawn");
        // Sixteen vertices are four quads, the crossed planes of the column.
        assertEquals(16, column.vertices().size(), "crossed planes");
        Vertex v = column.vertices().get(0);
        assertEquals(beam.color() & 0xFFFFFF, v.color & 0xFFFFFF);
        // The beam's alpha is 0.8 scaled by the share of its LIFETIME still left, then scaled to
        // 0..255.
        assertEquals((int) (0.8f * (1f - beam.tickCount / (float) NoteBeam.LIFETIME) * 255f), v.color >>> 24);
        game.server.stopServer();
    }

    /** R3: the mote, soul_spark and goo particles the server sends reach the client's engine through the mod's providers and sprite sets. */
    @Test
    void particlesFromTheServer() throws Exception {
        GameStart game = GameStart.start(true, 42L);
        ServerLevel level = game.player.level();
        BlockPos soul = game.player.blockPosition().offset(1, 0, 0);
        level.setBlock(soul, SwiftBlocks.SOUL_BLOCK.defaultBlockState(), 3);
        // An empty-hand use on the soul block is expected to give the spark particles counted
        // below.
        game.player.gameMode.useItemOn(game.player, level, ItemStack.EMPTY, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.atCenterOf(soul), Direction.UP, soul, false));

        BlockPos pool = game.player.blockPosition().offset(-2, 0, 0);
        level.setBlock(pool, SwiftBlocks.ICHOR.defaultBlockState(), 3);
        // A diamond spear dropped 0.1 above the floor of the ichor block; the loop waits for it to
        // turn into a spectral spear.
        net.minecraft.world.entity.item.ItemEntity spear = new net.minecraft.world.entity.item.ItemEntity(level, pool.getX() + 0.5, pool.getY() + 0.1, pool.getZ() + 0.5, new ItemStack(net.minecraft.world.item.Items.DIAMOND_SPEAR));
        level.addFreshEntity(spear);

        Seedling thrower = egg(game, "seedling", 0, 5);
        GrooblerGlob glob = GrooblerGlob.lob(thrower, game.player.position().add(3, 0, 0));
        level.addFreshEntity(glob);
        // At most 200 ticks, stopping once the glob has burst and the spear has changed item.
        for (int i = 0; i < 200 && !(glob.isRemoved() && spear.getItem().is(com.elvolin.swift.registry.SwiftItems.SPECTRAL_SPEAR)); i++) game.tick(1);
        assertTrue(glob.isRemoved(), "glob burst");

        java.util.Map<String, List<Particle>> made = new java.util.HashMap<>();
        // Groups the client's live particles by class simple name. The counts and the sprite
        // switch below depend on those names.
        for (Particle p : Minecraft.getInstance().particleEngine.particles()) made.computeIfAbsent(p.getClass().getSimpleName(), k -> new java.util.ArrayList<>()).add(p);
        // Sparks need at least 40, but motes and goo must match exactly, so any change in how many
        // the mod emits breaks these counts.
        assertTrue(made.get("Spark").size() >= 40, "sparks of the granted soul power");
        assertEquals(30, made.get("Mote").size(), "motes of the forged spear");
        assertEquals(40, made.get("Goo").size(), "goo of the burst glob");
        for (List<Particle> kind : made.values()) for (Particle p : kind) {
            Identifier sprite = ((SingleQuadParticle) p).getSprite().name();
            // Mote sprites are checked by prefix only, so any numbered mote frame passes. Any
            // class other than Spark or Goo falls to the mote case.
            String expected = switch (p.getClass().getSimpleName()) { case "Spark" -> "particle/soul_spark"; case "Goo" -> "particle/goo"; default -> "particle/mote_"; };
            assertTrue(sprite.getNamespace().equals("swift") && sprite.getPath().startsWith(expected), sprite.toString());
        }
        game.server.stopServer();
    }

    /** R4: the registered handler draws each ichor block on the band sprite its column's IchorTint field picks, the tint answering white meanwhile. */
    @Test
    void ichorFluidRendering() throws Exception {
        GameStart game = GameStart.start(true, 42L);
        ServerLevel level = game.player.level();
        BlockPos a = game.player.blockPosition().offset(-3, 0, 0), b = game.player.blockPosition().offset(4, 0, 2);
        // The two columns must fall in different IchorTint bands, or drawing both on the same
        // sprite would go unnoticed.
        assertNotEquals(IchorTint.band(a.getX(), a.getZ()), IchorTint.band(b.getX(), b.getZ()));
        level.setBlock(a, SwiftBlocks.ICHOR.defaultBlockState(), 3);
        level.setBlock(b, SwiftBlocks.ICHOR.defaultBlockState(), 3);
        LevelRenderer r = game.render();

        var atlas = Minecraft.getInstance().getAtlasManager().getAtlasOrThrow(AtlasIds.BLOCKS);
        List<Vertex> vs = r.fluidVertices.vertices;
        // Eight vertices, so each of the two ichor blocks gives exactly one quad.
        assertEquals(8, vs.size(), "one quad per ichor block");
        for (int q = 0; q < 2; q++) {
            Vertex first = vs.get(q * 4);
            // Fluid vertices carry section-local x (x & 15). The blocks are 7 apart in x, never a
            // multiple of 16, so the first vertex's x tells which block the quad belongs to.
            BlockPos at = (first.x == (a.getX() & 15)) ? a : b;
            TextureAtlasSprite band = atlas.getSprite(swift("block/ichor_still_" + IchorTint.band(at.getX(), at.getZ())));
            for (Vertex v : vs.subList(q * 4, q * 4 + 4)) {
                // The colour is -1 (white), because the band sprite already carries the colour.
                assertEquals(-1, v.color, "white while banded");
                // Every uv must fall inside the band sprite's rectangle in the block atlas.
                assertTrue(v.u >= band.getU0() && v.u <= band.getU1() && v.v >= band.getV0() && v.v <= band.getV1(), "uv on " + band);
            }
        }
        game.server.stopServer();
    }

    /** R5: in swift:the_swift the level render event submits the aurora: the day layer at noon, the night layer (stars out) at midnight of the Swift's clock; in the overworld nothing. */
    @Test
    void auroraOnlyInTheSwift() throws Exception {
        GameStart game = GameStart.start(true, 42L);
        Identifier day = swift("textures/environment/aurora_day.png"), night = swift("textures/environment/aurora.png");
        LevelRenderer r = game.render();
        // The player starts in the overworld, where neither aurora layer may be submitted.
        assertNull(geometry(r, day));
        assertNull(geometry(r, night));

        game.command("swift enter");
        var clock = game.server.getLevel(SwiftIds.THE_SWIFT).dimensionType().defaultClock().orElseThrow();
        // Sets the Swift's clock to 6000 ticks, the day-clock noon; 18000, used further down, is
        // midnight.
        game.server.clockManager().setTotalTicks(clock, 6000);
        r = game.render();
        assertEquals(SwiftIds.THE_SWIFT, Minecraft.getInstance().level.dimension());
        GeometrySubmit sky = geometry(r, day);
        assertNotNull(sky, "aurora submitted in the Swift");
        assertEquals("swift_sky_layer", sky.renderType().name());
        assertNull(geometry(r, night), "no night layer at noon");
        assertFalse(sky.vertices().isEmpty());
        for (Vertex v : sky.vertices()) {
            // Each sky vertex lies 512 from the origin, the sky distance the layer is pushed out
            // to.
            assertEquals(512.0, Math.sqrt(v.x * v.x + v.y * v.y + v.z * v.z), 0.01, "pushed out to the sky distance");
            // The cap is 0.55 * 255 = 140.25, truncated to 140, plus 1 for rounding.
            assertTrue((v.color >>> 24) <= (int) (0.55f * 255f) + 1);
        }

        game.server.clockManager().setTotalTicks(clock, 18000);
        r = game.render();
        assertNotNull(geometry(r, night), "night layer at midnight");
        assertNull(geometry(r, day), "the day layer gone under full stars");
        game.server.stopServer();
    }

    /** R6: while the player stands in swift_portal blocks the HUD draws the portal_overlay sprite instead of the vanilla one. */
    @Test
    void portalOverlayInSwiftPortal() throws Exception {
        GameStart game = GameStart.start(true, 42L);
        game.player.setYRot(0f);
        game.command("swift frame");
        game.command("swift ignite");
        // hudGraphics is null when the frame drew nothing on the HUD overlay.
        assertNull(game.render().hudGraphics, "no overlay outside a portal");
        BlockPos inside = game.player.blockPosition().offset(0, 1, 6);
        assertTrue(game.player.level().getBlockState(inside).is(SwiftBlocks.SWIFT_PORTAL));
        // The bottom centre of the portal block puts the player's feet in it; one tick lets the
        // game notice.
        game.player.setPos(Vec3.atBottomCenterOf(inside));
        game.tick(1);
        GuiGraphicsExtractor hud = game.render().hudGraphics;
        assertNotNull(hud);
        assertEquals(1, hud.blits.size());
        GuiGraphicsExtractor.Blit blit = hud.blits.get(0);
        assertEquals(swift("portal_overlay"), blit.sprite());
        float a = 0.0125f;
        // a^4 is about 2.4e-8, so the alpha is 0.2 * 255 = 51; the assert allows 1 either way.
        assertEquals((int) ((a * a * a * a * 0.8f + 0.2f) * 255f), blit.color() >>> 24, 1, "eased alpha");
        game.server.stopServer();
    }
}
