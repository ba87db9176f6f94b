package com.elvolin.swift.world.gen;

import com.elvolin.swift.registry.SwiftBlocks;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.core.SectionPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.NoiseColumn;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.LevelChunkSection;
import net.minecraft.world.level.levelgen.Heightmap;

/**
 * The shared terrain core: one height function, cave field, stone/ichor
 * decisions and surface materials, used both to fill chunks and to answer
 * height and column queries.
 */
public final class SwiftTerrain {

    public static final int MIN_Y = -64;
    public static final int HEIGHT = 384;
    public static final int MAX_Y = MIN_Y + HEIGHT - 1; // 319
    /** The ichor sea level. */
    public static final int ICHOR_LEVEL = 48;
    /** Open cave space at or below this level is filled with ichor. */
    private static final int DEEP_ICHOR = -54;

    /** The highest cave ceiling under sealed ground, and the roof fade depth. */
    private static final int CAVE_TOP = 36;
    private static final int CAVE_ROOF = 10;

    // shape kinds returned by Shape.test(); CARVE opens space, the rest are solid
    static final int NONE = 0, ISLAND = 1, ROCK = 2, SHAFT = 3, TIDE = 4, SHELL = 5, BONE = 6, CARVE = 7;

    /** The largest spire reach that is kept; also the spire cell search margin. */
    private static final int SPIRE_REACH = 26;

    /** The most recently built chunk contexts of this terrain, per thread, newest first. */
    private final ThreadLocal<Context[]> recent =
            ThreadLocal.withInitial(() -> new Context[4]);

    private final SwiftClimate c;

    private static volatile Palette palette;

    /** The block states used by the terrain, resolved once and cached. */
    static final class Palette {
        final BlockState
            air = s(Blocks.AIR), bedrock = s(Blocks.BEDROCK), deepslate = s(Blocks.DEEPSLATE),
            bone = s(Blocks.BONE_BLOCK),
            stone = s(SwiftBlocks.SWIFTSTONE), tidestone = s(SwiftBlocks.TIDESTONE),
            cobbled = s(SwiftBlocks.COBBLED_SWIFTSTONE), soil = s(SwiftBlocks.HEALTHY_SCULK),
            sand = s(SwiftBlocks.BLUSH_SAND), sandstone = s(SwiftBlocks.BLUSH_SANDSTONE),
            grass = s(SwiftBlocks.SCULK_GRASS_BLOCK), greenGrass = s(SwiftBlocks.GREEN_SCULK_GRASS_BLOCK),
            paleGrass = s(SwiftBlocks.PALE_SCULK_GRASS_BLOCK), moss = s(SwiftBlocks.VERDIGRIS_MOSS_BLOCK),
            shell = s(SwiftBlocks.CARAPACE_SHELL), ichor = s(SwiftBlocks.ICHOR);
    }

    public SwiftTerrain(SwiftClimate climate) {
        this.c = climate;
    }

    public SwiftClimate climate() {
        return c;
    }

    private static BlockState s(Block b) {
        return b.defaultBlockState();
    }

    /**
     * Two threads may both see null and each build a Palette. Both hold the same default states,
     * and the volatile field makes the stored one visible to later reads.
     */
    static Palette palette() {
        Palette p = palette;
        if (p == null) {
            p = new Palette();
            palette = p;
        }
        return p;
    }

    // ---- shapes: block-tested solids clipped by precomputed boxes ----

    /**
     * A terrain shape with a bounding box; the column fill asks it block by
     * block which kind of block it places.
     */
    interface Shape {
        int minX();

        int maxX();

        int minZ();

        int maxZ();

        int minY();

        int maxY();

        /** The block kind at a block position known to be inside the Y box. */
        int test(int x, int y, int z);
    }

    private abstract static class Box implements Shape {
        int minX, maxX, minZ, maxZ, minY, maxY;

        void box(double cx, double cz, double rx, double rz, int y0, int y1) {
            this.minX = (int) Math.floor(cx - rx);
            this.maxX = (int) Math.ceil(cx + rx);
            this.minZ = (int) Math.floor(cz - rz);
            this.maxZ = (int) Math.ceil(cz + rz);
            this.minY = y0;
            this.maxY = y1;
        }

        public int minX() { return minX; }
        public int maxX() { return maxX; }
        public int minZ() { return minZ; }
        public int maxZ() { return maxZ; }
        public int minY() { return minY; }
        public int maxY() { return maxY; }
    }

    /** A deterministic stream of draws derived from one hash. */
    private static final class Draws {
        private final long h;
        private int i;

        Draws(long h, int first) {
            this.h = h;
            this.i = first;
        }

        /**
         * Each call takes the next index, so the values depend on call order. Adding, removing or
         * reordering a draw in Column or Spire, even a conditional one, shifts every later value
         * and reshapes every spire of a seed.
         */
        double next() {
            return u(h, i++);
        }

        int range(int a, int b) {
            // Both ends are inclusive. For range(3, 5), next() below 1/3 gives 3, below 2/3 gives
            // 4, and the rest gives 5. The min keeps a draw of exactly 1.0 at b.
            return a + Math.min(b - a, (int) (next() * (b - a + 1)));
        }

        boolean chance(double p) {
            return next() < p;
        }
    }

    /** A rising column: leans to one side, tapers, may have ledges, flutes,
     *  a swollen band partway up and caps near its top. */
    private static final class Column {
        final double x, z;
        final int y0, y1;
        final double r0;
        final boolean foot;
        double taper;
        final double lx, lz; // lean offset at the top
        // shape character
        final double p; // superellipse: 2 round .. 3.8 squared
        final double aspect;
        final double cos, sin;
        final int flutes;
        final double fluteAmp, flutePhase;
        final int stepLen, stepPhase;
        double ledge;
        int mid;
        int top;
        final List<Cap> caps = new ArrayList<>(2);

        /** {@code leanScale} shortens the lean of smaller columns. */
        Column(Draws d, double x, double z, int y0, int y1, double r0, boolean foot, double leanScale) {
            this.x = x;
            this.z = z;
            this.y0 = y0;
            this.y1 = y1;
            this.r0 = r0;
            this.foot = foot;
            this.top = y1;
            double turn = d.next() * Math.PI;
            // Half the columns lean, by 4 to 11 percent of their height times leanScale. When the
            // chance fails, the size draw is not taken and every later draw moves up one index.
            double leanBy = d.chance(0.5) ? (0.04 + 0.07 * d.next()) * (y1 - y0) * leanScale : 0.0;
            double leanTo = d.next() * Math.PI * 2;
            boolean fluted = d.chance(0.4);
            this.taper = 0.12 + 0.22 * d.next();
            this.lx = Math.cos(leanTo) * leanBy;
            this.lz = Math.sin(leanTo) * leanBy;
            double e = d.next();
            this.p = 2.0 + 1.8 * e * e;
            this.aspect = 0.72 + 0.28 * d.next();
            this.cos = Math.cos(turn);
            this.sin = Math.sin(turn);
            // range() runs only for fluted columns, so the draw count differs between fluted and
            // plain ones.
            this.flutes = fluted ? d.range(3, 5) : 0;
            this.fluteAmp = fluted ? 0.07 + 0.08 * d.next() : 0.0;
            this.flutePhase = d.next() * 6.283;
            this.stepLen = d.range(4, 7);
            this.stepPhase = d.range(0, 6);
            this.ledge = d.chance(0.4) ? 0.0 : 0.4 + 0.5 * d.next();
        }

        /** How much the lean has bent the axis at height y (0 at the base,
         *  1 at the top). */
        double lean(int y) {
            // t^1.5 bends the axis slowly at first. A quarter of the way up it has moved 0.125 of
            // the full lean, and at the top all of it.
            double t = Math.max(0.0, Math.min(1.0, (double) (y - y0) / Math.max(1, y1 - y0)));
            return t * Math.sqrt(t);
        }

