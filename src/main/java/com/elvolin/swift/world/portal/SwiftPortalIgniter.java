package com.elvolin.swift.world.portal;

import com.elvolin.swift.SwiftIds;
import com.elvolin.swift.entity.EchoGolem;
import com.elvolin.swift.entity.misc.NoteBeam;
import com.elvolin.swift.registry.SwiftEntities;
import com.elvolin.swift.registry.SwiftSounds;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Lights portal frames with music.
 *
 * <h3>Igniting</h3>
 * Outside The Swift, note blocks played near an unlit frame are remembered for a while, and nearby
 * awake echo golems chime in with notes of their own. Once five distinct pitches have been heard
 * close together, the frame opens. A singer's song lights the first unlit frame in range at once.
 *
 * <h3>Relighting</h3>
 * Inside The Swift, enough awake echo golems gathered around an unlit frame chime it open one after
 * another.
 */
public final class SwiftPortalIgniter {

    private static final int RADIUS = 12;
    private static final double GOLEM_RANGE = 12.0;

    /** Distinct pitches needed to open a frame. */
    private static final int PITCHES = 5;
    /** How long a note counts, in ticks. */
    private static final long WINDOW = 240L;

    private record Note(long time, int pitch, BlockPos pos) {}

    /**
     * Notes are kept per dimension key and shared by every level with that key.
     */
    private static final Map<ResourceKey<Level>, List<Note>> RECENT = new HashMap<>();
    /** When each golem last chimed in, so a golem joins at most once a window. */
    private static final Map<UUID, Long> GOLEM_CHIMES = new HashMap<>();

    /** Frame scans are costly, so their results are cached per 4-block cell for a short time. */
    private record CachedFrames(long time, List<PortalFrame> frames) {}

    private static final Map<Long, CachedFrames> FRAMES = new HashMap<>();

    private SwiftPortalIgniter() {}

    private static List<PortalFrame> framesNear(ServerLevel level, BlockPos pos, long now) {
        // Positions in the same 4x4x4 cell share a cache entry. Shifting floors negatives: X 8..11
        // map to 2 and -4..-1 map to -1.
        long key = BlockPos.asLong(pos.getX() >> 2, pos.getY() >> 2, pos.getZ() >> 2) * 31L
                + level.dimension().identifier().hashCode();
        CachedFrames cached = FRAMES.get(key);
        // A cached list is reused only while it is under 40 ticks old. A timestamp in the future
        // forces a rescan.
        if (cached != null && now >= cached.time && now - cached.time < GATE_CHECK) return cached.frames;
        List<PortalFrame> frames = PortalFrame.findNear(level, pos, RADIUS);
        // The cache is dropped wholesale past 512 entries to keep its size bounded.
        if (FRAMES.size() > 512) FRAMES.clear();
        FRAMES.put(key, new CachedFrames(now, frames));
        return frames;
    }

    private static int rainbow(int i, int n) {
        // n is clamped to 1 against division by zero. Pitch 12 of 25 gives hue 0.48.
        float hue = (float) i / Math.max(1, n);
        return Mth.hsvToRgb(hue, 0.75f, 1.0f);
    }

    public static void onNotePlayed(ServerLevel level, BlockPos notePos, int pitch) {
        // Notes are ignored in The Swift, and not recorded unless a frame is within 12 blocks.
        if (level.dimension() == SwiftIds.THE_SWIFT) return;
        long now = level.getGameTime();

        List<PortalFrame> frames = framesNear(level, notePos, now);
        if (frames.isEmpty()) return;

        List<Note> notes = RECENT.computeIfAbsent(level.dimension(), k -> new ArrayList<>());
        // Drops notes older than 240 ticks, or stamped after now when game time went back.
        notes.removeIf(n -> now - n.time > WINDOW || n.time > now);
        notes.add(new Note(now, pitch, notePos));

        // The beam appears even when every nearby frame is already lit.
        NoteBeam.spawn(level, Vec3.atBottomCenterOf(notePos).add(0, 1, 0),
                rainbow(pitch, 25), pitch);

        PortalFrame unlit = null;
        for (PortalFrame f : frames) if (!f.isActive(level)) {
            unlit = f;
            break;
        }
        if (unlit == null) return;

        List<Note> nearby = new ArrayList<>();
        Set<Integer> distinct = new HashSet<>();
        // Only notes strictly within 24 blocks of this note count toward the frame.
        for (Note n : notes) if (n.pos.closerThan(notePos, 24.0)) {
            nearby.add(n);
            distinct.add(n.pitch);
        }

        // Nearby golems add notes of their own.
        golemsJoin(level, unlit, pitch, notes, nearby, distinct, now);

        if (distinct.size() < PITCHES) return;
        awaken(level, unlit, nearby.stream().map(n -> n.pos).distinct().toList());
        // Used notes, golem notes included, are removed so they cannot open a second frame.
        notes.removeAll(nearby);
    }

