package com.elvolin.swift.world.gen;

import java.util.LinkedHashMap;
import java.util.Map;

// One seeded climate field, sampled by both the terrain height and the biome
// source. Everything it returns is a function of (seed, x, y, z), so the two
// consumers agree. Each noise below is seeded with its own id.

public final class SwiftClimate {
    public static final int ICHOR_LEVEL = 48;
    /** At or below this y every position is the echo den. */
    public static final int ECHO_DEN_TOP = 24;

    // Small LRU cache of climates per seed.
    private static final Map<Long, SwiftClimate> CACHE = new LinkedHashMap<>(4, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<Long, SwiftClimate> eldest) {
            // At most four climates are kept. The map is in access order, so the least recently
            // used seed is evicted on the fifth insert.
            return size() > 4;
        }
    };

    /** The climate of the world being generated. */
    private static volatile SwiftClimate active;

    public final long seed;
    final SwiftNoise basin;   // low basin selector
    final SwiftNoise spire;   // spire country selector
    final SwiftNoise temp;    // temperature axis
    final SwiftNoise humid;   // humidity axis
    final SwiftNoise hills;   // broad swells
    final SwiftNoise detail;  // micro relief
    final SwiftNoise ridge;   // ridges and long swell
    final SwiftNoise patch;   // surface patch blend
    final SwiftNoise wobble;
    final SwiftNoise cheese;
    final SwiftNoise tubeA, tubeB;
    final SwiftNoise chamber;
    final SwiftNoise pale;    // pale patch field
    final SwiftNoise mesa;    // spire plateaus
    final SwiftNoise ravine;  // ravine structure
    final SwiftNoise tide;    // tidestone scatter
    final SwiftNoise islandMask; // macro distribution of islands
    final SwiftNoise island;     // per-island landform
    final SwiftNoise islandShape; // per-island height shape

    public static final double RAVINE_REACH = 1.25; // envelope edge, in half-widths

    private SwiftClimate(long seed) {
        this.seed = seed;
        // Each id must stay distinct and unchanged, because changing one reseeds that field and
        // alters terrain for every existing seed.
        basin = new SwiftNoise(SwiftNoise.hash(seed, 1, 0, 0));
        spire = new SwiftNoise(SwiftNoise.hash(seed, 2, 0, 0));
        temp = new SwiftNoise(SwiftNoise.hash(seed, 3, 0, 0));
        humid = new SwiftNoise(SwiftNoise.hash(seed, 4, 0, 0));
        hills = new SwiftNoise(SwiftNoise.hash(seed, 5, 0, 0));
        detail = new SwiftNoise(SwiftNoise.hash(seed, 6, 0, 0));
        ridge = new SwiftNoise(SwiftNoise.hash(seed, 7, 0, 0));
        patch = new SwiftNoise(SwiftNoise.hash(seed, 8, 0, 0));
        wobble = new SwiftNoise(SwiftNoise.hash(seed, 9, 0, 0));
        cheese = new SwiftNoise(SwiftNoise.hash(seed, 10, 0, 0));
        tubeA = new SwiftNoise(SwiftNoise.hash(seed, 11, 0, 0));
        tubeB = new SwiftNoise(SwiftNoise.hash(seed, 12, 0, 0));
        chamber = new SwiftNoise(SwiftNoise.hash(seed, 13, 0, 0));
        pale = new SwiftNoise(SwiftNoise.hash(seed, 15, 0, 0));
        mesa = new SwiftNoise(SwiftNoise.hash(seed, 16, 0, 0));
        ravine = new SwiftNoise(SwiftNoise.hash(seed, 17, 0, 0));
        tide = new SwiftNoise(SwiftNoise.hash(seed, 18, 0, 0));
        islandMask = new SwiftNoise(SwiftNoise.hash(seed, 19, 0, 0));
        island = new SwiftNoise(SwiftNoise.hash(seed, 20, 0, 0));
        islandShape = new SwiftNoise(SwiftNoise.hash(seed, 21, 0, 0));
        butte = new SwiftNoise(SwiftNoise.hash(seed, 22, 0, 0));
    }

    /** Butte terraces in spire country. */
    final SwiftNoise butte;

    /** The cached climate for a seed, created on first use. */
    public static SwiftClimate forSeed(long seed) {
        // This is synchronized because an access-order LinkedHashMap is modified even by lookups,
        // and generation calls this from several threads.
        synchronized (CACHE) {
            return CACHE.computeIfAbsent(seed, SwiftClimate::new);
        }
    }

    public static void activate(long seed) {
        // The write is volatile so generation threads see the new climate. Only one climate is
        // active per process, and the last activate wins.
        active = forSeed(seed);
    }

    /** The active climate; falls back to seed 0 if none was activated. */
    public static SwiftClimate active() {
        SwiftClimate c = active;
        return c != null ? c : forSeed(0L);
    }

    /**
     * Smoothstep between two edges. The edges may be reversed: ramp(-0.30, -0.40, b) is 0 for b >=
     * -0.30 and 1 for b <= -0.40. Midway, t = 0.5 gives 0.5.
     */
    static double ramp(double edge0, double edge1, double x) {
        double t = (x - edge0) / (edge1 - edge0);
        t = t < 0 ? 0 : (t > 1 ? 1 : t);
        return t * t * (3 - 2 * t);
    }

    /**
     * Reusable sample of the surface climate: per-biome blend weights, which sum to 1,
     * plus the ravine state of the column.
     */
    public static final class Sample {
        public double basinValue;
        public double spireValue;
        public double wBasin;
        public double wSpire;
        public double wCarapace;
        public double wGrove;
        public double wWild;
        public double wMeadow;

        /** Ravine state (filled by SwiftClimate.ravine): U = distance/width, below RAVINE_REACH = in envelope. */
        public double ravU = RAVINE_REACH;
        /**
         * ravFloor and ravPhase are written only inside an envelope. When ravU equals RAVINE_REACH
         * they may hold an earlier column's values.
         */
        public double ravFloor;
        public double ravPhase;

        /** The dominant surface biome (the one with the largest weight). */
        public SwiftBiome biome() {
            // Comparisons are strict, so ties go to the biome checked earlier, and meadows wins a
            // full tie.
            SwiftBiome best = SwiftBiome.MEADOWS;
            double w = wMeadow;
            if (wWild > w) {
                best = SwiftBiome.WILD_MEADOWS;
                w = wWild;
            }
            if (wGrove > w) {
                best = SwiftBiome.WHITE_WILLOW_GROVE;
                w = wGrove;
            }
            if (wCarapace > w) {
                best = SwiftBiome.CARAPACE;
                w = wCarapace;
            }
            if (wSpire > w) {
                best = SwiftBiome.SWIFTSTONE_SPIRES;
                w = wSpire;
            }
            if (wBasin > w) {
                best = SwiftBiome.ICHOR_SHALLOWS;
            }
            return best;
        }
    }

    /**
     * Fill a Sample for one column. The basin claims its share first, then spires, carapace,
     * grove and wild meadows each take a share of what is left; meadows get the rest.
     */
    public Sample sample(double x, double z, Sample out) {
        double b = basin.fbm2(x / 460.0, z / 460.0, 3);
        double s = spire.fbm2(x / 330.0, z / 330.0, 3);
        double t = temp.fbm2(x / 560.0, z / 560.0, 3);
        double h = humid.fbm2(x / 400.0, z / 400.0, 3);
        out.basinValue = b;
        out.spireValue = s;
        // Each share multiplies what is left, so the weights sum to 1. For example, wBasin 0.2 and
        // sSpire 0.5 give wSpire 0.4 and rest2 0.4.
        out.wBasin = ramp(-0.30, -0.40, b);
        double rest = 1 - out.wBasin;
        double sSpire = ramp(0.20, 0.30, s);
        out.wSpire = sSpire * rest;
        double rest2 = rest * (1 - sSpire);
        // Carapace needs both cold (temp below -0.12) and dry (humidity below 0.12).
        double sCar = ramp(-0.12, -0.22, t) * ramp(0.12, 0.02, h);
        out.wCarapace = sCar * rest2;
        double rest3 = rest2 * (1 - sCar);
        double sGrove = ramp(0.08, 0.18, h);
        out.wGrove = sGrove * rest3;
        double rest4 = rest3 * (1 - sGrove);
        double sWild = ramp(0.14, 0.24, t);
        out.wWild = sWild * rest4;
        out.wMeadow = rest4 * (1 - sWild);
        return out;
    }

    /** The dominant surface biome of a column. */
    public SwiftBiome surfaceBiome(int x, int z) {
        return sample(x, z, new Sample()).biome();
    }

    /** The biome at a block position: the echo den at depth, otherwise the surface biome. */
    public SwiftBiome biome(int x, int y, int z) {
        // At y 24 and below the echo den is returned whatever the column's climate.
        if (y <= ECHO_DEN_TOP)
            return SwiftBiome.ECHO_DEN;
        return surfaceBiome(x, z);
    }

    double baseHeight(double x, double z, Sample s) {
        double hMeadow = 68 + 4.5 * hills.fbm2(x / 120.0, z / 120.0, 3)
                + 2 * detail.fbm2(x / 40.0, z / 40.0, 2)
                + 16 * Math.max(0, ridge.fbm2(x / 210.0, z / 210.0, 2) - 0.18);
        double hGrove = 76 + 13 * hills.fbm2(x / 120.0 + 31, z / 120.0, 3)
                + 6 * ridge.fbm2(x / 48.0 + 9, z / 48.0, 2)
                + 2.5 * detail.fbm2(x / 32.0, z / 32.0, 2);
        double hSpire = 74 + 1.5 * detail.fbm2(x / 30.0, z / 30.0, 2);
        double hCar = 66 + 3 * hills.fbm2(x / 90.0 - 55, z / 90.0, 3)
                + 1.5 * detail.fbm2(x / 28.0, z / 28.0, 2);
        double hWild = 70 + 5.5 * hills.fbm2(x / 85.0 - 140, z / 85.0, 3)
                + 2 * detail.fbm2(x / 34.0, z / 34.0, 2);
        double hBasin = 41 + 3 * hills.fbm2(x / 60.0, z / 60.0 + 12, 2);
        // Long, broad swell everywhere except the basin.
        double swell = 7 * ridge.fbm2(x / 640.0 - 300, z / 640.0, 2) * (1 - s.wBasin);
        double h = s.wMeadow * hMeadow + s.wWild * hWild + s.wGrove * hGrove + s.wSpire * hSpire
                + s.wCarapace * hCar + s.wBasin * hBasin + swell;
        // Spire country: plateaus and buttes stacked on top, quantized to 3-block terraces.
        if (s.wSpire > 0.01) {
            double plateau = ramp(0.02, 0.30, mesa.fbm2(x / 72.0, z / 72.0, 2));
            double butte = ramp(0.28, 0.34, this.butte.fbm2(x / 110.0, z / 110.0, 2));
            // Terraces snap down to multiples of 3. With wSpire 0.6, plateau 1 and butte 0, the
            // value is 12.6 / 3 = 4.2, floored to 4, giving 12.
            h += Math.floor(s.wSpire * (plateau * 21.0 + butte * 15.0) / 3.0) * 3.0;
        }
        return h;
    }

    /** Solid top for a column after the ravine cut; fills the ravine state of {@code s}. */
    public double height(double x, double z, Sample s) {
        return cut(x, z, s, baseHeight(x, z, s));
    }

    public double height(double x, double z) {
        return height(x, z, sample(x, z, new Sample()));
    }

    // ---- Ravines -------------------------------------------------------------

    /** Whether the column lies in a ravine envelope; fills the ravine state of {@code s}. */
    boolean ravine(double x, double z, Sample s) {
        // Reset first so a reused Sample never keeps the previous column's envelope.
        s.ravU = RAVINE_REACH;
        // Ravines exist only where the carapace weight is at least 0.55.
        if (s.wCarapace < 0.55)
            return false;
        double width = (0.10 + 0.05 * ravine.noise2(x / 60.0 + 300, z / 60.0))
                * ramp(0.55, 0.75, s.wCarapace);
        double v = Math.abs(ravine.fbm2(x / 220.0, z / 220.0, 2));
        if (width <= 0 || v >= width * RAVINE_REACH)
            return false;
        // ravU is 0 on the centerline. For example, v 0.06 with width 0.12 gives 0.5.
        s.ravU = v / width;
        s.ravFloor = 22.0 + 4.0 * ravine.noise2(x / 45.0, z / 45.0 + 70);
        s.ravPhase = ravine.noise2(x / 90.0, z / 90.0 + 40);
        return true;
    }

    /**
     * The ravine's width envelope at height {@code y}: a bulge between floor and top,
     * roughened by 1D wall noise shifted by {@code phase}.
     */
    public static double ravineProfile(double y, double floor, double top, double phase) {
        // The divisor is at least 1, so a top at or below the floor cannot divide by zero.
        double t = Math.max(0, Math.min(1, (y - floor) / Math.max(1, top - floor)));
        // The bulge is 0.75 at the floor, peaks at 1.0 near t 0.43, and returns to 0.75 at the
        // top.
        double bulge = 0.75 + 0.25 * Math.sin(Math.PI * Math.min(1.0, t * 1.15));
        // Wall noise widens or narrows the profile by up to 14%.
        return bulge * (1 + 0.14 * wallNoise(y / 6.0 + phase * 1.5));
    }

    /** 1D value noise in [-1, 1]. */
    static double wallNoise(double x) {
        double fl = Math.floor(x);
        int i = (int) fl;
        double f = x - fl;
        f = f * f * (3 - 2 * f);
        double a = wallLattice(i), b = wallLattice(i + 1);
        return a + (b - a) * f;
    }

    private static double wallLattice(int k) {
        // int multiplication wraps by design. h >>> 8 keeps 24 bits, so dividing by 2^23 and
        // subtracting 1 gives [-1, 1).
        int h = k * 0x27D4EB2D;
        h = (h ^ (h >>> 15)) * 0x85EBCA6B;
        h = (h ^ (h >>> 13)) * 0xC2B2AE35;
        h ^= (h >>> 16);
        return ((h >>> 8) / (double) (1 << 23)) - 1.0;
    }

    /**
     * Whether the ravine carves block {@code y}. Single-block carved or solid runs are removed:
     * a block counts as carved only together with a carved neighbour, and an uncarved block
     * between two carved ones is carved too.
     */
    public static boolean ravineCarves(Sample s, int y, double base) {
        boolean here = ravineCarvesRaw(s, y, base);
        boolean below = ravineCarvesRaw(s, y - 1, base);
        boolean above = ravineCarvesRaw(s, y + 1, base);
        // A lone carved block between solid ones stays solid. A lone solid block between carved
        // ones is carved.
        return here ? (below || above) : (below && above);
    }

    private static boolean ravineCarvesRaw(Sample s, int y, double base) {
        // Carving happens only above the floor and at or below the surface.
        return s.ravU < RAVINE_REACH && y > s.ravFloor && y <= base
                && s.ravU < ravineProfile(y, s.ravFloor, base, s.ravPhase);
    }

    /** The top after the ravine cut: the first uncarved block below the carved run from the surface. */
    double cut(double x, double z, Sample s, double base) {
        if (!ravine(x, z, s))
            return base;
        int top = (int) Math.floor(base);
        // If the top block is not carved, the ravine does not reach the surface and the height is
        // unchanged.
        if (!ravineCarves(s, top, base))
            return base;
        for (int y = top - 1; y > s.ravFloor; y--)
            if (!ravineCarves(s, y, base))
                return y + 0.5;
        // Carved all the way down, so the column's top is the ravine floor.
        return s.ravFloor;
    }

    /** The floor a column's ravine cuts to, or -1 unless the cut is deep (over 12 blocks) and at most y 30. */
    public int ravineFloor(double x, double z, Sample s) {
        double base = baseHeight(x, z, s);
        double cut = cut(x, z, s, base);
        // With base 80, a cut to 25 returns 25, while a cut to 35 returns -1 because it is above
        // 30.
        return cut < base - 12 && cut <= 30.0 ? (int) Math.floor(cut) : -1;
    }

    /** Patch texture field inside a biome; not a biome selector. */
    public double patch(int x, int z) {
        return patch.fbm2(x / 18.0, z / 18.0, 2);
    }

    /**
     * Floating island placement for a column. On success writes the island's bottom y to
     * {@code out[0]} and its top y to {@code out[1]} and returns true.
     */
    public boolean island(double x, double z, Sample s, int[] out) {
        // Macro mask, suppressed in carapace country.
        double mask = 1.45 * islandMask.fbm2(x / 700.0, z / 700.0, 2) - 1.6 * s.wCarapace;
        // Carapace-dominant columns are excluded even when the mask is positive.
        if (mask < 0.05 || s.biome() == SwiftBiome.CARAPACE)
            return false;
        // A stronger mask lowers the edge: mask 0.05 gives 0.415, mask 1 gives 0.32.
        double edge = 0.42 - mask * 0.10;
        double n = 1.5 * island.fbm2(x / 96.0, z / 96.0, 3);
        if (n < edge)
            return false;
        double k = n - edge; // 0 at the island edge, growing toward the core
        double center = 160.0 + 22.0 * islandShape.noise2(x / 220.0, z / 220.0);
        // With k 0.2 and center 160, the top is 162 and the bottom is 144, minus up to 4 from edge
        // noise. Bottoms never go below 124.
        int top = (int) Math.round(center + k * 12.0);
        int bottom = Math.max(124, (int) Math.round(center - 2 - k * 70.0
                - Math.abs(islandShape.noise2(x / 9.0, z / 9.0)) * 4.0));
        // Clamping the bottom to 124 can leave no room, so empty islands are rejected.
        if (top - bottom < 1)
            return false;
        out[0] = bottom;
        out[1] = top;
        return true;
    }

    /** Tidestone placement: everywhere in strong carapace country, elsewhere a 3D noise scatter. */
    public boolean tidestone(int x, int y, int z, Sample s) {
        // No tidestone is placed below y 0.
        if (y < 0)
            return false;
        // Strong carapace fills everywhere. The 0.50 threshold is jittered by up to ±0.08.
        if (s.wCarapace > 0.50 + 0.08 * tide.noise2(x / 20.0, z / 20.0))
            return true;
        return tide.noise3(x / 16.0, y / 11.0, z / 16.0) > 0.62;
    }

    /** Pale patch field. */
    public boolean palePatch(int x, int z) {
        return pale.fbm2(x / 44.0, z / 44.0, 2) > 0.42;
    }

}