        /** The shaft's rock radius at height y. */
        double shaftRadius(int y) {
            int rel = y - y0;
            double frac = Math.max(0.0, Math.min(1.0, (double) rel / Math.max(1, y1 - y0)));
            // The taper is linear: at the top the radius is r0 * (1 - taper). For example, r0 5
            // with taper 0.2 gives 4.
            double r = r0 * (1.0 - taper * frac);
            // floorMod keeps the ledge spacing regular below y0 as well, where rel is negative.
            if (Math.floorMod(rel + stepPhase, stepLen) == 0) {
                r += ledge; // a ledge ring every stepLen blocks
            }
            if (mid > 0 && y >= mid && y <= mid + 2) {
                r += y == mid ? 0.9 : 1.7; // a swollen band partway up
            }
            if (foot && rel < 4) {
                // the foot flares out at the base
                r += Math.min(4 - rel, 6) * 0.7;
            }
            return r;
        }

        /** The distance of (dx,dz) from the column axis in a superellipse
         *  rotated to this column's orientation, fluted by {@code flutes} —
         *  at p=2 and no flutes it is an ellipse. */
        double section(double dx, double dz, boolean lobed) {
            double a = dx * cos + dz * sin;
            double b = dz * cos - dx * sin;
            // p 2 gives an ellipse, and higher p squares the section off. Dividing b by aspect,
            // which is at most 1, makes the section narrower along b.
            double d = Math.pow(Math.pow(Math.abs(a), p) + Math.pow(Math.abs(b) / aspect, p), 1.0 / p);
            if (lobed && fluteAmp > 0.0) {
                // Dividing by up to 1 + fluteAmp swells the outline into `flutes` ridges and
                // grooves around the axis.
                d /= 1.0 + fluteAmp * Math.cos(flutes * Math.atan2(b, a) + flutePhase);
            }
            return d;
        }

        /** Add a cap {@code thick} blocks tall at the top: {@code over} the
         *  flare past the trunk, {@code offset} its shift off the axis. */
        void cap(Draws d, int thick, double over, double offset) {
            double to = d.next() * Math.PI * 2;
            double off = offset * over; // radial off-centre
            caps.add(new Cap(y1 - thick + 1, y1,
                    r0 * (1.0 - taper) + over,
                    Math.cos(to) * off, Math.sin(to) * off));
        }

        double widest() {
            // 4.2 is the largest foot flare (6 * 0.7), and it also covers the 1.7 swollen band.
            double w = r0 + 4.2 + ledge;
            for (Cap cap : caps) {
                w = Math.max(w, cap.r + Math.hypot(cap.ox, cap.oz));
            }
            return w;
        }
    }

    /** A flared cap slab at a column's top, rounded at its upper and lower
     *  edges. */
    private record Cap(int y0, int y1, double r, double ox, double oz) {
        double radius(int y) {
            int thick = y1 - y0 + 1;
            if (y == y1 && thick >= 2) {
                return r - (thick >= 3 ? 0.9 : 0.6); // the rounded head
            }
            if (y == y0 && thick >= 3) {
                return r - 1.1; // tucked under the crown
            }
            return r;
        }
    }

    /** A horizontal arm branching off the shaft, rising at its end. */
    private record Arm(double x, double z, double dx, double dz, int y, double len, int rise, double r, double capR) {
        /** NONE open, ROCK at the tuft, SHAFT along the arm and its rising end. */
        int test(double px, int y, double pz) {
            // The arm fills y - 1 and y along its length. Its rising end runs above y up to y +
            // rise, and the tuft sits one block above that.
            if (y < this.y - 1 || y > this.y + rise + 1) {
                return NONE;
            }
            double dx = px - x, dz = pz - z;
            double ex = dx - this.dx * len, ez = dz - this.dz * len;
            double end = Math.sqrt(ex * ex + ez * ez);
            if (y == this.y + rise + 1) {
                return end < capR ? ROCK : NONE; // the tuft
            }
            if (y > this.y) {
                return end < r ? SHAFT : NONE; // the rising end
            }
            double along = dx * this.dx + dz * this.dz;
            // The cross product with the unit direction gives the sideways distance from the arm's
            // line. The along bounds keep the arm between its root and its end.
            return along >= 0.0 && along <= len && Math.abs(dz * this.dx - dx * this.dz) < r ? SHAFT : NONE;
        }
    }

    /**
     * A doorway through a spire along direction (dx, dz): an arched opening
     * above {@code y}, {@code hw} wide either side of the axis and about
     * {@code h} tall in the middle.
     */
    private record Gate(double x, double z, double dx, double dz, int y, double hw, double h) {
        boolean opens(double px, int y, double pz) {
            if (y <= this.y) {
                return false;
            }
            double across = Math.abs((pz - z) * dx - (px - x) * dz) / hw;
            // The opening is h tall on the axis and 1.6 lower at its sides, a parabolic arch. It
            // starts above y, so the sill stays solid.
            return across < 1.0 && y <= this.y + h - 1.6 * across * across;
        }
    }

    /** The overall form a spire takes. */
    private enum SpireForm { HOODOO, TABLE, TIERED, CLUSTER, NEEDLE }

    private final class Spire extends Box {
        final List<Column> cols = new ArrayList<>(3);
        Arm arm;
        Gate gate;
        final double reach;