    // ---------------------------------------------------------------------
    // With golems
    // ---------------------------------------------------------------------

    /** Awake golems near the frame each add one note of their own, once per window. */
    private static void golemsJoin(
            ServerLevel level, PortalFrame frame, int triggerPitch,
            List<Note> notes, List<Note> nearby, Set<Integer> distinct, long now) {
        // Golems are searched in a box reaching 12 blocks from the frame's center block, not a
        // sphere.
        Vec3 center = Vec3.atCenterOf(frame.center());
        List<EchoGolem> golems = new ArrayList<>(level.getEntitiesOfClass(
                EchoGolem.class, new AABB(frame.center()).inflate(GOLEM_RANGE),
                g -> g.isAlive() && !g.isDormant()));
        if (golems.isEmpty()) return;
        // Forget chimes older than the window.
        GOLEM_CHIMES.values().removeIf(t -> now - t > WINDOW || t > now);
        // The nearest golems join first and get the lowest offsets.
        golems.sort(Comparator.comparingDouble(g -> g.position().distanceToSqr(center)));

        int k = 0;
        for (EchoGolem golem : golems) {
            // Stopping once all 25 pitches are heard keeps the skip loop below from spinning
            // forever.
            if (GOLEM_CHIMES.containsKey(golem.getUUID()) || distinct.size() >= 25) continue;
            // Offset from the trigger pitch, skipping pitches already heard.
            int p = Math.floorMod(triggerPitch + 3 * (k + 1), 25);
            while (distinct.contains(p)) p = (p + 1) % 25;
            // k counts only golems that join. Trigger 20 gives 23 for the first golem and 1 for
            // the second, unless already heard.
            k++;

            // A golem is marked before it chimes, so it joins at most once per 240 ticks.
            GOLEM_CHIMES.put(golem.getUUID(), now);
            Note note = new Note(now, p, golem.blockPosition());
            notes.add(note);
            nearby.add(note);
            distinct.add(p);

            golem.chime(p, rainbow(p, 25));
        }
    }

    // ---------------------------------------------------------------------
    // Relighting inside The Swift
    // ---------------------------------------------------------------------

    /** Ticks between relight scans; also how long cached frame lists stay valid. */
    private static final int GATE_CHECK = 40;
    /** Ticks between two chimes of a relight. */
    private static final int CHIME_GAP = 10;

    /** Pitches chimed in turn during a relight; its length is also the number of golems needed. */
    private static final int[] GATE_CHIMES = {6, 10, 13, 18};

    /** A relight in progress: these golems chime the frame open. */
    private record Relight(ResourceKey<Level> dimension, PortalFrame frame, List<EchoGolem> golems, long start) {}

    /**
     * Shared by every level; each entry carries its dimension, and only that level advances it.
     */
    private static final List<Relight> RELIGHTS = new ArrayList<>();

    public static void tickSwift(ServerLevel level) {
        if (level.dimension() != SwiftIds.THE_SWIFT) return;
        long now = level.getGameTime();

        // Relights advance every tick, while new ones are searched for only every 40 ticks.
        RELIGHTS.removeIf(r -> r.dimension() == level.dimension() && advance(level, r, now));
        if (now % GATE_CHECK != 0) return;

        List<EchoGolem> awake = new ArrayList<>();
        level.getEntities(SwiftEntities.ECHO_GOLEM,
                g -> g.isAlive() && !g.isDormant(), awake);
        if (awake.size() < GATE_CHIMES.length) return;

        Set<BlockPos> seen = new HashSet<>();
        for (EchoGolem holder : awake) {
            // Only look around golems with enough awake company within 24 blocks.
            long company = awake.stream().filter(s -> s.distanceToSqr(holder) <= 24.0 * 24).count();
            if (company < GATE_CHIMES.length) continue;

            for (PortalFrame frame : framesNear(level, holder.blockPosition(), now)) {
                // Several golems often see the same frame. The min corner identifies it within one
                // scan.
                if (!seen.add(frame.min())) continue;
                // Lit frames need no relight.
                if (frame.isActive(level)) continue;
                if (RELIGHTS.stream().anyMatch(r -> r.dimension() == level.dimension()
                        && r.frame().min().equals(frame.min()))) continue;

                List<EchoGolem> mine = golemsBy(frame, awake);
                if (mine.size() < GATE_CHIMES.length) continue;
                // The four nearest golems are fixed for the relight and chime in that order.
                RELIGHTS.add(new Relight(level.dimension(), frame,
                        List.copyOf(mine.subList(0, GATE_CHIMES.length)), now));
            }
        }
    }