        Spire(final Draws d, final double x, final double z, final int ground, final int height,
              final double r0, final boolean canyon) {
            double roll = d.next();
            SpireForm form = canyon
                ? (roll < 0.30 ? SpireForm.HOODOO : roll < 0.50 ? SpireForm.TABLE
                    : roll < 0.65 ? SpireForm.TIERED : roll < 0.85 ? SpireForm.CLUSTER : SpireForm.NEEDLE)
                : (roll < 0.50 ? SpireForm.HOODOO : roll < 0.80 ? SpireForm.TABLE : SpireForm.NEEDLE);
            if (form == SpireForm.TIERED && height < 22) {
                form = SpireForm.HOODOO; // too short to stack
            }
            switch (form) {
                case HOODOO, TABLE, CLUSTER -> {
                    // This reads TABLE || (CLUSTER && chance), so the 0.4 draw is taken only for
                    // clusters.
                    boolean table = form == SpireForm.TABLE || form == SpireForm.CLUSTER && d.chance(0.4);
                    Column c = new Column(d, x, z, ground, ground + height,
                        table ? r0 * 0.85 : r0, true, 1.0);
                    if (table) {
                        c.taper *= 0.4; // near-cylindrical
                        c.cap(d, d.range(1, 2), 2.5 + 2.5 * d.next(), 0.2 + 0.4 * d.next()); // the great shelf
                    } else {
                        c.cap(d, d.range(3, 5), 1.5 + 2.0 * d.next(), 0.3 * d.next());
                        if (height > 26 && d.chance(0.6)) {
                            c.mid = ground + (int) (height * (0.45 + 0.15 * d.next()));
                        }
                    }
                    cols.add(c);
                    if (form == SpireForm.CLUSTER) {
                        // one or two smaller columns standing around the main one
                        int n = d.range(1, 2);
                        double first = d.next() * Math.PI * 2;
                        for (int i = 0; i < n; i++) {
                            double to = first + i * (2.1 + 0.6 * d.next());
                            double r = r0 * (0.5 + 0.25 * d.next());
                            // The sub-column stands at 0.45 to 0.65 of the summed radii from the
                            // centre, so it merges with the main trunk.
                            double dist = (r0 * (1.0 - 0.5 * c.taper) + r) * (0.45 + 0.2 * d.next());
                            Column sub = new Column(d, x + Math.cos(to) * dist, z + Math.sin(to) * dist,
                                ground, ground + (int) Math.round(height * (0.45 + 0.35 * d.next())),
                                r, true, 0.5);
                            if (d.chance(0.55)) {
                                sub.cap(d, d.range(1, 3), 1.0 + 1.5 * d.next(), 0.3 * d.next());
                            }
                            cols.add(sub);
                        }
                    } else if (r0 >= 4.0 && d.chance(0.4)) {
                        // a doorway through the base, only where the ground
                        // on both sides is level with the spire's foot
                        double to = d.next() * Math.PI * 2;
                        double dx = Math.cos(to), dz = Math.sin(to);
                        double far = r0 + 3.0;
                        double hw = 1.3 + 0.4 * d.next() + Math.max(0.0, r0 - 4.0) * 0.3;
                        double h = 4 + d.range(0, 2) + Math.floor(Math.max(0.0, r0 - 4.0));
                        // This probes the ground r0 + 3 blocks out on both sides along the door
                        // axis. Both probes must lie within one block of the foot.
                        if (Math.abs(Math.floor(SwiftTerrain.this.c.height(x + dx * far, z + dz * far)) - ground) <= 1
                            && Math.abs(Math.floor(SwiftTerrain.this.c.height(x - dx * far, z - dz * far)) - ground) <= 1) {
                            gate = new Gate(x, z, dx, dz, ground, hw, h);
                        }
                    }
                }
                case TIERED -> {
                    // a capped lower column with a narrower one standing on it
                    Column lower = new Column(d, x, z, ground,
                        ground + (int) Math.round(height * (0.45 + 0.15 * d.next())), r0, true, 1.0);
                    lower.cap(d, d.range(2, 3), 2.0 + 1.5 * d.next(), 0.25 * d.next());
                    double lean = lower.lean(lower.y1);
                    // The upper column starts at the lower one's leaned top, so the two stay
                    // stacked.
                    Column upper = new Column(d, x + lower.lx * lean, z + lower.lz * lean,
                        lower.y1 + 1, ground + height,
                        r0 * (1.0 - lower.taper) * (0.55 + 0.15 * d.next()), false, 0.6);
                    upper.cap(d, d.range(2, 4), 1.2 + 1.6 * d.next(), 0.3 * d.next());
                    cols.add(lower);
                    cols.add(upper);
                }
                case NEEDLE -> {
                    // a slim, tall tower with a small cap
                    Column c = new Column(d, x, z, ground,
                        ground + (int) Math.round(height * (1.0 + 0.2 * d.next())),
                        Math.max(1.3, r0 * (0.45 + 0.15 * d.next())), true, 1.0);
                    c.taper *= 0.5;
                    c.ledge *= 0.6;
                    c.cap(d, d.range(1, 2), 1.2 + d.next(), 0.3 * d.next());
                    cols.add(c);
                    if (d.chance(0.5)) {
                        // one horizontal arm off the neck
                        int ay = ground + (int) Math.round((c.y1 - ground) * (0.45 + 0.3 * d.next()));
                        double lean = c.lean(ay);
                        double to = d.next() * Math.PI * 2;
                        arm = new Arm(x + c.lx * lean, z + c.lz * lean,
                            Math.cos(to), Math.sin(to), ay,
                            c.r0 + d.range(3, 5), d.range(2, 4),
                            1.1, 1.7 + 0.6 * d.next());
                    }
                }
                default -> { }
            }

            // the footprint = every column and cap, enlarged by the lean
            double reach = 0;
            int top = ground;
            for (Column c : cols) {
                for (Cap cap : c.caps) {
                    c.top = Math.max(c.top, cap.y1);
                }
                top = Math.max(top, c.top);
                // 1.36 bounds how far a superellipse section reaches past its
                // radius; the lean adds to the reach directly
                reach = Math.max(reach, Math.hypot(c.x - x, c.z - z)
                    + Math.hypot(c.lx, c.lz) + 1.36 * (c.widest() + 0.8) + 1.0);
            }
            if (arm != null) {
                reach = Math.max(reach, Math.hypot(arm.x - x, arm.z - z) + arm.len + arm.capR + 1.0);
                top = Math.max(top, arm.y + arm.rise + 1);
            }
            // This reach is checked against SPIRE_REACH in shapesIn.
            this.reach = reach;
            // the columns reach 7 blocks below the ground
            this.box(x, z, reach, reach, ground - 7, top);
        }

        public int test(int x, int y, int z) {
            double px = x + 0.5, pz = z + 0.5;
            double wob = Double.NaN;
            int k = NONE;
            for (Column c : cols) {
                // This uses the same seven-block depth below the base as the bounding box.
                if (y < c.y0 - 7 || y > c.top) {
                    continue;
                }
                double lean = c.lean(y);
                double dx = px - c.x - c.lx * lean, dz = pz - c.z - c.lz * lean;
                for (Cap cap : c.caps) {
                    if (y < cap.y0 || y > cap.y1) {
                        continue;
                    }
                    double ex = dx - cap.ox, ez = dz - cap.oz;
                    double lim = 1.36 * (cap.r + 0.8);
                    // A cheap circle test comes before section() and its powers. The wobble is
                    // sampled at most once per block and shared by every column and cap.
                    if (ex * ex + ez * ez < lim * lim) {
                        if (Double.isNaN(wob)) {
                            wob = wobble(x, y, z);
                        }
                        if (c.section(ex, ez, false) < cap.radius(y) + wob) {
                            return gated(px, y, pz, ROCK);
                        }
                    }
                }
                if (y <= c.y1) {
                    double r = c.shaftRadius(y);
                    double lim = 1.36 * (r + 0.8);
                    if (dx * dx + dz * dz < lim * lim) {
                        if (Double.isNaN(wob)) {
                            wob = wobble(x, y, z);
                        }
                        if (c.section(dx, dz, true) < r + wob) {
                            // The top two layers become ROCK, and for a footed column so does
                            // everything from y0 + 1 down. sampleColumn dresses ROCK with grass
                            // and soil, while SHAFT stays bare stone with cobbled bands.
                            int v = y >= c.y1 - 1 || c.foot && y <= c.y0 + 1 ? ROCK : SHAFT;
                            // rock overrides an earlier shaft hit
                            if (k == NONE || v == ROCK) {
                                k = v;
                            }
                        }
                    }
                }
            }
            if (arm != null) {
                int a = arm.test(px, y, pz);
                // the arm's tuft overrides; otherwise it only fills empty space
                if (a == ROCK || k == NONE) {
                    // A NONE from the arm leaves k unchanged.
                    k = a == NONE ? k : a;
                }
            }
            // The doorway cuts through every hit, including caps and the arm.
            return k == NONE ? NONE : gated(px, y, pz, k);
        }

        private double wobble(int x, int y, int z) {
            return c.wobble.noise3(x * 0.21, y * 0.07, z * 0.21) * 0.8;
        }

        // open where the doorway cuts through, otherwise the given kind
        private int gated(double px, int y, double pz, int kind) {
            return gate != null && gate.opens(px, y, pz) ? NONE : kind;
        }
    }

    /** A broken crag: a stack of shifting boxes rising from the ground. */
    private final class Crag extends Box {
        final double[][] masses; // cx, cz, hx, hz, y0, y1

        Crag(final Draws d, final double x, final double z, final int ground) {
            int n = d.range(2, 4);
            // When there are three or four masses, the top one becomes a thin shelf 40 percent of
            // the time; -1 means no shelf.
            int shelf = n >= 3 && d.chance(0.4) ? n - 1 : -1;
            masses = new double[n][];
            double cx = x, cz = z, hx = 2.5 + 3.5 * d.next(), hz = 2.0 + 3.0 * d.next();
            // The first mass starts four blocks below the ground so the crag is rooted.
            int y = ground - 4;
            double reach = 0;
            for (int i = 0; i < n; i++) {
                int tall = i == 0 ? 6 + d.range(0, 5)
                    : (i == shelf ? d.range(1, 2) : 2 + d.range(0, 4));
                masses[i] = new double[]{cx, cz, hx, hz, y, y + tall - 1};
                // The reach is taken before this mass's offset is applied to the next one, so it
                // covers each mass where it actually sits.
                reach = Math.max(reach, Math.max(Math.abs(cx - x) + hx, Math.abs(cz - z) + hz));
                y += tall;
                cx += (d.next() - 0.5) * hx;
                cz += (d.next() - 0.5) * hz;
                // a shelf widens for one overhang; everything else tapers as it rises
                double k = i + 1 == shelf ? 1.3 + 0.4 * d.next() : 0.55 + 0.35 * d.next();
                hx *= k;
                hz *= k;
            }
            // The 1.5 margin leaves room for the edge wobble in test.
            this.box(x, z, reach + 1.5, reach + 1.5, ground - 4, y - 1);
        }

        public int test(int x, int y, int z) {
            double px = x + 0.5, pz = z + 0.5;
            for (double[] m : masses) {
                if (y < m[4] || y > m[5]) {
                    continue;
                }
                double w = c.wobble.noise3(x * 0.3 + 70, y * 0.15, z * 0.3) * 0.9;
                if (Math.abs(px - m[0]) < m[2] + w && Math.abs(pz - m[1]) < m[3] + w) {
                    return ROCK;
                }
            }
            return NONE;
        }
    }

    /** A natural arch: half a torus standing on two legs. */
    private final class Arch extends Box {
        final double cx, cz, ux, uz, bigR, tube;
        final int baseY;

        Arch(final double cx, final double cz, final double angle, final double bigR, final double tube, final int baseY) {
            this.cx = cx;
            this.cz = cz;
            this.ux = Math.cos(angle);
            this.uz = Math.sin(angle);
            this.bigR = bigR;
            this.tube = tube;
            this.baseY = baseY;
            // These are the half-extents of the rotated footprint projected onto the x and z axes.
            double along = bigR + tube + 1.5, across = tube + 1.5;
            double rx = Math.abs(ux) * along + Math.abs(uz) * across;
            double rz = Math.abs(uz) * along + Math.abs(ux) * across;
            // the legs reach down 14 blocks into the slope
            this.box(cx, cz, rx, rz, baseY - 14, baseY + (int) Math.ceil(bigR + tube + 1.0));
        }

        public int test(int x, int y, int z) {
            double px = x + 0.5 - cx, pz = z + 0.5 - cz;
            double a = px * ux + pz * uz, b = -px * uz + pz * ux; // along and across the arch
            double h = y + 0.5 - baseY;
            double wob = c.wobble.noise3(x * 0.25 + 40, y * 0.25, z * 0.25) * 0.55;
            double r = tube + wob;
            if (h >= 0) {
                double dc = Math.sqrt(a * a + h * h) - bigR; // ring distance, above the base only
                return dc * dc + b * b < r * r ? ROCK : NONE;
            }
            double dl = Math.abs(a) - bigR;
            double rl = r + 0.6 + Math.min(-h, 6) * 0.12; // the legs widen downward
            return dl * dl + b * b < rl * rl ? ROCK : NONE;
        }
    }

    /** A beached ribcage: a spine with rib arcs each side. */
    private final class Ribcage extends Box {
        final double cx, cz, ux, uz, halfLen, ribMax, tube, spacing;
        final int ribs, baseY;
        final long seed;

        Ribcage(final double cx, final double cz, final double angle, final double halfLen,
                final double ribMax, final double tube, final double spacing, final int baseY, final long seed) {
            this.cx = cx;
            this.cz = cz;
            this.ux = Math.cos(angle);
            this.uz = Math.sin(angle);
            this.halfLen = halfLen;
            this.ribMax = ribMax;
            this.tube = tube;
            this.spacing = spacing;
            // kk runs from 0 to ribs inclusive, giving ribs + 1 positions from -halfLen. With
            // halfLen 10 and spacing 4.5, ribs is 4 and the ribs sit at -10, -5.5, -1, 3.5 and 8.
            this.ribs = (int) Math.floor((2 * halfLen) / spacing);
            this.baseY = baseY;
            this.seed = seed;
            double along = halfLen + 4, across = ribMax + 3.5;
            double rx = Math.abs(ux) * along + Math.abs(uz) * across;
            double rz = Math.abs(uz) * along + Math.abs(ux) * across;
            this.box(cx, cz, rx, rz, baseY - 3, baseY + (int) Math.ceil(ribMax + 3.5));
        }

        /** Rib radius at along-position ak (half-dome). */
        double ribRadius(double ak) {
            // Measuring against halfLen + 2 keeps the end ribs raised. With halfLen 10, the end
            // rib's radius is ribMax * 0.55 + 1.5.
            double t = ak / (halfLen + 2);
            return ribMax * Math.sqrt(Math.max(0, 1 - t * t)) + 1.5;
        }

        public int test(int x, int y, int z) {
            double px = x + 0.5 - cx, pz = z + 0.5 - cz;
            double a = px * ux + pz * uz, b = -px * uz + pz * ux;
            double h = y + 0.5 - baseY;
            // spine, thicker at its knobs
            if (Math.abs(a) <= halfLen + 3) {
                // The spine is 1.1 thick, with 0.55 more where cos(a * 1.6) exceeds 0.3, which
                // forms knobs along its length.
                double sr = 1.1 + (Math.cos(a * 1.6) > 0.3 ? 0.55 : 0);
                double dy = h - 0.8;
                if (b * b + dy * dy < sr * sr) {
                    return BONE;
                }
            }
            if (h < -2) {
                return NONE; // no ribs more than two blocks below the base
            }
            // This is the nearest rib. Its neighbours are also checked because a tube can spill
            // past the midpoint between ribs.
            int k = (int) Math.round((a + halfLen) / spacing);
            for (int kk = k - 1; kk <= k + 1; kk++) {
                if (kk < 0 || kk > ribs) {
                    continue;
                }
                long rh = SwiftNoise.hash(seed, kk, 0, 5);
                double roll = SwiftNoise.unit(rh);
                // A roll below 0.14 drops the rib. From 0.14 to 0.30 one side is kept, chosen by
                // bit 0x40 of the hash; above that both sides stand. The roll depends only on seed
                // and kk, so every block of the rib sees the same decision.
                if (roll < 0.14) {
                    continue; // a missing rib
                }
                // some ribs survive on one side only
                if (roll < 0.30 && ((b > 0) == ((rh & 0x40) == 0))) {
                    continue;
                }
                double ak = -halfLen + kk * spacing;
                double da = a - ak;
                if (Math.abs(da) > tube + 0.5) {
                    continue;
                }
                double dq = Math.sqrt(b * b + h * h) - ribRadius(ak);
                if (dq * dq + da * da < tube * tube) {
                    return BONE;
                }
            }
            return NONE;
        }
    }

    /** A half-buried hollow shell dome. */
    private final class Shell extends Box {
        final double cx, cz, bigR, thick, ex, ez, off;
        final int cy;

        Shell(final double cx, final double cz, final int cy, final double bigR,
              final double angle, final double off) {
            this.cx = cx;
            this.cz = cz;
            this.cy = cy;
            this.bigR = bigR;
            this.thick = 1.6;
            this.ex = Math.cos(angle);
            this.ez = Math.sin(angle);
            this.off = off;
            // The vertical extent matches the dome flattened to 0.72 of bigR.
            this.box(cx, cz, bigR + 1, bigR + 1, cy - 1, cy + (int) Math.ceil(bigR * 0.72) + 1);
        }

        public int test(int x, int y, int z) {
            double dx = x + 0.5 - cx;
            double dy = (y + 0.5 - cy) / 0.72; // flattened dome
            double dz = z + 0.5 - cz;
            double d = Math.sqrt(dx * dx + dy * dy + dz * dz);
            // The wall is 1.6 thick, inside radius bigR.
            if (d > bigR || d < bigR - thick) {
                return NONE;
            }
            // noise holes in the wall
            if (c.wobble.noise3(x * 0.22 + off, y * 0.22, z * 0.22) > 0.36) {
                return NONE;
            }
            // a low doorway on the side facing (ex, ez)
            double along = dx * ex + dz * ez;
            if (along > bigR * 0.5 && y < cy + 5 && Math.abs(dx * ez - dz * ex) < 2.3) {
                return NONE;
            }
            return SHELL;
        }
    }

    /** A tidestone outcrop: stacked, shrinking slabs. */
    private final class Outcrop extends Box {
        final int[][] tiers; // x0, x1, z0, z1, y0, y1