    /** Awake golems within 12 blocks of any interior cell of the frame, nearest first. */
    private static List<EchoGolem> golemsBy(PortalFrame frame, List<EchoGolem> awake) {
        // Cost grows with golems times interior cells. A squared distance of 144 is 12 blocks to
        // the nearest cell center.
        Map<EchoGolem, Double> distance = new HashMap<>();
        for (EchoGolem g : awake) {
            double best = Double.MAX_VALUE;
            for (BlockPos p : frame.interior())
                best = Math.min(best, g.position().distanceToSqr(Vec3.atCenterOf(p)));
            if (best <= 12.0 * 12) distance.put(g, best);
        }
        return distance.keySet().stream()
                .sorted(Comparator.comparingDouble(distance::get))
                .toList();
    }

    /** Plays the next chime every {@link #CHIME_GAP} ticks; returns true once the relight is over. */
    private static boolean advance(ServerLevel level, Relight relight, long now) {
        long t = now - relight.start();
        // Chimes fall at 10, 20, 30 and 40 ticks after the start. The frame opens at tick 50.
        if (t <= 0 || t % CHIME_GAP != 0) return false;

        // A golem that died, went dormant or left the level cancels the relight.
        if (relight.golems().stream().anyMatch(g -> !g.isAlive() || g.isDormant() || g.level() != level)) return true;

        int step = (int) (t / CHIME_GAP) - 1;
        if (step < relight.golems().size()) {
            int pitch = GATE_CHIMES[step];
            relight.golems().get(step).chime(pitch, rainbow(pitch, 25));
            return false;
        }
        // A frame lit by other means during the chimes is not ignited again.
        if (!relight.frame().isActive(level))
            awaken(level, relight.frame(), relight.golems().stream().map(Entity::blockPosition).toList());
        return true;
    }

    /** A singer's song: lights the first unlit frame within 16 blocks. */
    public static boolean onSingerSong(ServerLevel level, BlockPos singerPos) {
        if (level.dimension() == SwiftIds.THE_SWIFT) return false;
        // Radius 16 reads 33^3 = 35937 block states, uncached.
        List<PortalFrame> frames = PortalFrame.findNear(level, singerPos, 16);
        for (PortalFrame frame : frames) {
            if (frame.isActive(level)) continue;
            awaken(level, frame, List.of(singerPos));
            return true;
        }
        return false;
    }

    // ---------------------------------------------------------------------
    // Effects
    // ---------------------------------------------------------------------

    /** Ignite the frame, draw a particle arc from each source to its center, and announce it. */
    public static void awaken(ServerLevel level, PortalFrame frame, List<BlockPos> sources) {
        // The frame is lit before the effects, so they show even if no player is near.
        frame.ignite(level);
        BlockPos c = frame.center();

        level.playSound(null, c, SwiftSounds.PORTAL_ACTIVATE,
                SoundSource.BLOCKS, 3.0f, 1.0f);

        for (int i = 0; i < sources.size(); i++) {
            BlockPos s = sources.get(i);
            int color = rainbow(i, sources.size());
            Vec3 from = Vec3.atCenterOf(s).add(0, 0.6, 0);
            Vec3 to = Vec3.atCenterOf(c);
            // 41 points per arc. The sine lift peaks at 2 blocks halfway between source and
            // center.
            for (int k = 0; k <= 40; k++) {
                Vec3 p = from.lerp(to, k / 40.0);
                level.sendParticles(new DustParticleOptions(color, 1.6f),
                        p.x, p.y + Math.sin(k / 40.0 * Math.PI) * 2.0, p.z, 2, 0.05, 0.05, 0.05, 0.0);
            }
        }

        // Only players strictly within 32 blocks of the center get the message.
        for (ServerPlayer player : level.getPlayers(p -> p.blockPosition().closerThan(c, 32))) {
            player.sendOverlayMessage(Component.translatable("block.swift.swift_portal.activated"));
        }
    }
}