        Outcrop(final double cx, final double cz, final int ground, final long h) {
            // There are 2 to 4 tiers.
            int n = 2 + (int) (u(h, 3) * 3);
            boolean ridge = u(h, 4) < 0.5;
            double ax = ridge ? 5 + 5 * u(h, 5) : 2 + 2 * u(h, 5);
            double az = ridge ? 1.5 + 1.5 * u(h, 6) : 2 + 2 * u(h, 6);
            if (u(h, 7) < 0.5) {
                double t = ax;
                ax = az;
                az = t;
            }
            this.tiers = new int[n][];
            int y = ground - 3;
            for (int i = 0; i < n; i++) {
                // Each tier is 22 percent narrower than the first per step and shifted by up to a
                // block either way.
                double k = 1.0 - 0.22 * i, ox = (u(h, 10 + i) - 0.5) * 2, oz = (u(h, 20 + i) - 0.5) * 2;
                int tall = (ridge ? 3 : 4) + (int) (u(h, 30 + i) * 4);
                // The y1 bound is exclusive in test. Tier 0 is three blocks taller because it
                // starts three below the ground.
                tiers[i] = new int[]{
                    (int) Math.floor(cx + ox - ax * k), (int) Math.floor(cx + ox + ax * k),
                    (int) Math.floor(cz + oz - az * k), (int) Math.floor(cz + oz + az * k), y, y + tall + (i == 0 ? 3 : 0)
                };
                y += tall + (i == 0 ? 3 : 0);
            }
            this.box(cx, cz, ax + 2, az + 2, ground - 3, y);
            // The box is widened to tier 0's floored bounds.
            this.minX = Math.min(minX, tiers[0][0]);
            this.maxX = Math.max(maxX, tiers[0][1]);
            this.minZ = Math.min(minZ, tiers[0][2]);
            this.maxZ = Math.max(maxZ, tiers[0][3]);
        }

        public int test(int x, int y, int z) {
            for (int[] t : tiers) {
                if (y >= t[4] && y < t[5] && x >= t[0] && x <= t[1] && z >= t[2] && z <= t[3]) {
                    boolean edge = x == t[0] || x == t[1] || z == t[2] || z == t[3];
                    return edge && c.wobble.noise3(x * 0.4, y * 0.4, z * 0.4) > 0.45 ? NONE : TIDE;
                }
            }
            return NONE;
        }
    }

    // --- enumeration: walk the placement cells around a block range ---

    private interface CellVisitor {
        void visit(int cx, int cz, long hash);
    }

    /**
     * This visits every cell that could hold an origin within reach of the range. Placement
     * depends only on seed, cell and salt, so neighbouring chunks find the same shapes.
     */
    private void cells(int cell, int salt, int minX, int minZ, int maxX, int maxZ, int reach, CellVisitor v) {
        int cx0 = Math.floorDiv(minX - reach, cell), cx1 = Math.floorDiv(maxX + reach, cell);
        int cz0 = Math.floorDiv(minZ - reach, cell), cz1 = Math.floorDiv(maxZ + reach, cell);
        for (int cx = cx0; cx <= cx1; cx++) {
            for (int cz = cz0; cz <= cz1; cz++) {
                // Mixing the salt into both the seed and the hash keeps each shape type's
                // placements independent.
                v.visit(cx, cz, SwiftNoise.hash(c.seed ^ (salt * 0x2545F4914F6CDD1DL), cx, cz, salt));
            }
        }
    }

    /**
     * u(h, i) is the i-th unit value from h, and the same pair always gives the same value.
     */
    private static double u(long h, int i) {
        return SwiftNoise.unit(SwiftNoise.mix(h + i * 0x9E3779B97F4A7C15L));
    }

    private boolean nearSite(Shape shape, int pad) {
        for (SwiftSites.Site s : SwiftSites.sitesNear(c,
            shape.minX(), shape.minZ(), shape.maxX(), shape.maxZ(), pad)) {
            // Any non-null entry counts as a nearby site.
            if (s != null) {
                return true;
            }
        }
        return false;
    }

    private static boolean overlaps(Shape s, int minX, int minZ, int maxX, int maxZ) {
        return s.maxX() >= minX && s.minX() <= maxX && s.maxZ() >= minZ && s.minZ() <= maxZ;
    }

    /**
     * Every shape whose box overlaps the given block range, found by walking
     * each shape type's placement cells with a margin for its reach. Shapes
     * near a site are left out.
     */
    List<Shape> shapesIn(int minX, int minZ, int maxX, int maxZ) {
        List<Shape> out = new ArrayList<>();
        var smp = new SwiftClimate.Sample();

        // Spires
        cells(22, 1, minX, minZ, maxX, maxZ, SPIRE_REACH, (cx, cz, h) -> {
            // The origin stays 3 to 19 blocks into its 22-block cell.
            double x = cx * 22 + 3 + u(h, 1) * 16, z = cz * 22 + 3 + u(h, 2) * 16;
            c.sample(x, z, smp);
            double p = 0.8 * smp.wSpire + 0.05 * smp.wMeadow + 0.03 * smp.wGrove;
            if (u(h, 0) >= p) {
                return;
            }
            int ground = (int) Math.floor(c.height(x, z, smp));
            // Spires are placed only on ground at y 50 or above.
            if (ground < 50) {
                return; // not on low ground by the sea
            }
            double r0 = (2.5 + 2.0 * u(h, 3)) * (1.0 - smp.wSpire) + (3.0 + 3.5 * u(h, 3)) * smp.wSpire;
            int height = (int) Math.round((9 + 8 * u(h, 4)) * (1.0 - smp.wSpire)
                + (20 + 30 * u(h, 4)) * smp.wSpire);
            // The draws start at index 5 because u(h, 0) to u(h, 4) already decided placement,
            // radius and height. Sharing an index would tie the spire's shape to those values.
            Spire s = new Spire(new Draws(h, 5), x, z, ground, height, r0, smp.wSpire > 0.5);
            // Spires wider than SPIRE_REACH are dropped because cells() searches only SPIRE_REACH
            // blocks past the range. A larger spire could overlap a chunk whose search never
            // visits its cell, and it would come out cut off at that chunk's edge.
            if (s.reach <= SPIRE_REACH && overlaps(s, minX, minZ, maxX, maxZ) && !nearSite(s, 6)) {
                out.add(s);
            }
        });

        // Crags, in spire country only
        cells(20, 10, minX, minZ, maxX, maxZ, 18, (cx, cz, h) -> {
            double x = cx * 20 + 2 + u(h, 1) * 16, z = cz * 20 + 2 + u(h, 2) * 16;
            c.sample(x, z, smp);
            if (u(h, 0) >= 0.55 * smp.wSpire) {
                return;
            }
            int ground = (int) Math.floor(c.height(x, z, smp));
            if (ground < 50) {
                return;
            }
            // The draws start at 3, past the placement draws u(h, 0) to u(h, 2).
            Crag g = new Crag(new Draws(h, 3), x, z, ground);
            if (overlaps(g, minX, minZ, maxX, maxZ) && !nearSite(g, 6)) {
                out.add(g);
            }
        });

        // Arches: like spires but rare
        cells(80, 2, minX, minZ, maxX, maxZ, 24, (cx, cz, h) -> {
            double x = cx * 80 + 20 + u(h, 1) * 40, z = cz * 80 + 20 + u(h, 2) * 40;
            c.sample(x, z, smp);
            double p = 0.55 * smp.wSpire + 0.05 * smp.wMeadow + 0.04 * smp.wGrove;
            if (u(h, 0) >= p) {
                return;
            }
            int ground = (int) Math.floor(c.height(x, z, smp));
            if (ground < 50) {
                return;
            }
            Arch a = new Arch(x, z, u(h, 3) * Math.PI * 2, 9 + 7 * u(h, 4), 2.2 + 1.2 * u(h, 5), ground - 2);
            if (overlaps(a, minX, minZ, maxX, maxZ) && !nearSite(a, 6)) {
                out.add(a);
            }
        });

        // Ribcages in the carapace
        cells(56, 3, minX, minZ, maxX, maxZ, 24, (cx, cz, h) -> {
            double x = cx * 56 + 18 + u(h, 1) * 20, z = cz * 56 + 18 + u(h, 2) * 20;
            c.sample(x, z, smp);
            if (u(h, 0) >= 0.75 * smp.wCarapace) {
                return;
            }
            int ground = (int) Math.floor(c.height(x, z, smp));
            Ribcage r = new Ribcage(x, z, u(h, 3) * Math.PI * 2, 10 + 8 * u(h, 4),
                6 + 5 * u(h, 5), 1.0 + 0.6 * u(h, 6), 4 + u(h, 7), ground - 1, h);
            if (overlaps(r, minX, minZ, maxX, maxZ) && !nearSite(r, 6)) {
                out.add(r);
            }
        });

        // Shell domes
        cells(64, 4, minX, minZ, maxX, maxZ, 14, (cx, cz, h) -> {
            double x = cx * 64 + 14 + u(h, 1) * 36, z = cz * 64 + 14 + u(h, 2) * 36;
            c.sample(x, z, smp);
            if (u(h, 0) >= 0.45 * smp.wCarapace + 0.03 * smp.wMeadow) {
                return;
            }
            int ground = (int) Math.floor(c.height(x, z, smp));
            if (ground < 50) {
                return; // not on low ground by the sea
            }
            Shell s = new Shell(x, z, ground - 3 + (int) (2 * u(h, 3)),
                6 + 5 * u(h, 4), u(h, 5) * Math.PI * 2, u(h, 6) * 1000);
            if (overlaps(s, minX, minZ, maxX, maxZ) && !nearSite(s, 6)) {
                out.add(s);
            }
        });

        // Outcrops
        cells(40, 8, minX, minZ, maxX, maxZ, 14, (cx, cz, h) -> {
            double x = cx * 40 + 8 + u(h, 1) * 24, z = cz * 40 + 8 + u(h, 2) * 24;
            c.sample(x, z, smp);
            if (u(h, 0) >= 0.6 * smp.wCarapace) {
                return;
            }
            int ground = (int) Math.floor(c.height(x, z, smp));
            if (ground < 50 || ground < c.baseHeight(x, z, smp) - 1.0) {
                return; // only on ground not cut below its base height
            }
            Outcrop o = new Outcrop(x, z, ground, h);
            if (overlaps(o, minX, minZ, maxX, maxZ) && !nearSite(o, 6)) {
                out.add(o);
            }
        });

        return out;
    }

    // --- chunk generation ----------------------------------------------------

    /**
     * Per-chunk inputs computed once: heights, climate samples, cave
     * ceilings, the shapes reaching the chunk and the cave lattice.
     */
    final class Context {
        final int minX, minZ;
        /** Ground height over an 18x18 grid (-1..16) so slopes can use the
         *  neighbouring columns. */
        final double[] height = new double[18 * 18];
        final boolean[] dry = new boolean[16 * 16];
        /** The base height where a ravine may carve the column, else NaN. */
        final double[] ravineBase = new double[16 * 16];
        final int[][] isle = new int[16 * 16][];
        final SwiftClimate.Sample[] samples = new SwiftClimate.Sample[16 * 16];
        /** The top of each column's caves and the height their fade ends at. */
        final int[] caveTop = new int[16 * 16], caveRoof = new int[16 * 16];
        /** Sites whose flats may reach this chunk. */
        final List<SwiftSites.Site> sites;
        /** Shapes overlapping this chunk. */
        final Shape[] shapes;
        /** Cave density on a 5x5 lattice every 4 blocks, trilinearly
         *  interpolated per block. */
        final float[] cave;
        final int levels;
        /** Scratch list of the shapes covering the current column. */
        private final Shape[] column = new Shape[64];

        static final int CAVE_Y0 = -60, CAVE_NY = 26, CAVE_FLOOR = -59, CAVE_HEIGHT = 2;

        Context(final int minX, final int minZ) {
            this.minX = minX;
            this.minZ = minZ;
            // The pad of 12 and the one-column border match the 18x18 height grid, which reaches
            // one block past the chunk on every side.
            this.sites = SwiftSites.sitesNear(c, minX - 1, minZ - 1, minX + 16, minZ + 16, 12);

            for (int dz = -1; dz <= 16; dz++) {
                for (int dx = -1; dx <= 16; dx++) {
                    var smp = new SwiftClimate.Sample();
                    int x = minX + dx, z = minZ + dz;
                    c.sample(x, z, smp);
                    double base = c.baseHeight(x, z, smp);
                    double cut = c.cut(x, z, smp, base);
                    double h = cut;
                    for (SwiftSites.Site s : sites) {
                        double w = s.flatWeight(x + 0.5, z + 0.5);
                        if (w > 0) {
                            // The + 0.5 makes floor() land on the site's y at full weight.
                            h += ((s.y() + 0.5) - h) * w; // blend toward the site's level
                        }
                    }
                    height[(dx + 1) + (dz + 1) * 18] = h;
                    if (dx < 0 || dx >= 16 || dz < 0 || dz >= 16) {
                        continue;
                    }
                    samples[dx + dz * 16] = smp;
                    // dry where both the cut and the final height sit below the base
                    dry[dx + dz * 16] = cut < base - 1 && h < base - 1;
                    ceiling(dx + dz * 16, h, smp);
                    // ravines only where no site has flattened the column
                    ravineBase[dx + dz * 16] = smp.ravU < SwiftClimate.RAVINE_REACH && h == cut ? base : Double.NaN;
                    int[] span = new int[2];
                    if (c.island(x, z, smp, span)) {
                        isle[dx + dz * 16] = span;
                    }
                }
            }

            // the local shapes, once per chunk
            var list = shapesIn(minX, minZ, minX + 15, minZ + 15);
            this.shapes = list.toArray(new Shape[0]);

            int top = CAVE_TOP;
            for (int y : caveTop) {
                top = Math.max(top, y);
            }
            // There is one lattice row every 4 blocks from CAVE_Y0, with at least CAVE_NY rows
            // (reaching y 40). Otherwise the count is two more than needed to hold the highest
            // cave top, so that top stays below the last row. Example: top 100 gives floorDiv(160,
            // 4) + 2 = 42 rows, the last at y 104.
            this.levels = Math.max(CAVE_NY, Math.floorDiv(top - CAVE_Y0, 4) + 2);
            this.cave = new float[5 * 5 * levels];
            for (int gy = 0; gy < levels; gy++) {
                int y = CAVE_Y0 + gy * 4;
                for (int gz = 0; gz < 5; gz++) {
                    for (int gx = 0; gx < 5; gx++) {
                        cave[gx + gz * 5 + gy * 25] =
                            (float) caveDensity(minX + gx * 4, y, minZ + gz * 4);
                    }
                }
            }
        }

        double heightAt(int lx, int lz) {
            return height[(lx + 1) + (lz + 1) * 18];
        }

        private void ceiling(int i, double hExact, SwiftClimate.Sample smp) {
            int ground = (int) Math.floor(hExact);
            boolean dry = this.dry[i];
            // Wet columns keep caves at least ten blocks under the ground, so the sea floor stays
            // sealed. Dry columns let caves come within one block of the ground. With ground at
            // 20, a wet column gets top 10 and a dry one gets 19.
            int top = dry ? Math.min(CAVE_TOP, ground - 1) : Math.min(CAVE_TOP, ground - 10);
            int roof = dry ? top + CAVE_ROOF : top;

            double open = SwiftClimate.ramp(0.3, 0.7, smp.wSpire);
            for (SwiftSites.Site s : sites) {
                open *= 1 - s.flatWeight(minX + (i & 15) + 0.5, minZ + (i >> 4) + 0.5);
            }

            // in spire country caves may reach up to the ground; site flats
            // keep them sealed
            caveTop[i] = (int) Math.round(lerp(open, top, Math.max(top, ground)));
            caveRoof[i] = (int) Math.round(lerp(open, roof, Math.max(roof, ground + CAVE_ROOF)));
        }

        /**
         * Which blocks from {@code CAVE_FLOOR} up to {@code top} are cave
         * space: the field is sampled per block, single-block gaps between
         * open blocks are bridged, and open runs shorter than two blocks are
         * closed again.
         */
        boolean[] caves(int lx, int lz, int top, int roof) {
            // When top is below CAVE_FLOOR the array is empty. Callers index it only for y from
            // CAVE_FLOOR up to the top.
            int n = Math.max(0, top - CAVE_FLOOR + 1);
            boolean[] open = new boolean[n];
            for (int k = 0; k < n; k++) {
                open[k] = caveField(lx, CAVE_FLOOR + k, lz, roof) > 0;
            }
            for (int k = 0; k < n; k++) {
                // This bridges a single closed block lying between two open ones. Updating in
                // place gives the same result as working on a copy, because bridging k - 1 already
                // required open[k] to be open.
                open[k] = open[k] || (k > 0 && k < n - 1 && open[k - 1] && open[k + 1]);
            }
            // The loop runs to k == n so the run touching the top is also checked. start jumps
            // past each closed block, and an empty run (k == start) fills nothing. Example:
            // 1,0,0,1,1 keeps only the last two blocks open.
            for (int start = 0, k = 0; k <= n; k++) {
                if (k < n && open[k]) {
                    continue;
                }
                if (k - start < CAVE_HEIGHT) {
                    Arrays.fill(open, start, k, false);
                }
                start = k + 1;
            }
            return open;
        }

        private double caveField(int lx, int y, int lz, int roof) {
            double fy = (y - CAVE_Y0) / 4.0;
            // The upper bound is levels - 1 because the interpolation also reads row gy + 1.
            if (fy < 0 || fy >= levels - 1) {
                return -1; // outside the lattice
            }
            int gy = (int) fy;
            double ty = fy - gy;
            // lx >> 2 is 0..3, so gx + 1 reaches column 4 of the 5-wide lattice. That column lies
            // at minX + 16, where the neighbouring chunk's lattice starts, so the field is
            // continuous across chunk edges.
            int gx = lx >> 2, gz = lz >> 2;
            double tx = (lx & 3) / 4.0, tz = (lz & 3) / 4.0;
            float[] d = this.cave;
            int i000 = gx + gz * 5 + gy * 25;
            double c00 = lerp(tx, d[i000], d[i000 + 1]);
            double c10 = lerp(tx, d[i000 + 5], d[i000 + 6]);
            double c01 = lerp(tx, d[i000 + 25], d[i000 + 26]);
            double c11 = lerp(tx, d[i000 + 30], d[i000 + 31]);
            // This is trilinear: first along x, then z, then between the two Y rows.
            double field = lerp(ty, lerp(tz, c00, c10), lerp(tz, c01, c11));
            // This subtracts up to 0.8, ramped over the CAVE_ROOF blocks from roof - CAVE_ROOF to
            // roof. For a wet column roof equals the cave top, so caves thin out just below it.
            // For a dry column roof is CAVE_ROOF above the top, so the ramp lies at or above the
            // cave range.
            return field - 0.8 * SwiftClimate.ramp(roof - CAVE_ROOF, roof, y);
        }

        /**
         * Fills {@code out} (indexed by y - MIN_Y) with the column's blocks
         * from its top down to MIN_Y, and returns the top. Entries above the
         * top are left untouched.
         */
        int sampleColumn(int lx, int lz, BlockState[] out) {
            var p = palette();
            int x = minX + lx, z = minZ + lz;
            double hExact = heightAt(lx, lz);
            int ground = (int) Math.floor(hExact);
            var smp = samples[lx + lz * 16];
            var biome = smp.biome();
            // Central differences halved give the rise per block, and the steeper axis counts.
            // Neighbours 40 and 36 give 2.0, above the 1.8 at which spire slopes turn to stone.
            double slope = Math.max(Math.abs(heightAt(lx + 1, lz) - heightAt(lx - 1, lz)),
                Math.abs(heightAt(lx, lz + 1) - heightAt(lx, lz - 1))) * 0.5;
            double patch = c.patch(x, z);

            int n = 0;
            int[] isle = this.isle[lx + lz * 16];
            // The top is at least ICHOR_LEVEL so the sea above low ground is written.
            int top = Math.max(ground, ICHOR_LEVEL);
            if (isle != null) {
                top = Math.max(top, isle[1]);
            }
            for (var sh : shapes) {
                if (x >= sh.minX() && x <= sh.maxX() && z >= sh.minZ() && z <= sh.maxZ()
                    && n < column.length) {
                    column[n++] = sh;
                    // The walk starts at the highest shape box so tall shapes are not clipped; it
                    // is capped at MAX_Y below.
                    top = Math.max(top, sh.maxY());
                }
            }
            top = Math.min(top, MAX_Y);

            boolean dry = this.dry[lx + lz * 16];
            double ravBase = ravineBase[lx + lz * 16];
            int caveTop = this.caveTop[lx + lz * 16];
            boolean[] caves = caves(lx, lz, caveTop, caveRoof[lx + lz * 16]);
            // Carapace beaches are thinner: sand down to depth 1 and sandstone to depth 3, instead
            // of 3 and 6.
            boolean tideGround = smp.wCarapace > 0.5;
            int depth = -1;
            boolean fluidAbove = false;
            BlockState runTop = p.air;
            // cobble band offset shared by each 8x8 block cell
            long bandPhase = SwiftNoise.hash(c.seed, x >> 3, z >> 3, 99);

            for (int y = top; y >= MIN_Y; y--) {
                int kind = NONE;
                for (int i = 0; i < n; i++) {
                    var sh = column[i];
                    if (y < sh.minY() || y > sh.maxY()) {
                        continue;
                    }
                    int k = sh.test(x, y, z);
                    // Kinds are compared by number, so where shapes overlap the highest constant
                    // wins: CARVE beats every solid, then BONE, SHELL, TIDE, SHAFT, ROCK and
                    // ISLAND. Renumbering the constants changes which shape shows through.
                    if (k > kind) {
                        kind = k;
                    }
                }
                if (kind == NONE && isle != null && y >= isle[0] && y <= isle[1]) {
                    kind = ISLAND;
                }

                // A block is solid when a solid shape claims it, or when no shape claims it and it
                // lies at or under the ground. CARVE therefore opens space even below ground.
                boolean solid = kind != NONE && kind != CARVE
                    || kind == NONE && y <= ground;

                // Ravines cut only plain ground (kind NONE), so any shape standing in a ravine
                // keeps its blocks.
                if (solid && kind == NONE && !Double.isNaN(ravBase)
                    && SwiftClimate.ravineCarves(smp, y, ravBase)) {
                    out[y - MIN_Y] = p.air;
                    continue;
                }
                boolean cave = false;
                // Caves open only blocks that would otherwise be solid, and only between
                // CAVE_FLOOR and the column's cave top.
                if (solid && y <= caveTop && y >= CAVE_FLOOR && caves[y - CAVE_FLOOR]) {
                    solid = false;
                    cave = true;
                }

                int idx = y - MIN_Y;
                if (!solid) {
                    BlockState ia;
                    if (kind == CARVE || cave) {
                        // carved and cave space floods only below the deep level
                        ia = y <= DEEP_ICHOR ? p.ichor : p.air;
                    } else if (y <= ICHOR_LEVEL && y > ground && !dry) {
                        ia = p.ichor;
                    } else {
                        ia = p.air;
                    }
                    out[idx] = ia;
                    // Resetting depth makes the next solid block below a run top again. Overhangs,
                    // shape tops and cave floors therefore each get their own surface.
                    depth = -1;
                    fluidAbove = ia == p.ichor;
                    continue;
                }

                depth++;
                // Bedrock fills y CAVE_Y0 and below. It is always placed at MIN_Y; elsewhere it
                // appears with chance (CAVE_FLOOR - y) / 5, which is 0.2 at -60 and 0.8 at -63.
                // Caves start at CAVE_FLOOR, so these layers are never carved.
                if (y <= CAVE_Y0
                    && (y == MIN_Y || SwiftNoise.unit(SwiftNoise.hash(c.seed, x, y, z)) < (CAVE_FLOOR - y) / 5.0)) {
                    out[idx] = p.bedrock; // dithered bedrock floor
                    continue;
                }
                BlockState st;
                switch (kind) {
                    case ISLAND, ROCK -> {
                        if (depth == 0) {
                            // A run top gets grass or moss only above y 49 with no ichor directly
                            // over it; otherwise it is stone. A stone runTop also suppresses the
                            // soil layer beneath it.
                            runTop = !fluidAbove && y > 49 ? (patch > 0.3 ? p.moss : p.grass) : p.stone;
                            st = runTop;
                        } else if (depth == 1 && runTop != p.stone) {
                            st = p.soil; // dirt on peaks and islands
                        } else if (kind == ROCK && Math.floorMod(y + (int) (bandPhase & 7), 7) == 0) {
                            st = p.cobbled; // cobbled bands every 7 blocks
                        } else {
                            st = stone(x, y, z, smp);
                        }
                    }
                    case SHAFT -> {
                        if (depth == 0) {
                            runTop = p.stone;
                        }
                        st = Math.floorMod(y + (int) (bandPhase & 7), 7) == 0 ? p.cobbled : stone(x, y, z, smp);
                    }
                    case TIDE -> st = p.tidestone;
                    case SHELL -> st = p.shell;
                    case BONE -> st = p.bone;
                    default -> {
                        if (depth == 0) {
                            runTop = fluidAbove ? p.sand : surfaceTop(biome, smp, patch, slope, y, x, z);
                            st = runTop;
                        } else if (depth <= (tideGround ? 1 : 3) && (runTop == p.sand)) {
                            st = p.sand;
                        } else if (depth <= (tideGround ? 3 : 6) && (runTop == p.sand)) {
                            st = p.sandstone; // sandstone under the beach sand
                        } else if (depth <= 3
                            && (runTop == p.grass || runTop == p.greenGrass
                            || runTop == p.paleGrass || runTop == p.moss)) {
                            st = p.soil;
                        } else {
                            st = stone(x, y, z, smp);
                        }
                    }
                }
                out[idx] = st;
            }
            return top;
        }
    }

    private static double lerp(double t, double a, double b) {
        return a + t * (b - a);
    }

    /**
     * The cave field: cheese caverns, larger chambers and tube tunnels, each
     * thinned toward the top and the bottom of the cave range. Positive =
     * open.
     */
    double caveDensity(int x, int y, int z) {
        double thr = 0.28 + 0.30 * SwiftClimate.ramp(14, 36, y)
            + 0.2 * SwiftClimate.ramp(-46, -60, y);
        double cheese = c.cheese.fbm3(x / 60.0, y / 32.0, z / 60.0, 2) - thr;
        double chamber = c.chamber.fbm3(x / 84.0, y / 40.0, z / 84.0, 2)
            - 0.2 - 0.35 * SwiftClimate.ramp(8, 30, y) - 0.3 * SwiftClimate.ramp(-40, -58, y);
        // tunnels run where two independent noises are both near zero
        double a = c.tubeA.noise3(x / 72.0, y / 48.0, z / 72.0);
        double b = c.tubeB.noise3(x / 72.0, y / 48.0, z / 72.0);
        double tube = (0.075 - Math.sqrt(a * a + b * b)) * 3.0; // >0 inside the tube
        return Math.max(cheese, Math.max(chamber, tube));
    }

    // --- the paint -----------------------------------------------------------

    BlockState stone(int x, int y, int z, SwiftClimate.Sample smp) {
        var p = palette();
        // Dithered deepslate uses chance (8 - y) / 8: 0.5 at y 4 and 0.125 at y 7. Hashing with
        // seed + 1 keeps this dither apart from the bedrock one.
        if (y < 0 || y < 8 && SwiftNoise.unit(SwiftNoise.hash(c.seed + 1, x, y, z)) < (8 - y) / 8.0) {
            return p.deepslate; // deepslate below 0, dithered up to 8
        }
        return c.tidestone(x, y, z, smp) ? p.tidestone : p.stone;
    }

    /** The top material of a column. */
    BlockState surfaceTop(SwiftBiome biome, SwiftClimate.Sample smp, double patch, double slope, int y, int x, int z) {
        var p = palette();
        if (y <= 49 && (biome == SwiftBiome.ICHOR_SHALLOWS || smp.wBasin > 0.2)) {
            return p.sand; // shores and basins are sand
        }
        return switch (biome) {
            case WILD_MEADOWS -> patch > 0.5 ? p.moss : p.greenGrass;
            case SWIFTSTONE_SPIRES -> slope > 1.8 ? p.stone : (patch > 0.3 ? p.moss : p.grass);
            case ICHOR_SHALLOWS -> p.sand;
            case CARAPACE -> patch > 0.45 ? p.shell : (patch < -0.5 ? p.grass : p.sand);
            case WHITE_WILLOW_GROVE -> patch > 0.12 ? p.moss : p.grass;
            default -> patch > 0.42 ? p.moss : (c.palePatch(x, z) ? p.paleGrass : p.grass);
        };
    }

    /** The context for a chunk origin, reusing the last four this terrain
     *  built on this thread. */
    Context context(int minX, int minZ) {
        // The cache is per terrain and per thread, so the Context scratch array used by
        // sampleColumn is never shared between threads. A hit is matched on the chunk origin only.
        Context[] recent = this.recent.get();
        for (Context ctx : recent) {
            if (ctx != null && ctx.minX == minX && ctx.minZ == minZ) {
                return ctx;
            }
        }
        var ctx = new Context(minX, minZ);
        // newest first; the oldest drops out
        System.arraycopy(recent, 0, recent, 1, recent.length - 1);
        recent[0] = ctx;
        return ctx;
    }

    public void fill(ChunkAccess chunk) {
        ChunkPos pos = chunk.getPos();
        // fill builds its own Context and leaves the per-thread cache untouched.
        var ctx = new Context(pos.getMinBlockX(), pos.getMinBlockZ());
        var col = new BlockState[HEIGHT];
        // The walk is clamped to both the chunk's and the terrain's vertical range.
        int bottom = Math.max(chunk.getMinY(), MIN_Y);
        int limit = Math.min(chunk.getMinY() + chunk.getHeight() - 1, MAX_Y);

        var oceanFloor = chunk.getOrCreateHeightmapUnprimed(Heightmap.Types.OCEAN_FLOOR_WG);
        var worldSurface = chunk.getOrCreateHeightmapUnprimed(Heightmap.Types.WORLD_SURFACE_WG);

        // hold every section for the whole fill instead of per block
        LevelChunkSection[] sections = chunk.getSections();
        for (var section : sections) {
            section.acquire();
        }
        try {
            for (int lz = 0; lz < 16; lz++) {
            for (int lx = 0; lx < 16; lx++) {
                int top = Math.min(ctx.sampleColumn(lx, lz, col), limit);
                // one Y walk up the column: states and heightmaps; air is skipped
                for (int y = bottom; y <= top; y++) {
                    var state = col[y - MIN_Y];
                    if (state == null || state.isAir()) {
                        continue;
                    }
                    // The final false skips per-call locking and relies on the sections acquired
                    // above. Heightmaps are updated as the walk moves upward.
                    chunk.getSection(chunk.getSectionIndex(y)).setBlockState(
                        lx, SectionPos.sectionRelative(y), lz, state, false);
                    oceanFloor.update(lx, y, lz, state);
                    worldSurface.update(lx, y, lz, state);
                }
            }
            }
        } finally {
            for (var section : sections) {
                section.release();
            }
        }
    }

    // --- column queries ------------------------------------------------------

    /** The full column at x,z, with air above the sampled top. */
    private BlockState[] columnStates(int x, int z) {
        // & ~15 rounds toward negative infinity, so x -1 maps to origin -16 and local 15.
        var ctx = context(x & ~15, z & ~15);
        var col = new BlockState[HEIGHT];
        int top = ctx.sampleColumn(x & 15, z & 15, col);
        var p = palette();
        // sampleColumn leaves entries above its top untouched, so they are set to air here.
        for (int y = top + 1; y <= MAX_Y; y++) {
            col[y - MIN_Y] = p.air;
        }
        return col;
    }

    /** One above the highest block matching the heightmap type, scanning
     *  down from the top. */
    public int baseHeight(int x, int z, Heightmap.Types type, LevelHeightAccessor level) {
        var col = columnStates(x, z);
        int maxY = Math.min(level.getMaxY(), MAX_Y);
        for (int y = maxY; y >= Math.max(level.getMinY(), MIN_Y); y--) {
            // The first match from the top gives y + 1. With no match the level's minimum Y is
            // returned.
            if (type.isOpaque().test(col[y - MIN_Y])) {
                return y + 1;
            }
        }
        return level.getMinY();
    }

    /** The block column over the level's height, air outside the generated
     *  range. */
    public NoiseColumn column(int x, int z, LevelHeightAccessor level) {
        var col = columnStates(x, z);
        var states = new BlockState[level.getHeight()];
        var p = palette();
        for (int i = 0; i < states.length; i++) {
            int y = level.getMinY() + i;
            states[i] = y < MIN_Y || y > MAX_Y ? p.air : col[y - MIN_Y];
        }
        return new NoiseColumn(level.getMinY(), states);
    }

    /** The ground height at x,z, before shapes and caves. */
    public int groundY(int x, int z) {
        var ctx = context(x & ~15, z & ~15);
        return (int) Math.floor(ctx.heightAt(x & 15, z & 15));
    }
}
