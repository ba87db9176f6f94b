package com.elvolin.swift.world.gen;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.jspecify.annotations.Nullable;

/**
 * Fixed set-piece sites of The Swift. Each kind has at most one site per grid
 * region, derived from a per-region hash of the world seed, so nothing needs to
 * be saved. A site also keeps clear of the sites of kinds declared before it.
 */
public final class SwiftSites {
    public enum Kind {
        LULLABY_CIRCLE("lullaby_circle", 1, 288, 12, 0.85, EnumSet.of(SwiftBiome.MEADOWS, SwiftBiome.WHITE_WILLOW_GROVE)),
        MONARCH_COURT("monarch_court", 4, 896, 33, 0.80, EnumSet.of(SwiftBiome.CARAPACE), true),
        ECHO_DEN("echo_den", 7, 448, 27, 0.85, EnumSet.of(SwiftBiome.CARAPACE)),
        HUMBLER_HUSK("humbler_husk", 6, 256, 15, 0.80, EnumSet.of(SwiftBiome.CARAPACE)),
        SOUL_EXCAVATION("soul_excavation", 5, 384, 15, 0.80,
                EnumSet.of(SwiftBiome.MEADOWS, SwiftBiome.WILD_MEADOWS,
                        SwiftBiome.SWIFTSTONE_SPIRES, SwiftBiome.WHITE_WILLOW_GROVE)),
        DARTBACK_ARENA("dartback_arena", 8, 640, 15, 0.70,
                EnumSet.of(SwiftBiome.MEADOWS, SwiftBiome.WILD_MEADOWS, SwiftBiome.WHITE_WILLOW_GROVE));

        public final String id;
        final int salt;
        final int region;
        /** Radius of the flat ground around the site's centre. */
        public final int radius;
        final double chance;
        /**
         * Read only for surface kinds; underground placement tests for carapace in nestSpot
         * instead.
         */
        final Set<SwiftBiome> biomes;
        /** Buried site: no surface is flattened for it. */
        public final boolean underground;

        Kind(String id, int salt, int region, int radius, double chance, Set<SwiftBiome> biomes) {
            this(id, salt, region, radius, chance, biomes, false);
        }

        Kind(String id, int salt, int region, int radius, double chance, Set<SwiftBiome> biomes, boolean underground) {
            this.id = id;
            this.salt = salt;
            this.region = region;
            this.radius = radius;
            this.chance = chance;
            this.biomes = biomes;
            this.underground = underground;
        }

        /**
         * Returns null for an unknown id.
         */
        @Nullable
        public static Kind byId(String id) {
            for (Kind k : values()) {
                if (k.id.equals(id)) return k;
            }
            return null;
        }
    }

    /** Computed sites per (seed, kind, region), including regions without a site. */
    private static final ConcurrentHashMap<Key, Optional<Site>> CACHE = new ConcurrentHashMap<>();
    /**
     * The seed is part of the key, so worlds with different seeds never share entries.
     */
    private record Key(long seed, Kind kind, int rx, int rz) {}

    public record Site(Kind kind, int x, int y, int z, long seed, int ex, int ey, int ez) {
        /** A surface site's entrance is its own position. */
        Site(Kind kind, int x, int y, int z, long seed) {
            this(kind, x, y, z, seed, x, y, z);
        }

        public int radius() {
            return kind.radius;
        }

        /** 1 at the centre, fading to 0 between radius + 1 and radius + 11 blocks
         *  away. Underground sites report 0. */
        public double flatWeight(double px, double pz) {
            if (kind.underground) return 0;
            double rx = px - x, rz = pz - z;
            double dist = Math.sqrt(rx * rx + rz * rz);
            return 1 - SwiftClimate.ramp(kind.radius + 1, kind.radius + 11, dist);
        }

        /** Whether a point lies within the flat plus `extra` blocks. Underground
         *  sites are measured around their entrance with a radius of 6. */
        public boolean near(double px, double pz, double extra) {
            double rx = px - (kind.underground ? ex : x);
            double rz = pz - (kind.underground ? ez : z);
            double r = (kind.underground ? NEST_ENTRANCE : kind.radius) + extra;
            return rx * rx + rz * rz < r * r;
        }
    }

    /** Horizontal distance from a nest's floor to its anchor; also the extra
     *  clearance kept between sites. */
    static final int NEST_REACH = 28;

    static final int NEST_ENTRANCE = 6;

    /** The farthest nestSpot moves an anchor from its hashed centre: 16 rings of 8 blocks, then
     *  NEST_REACH. An underground site can lie this far out of its region. */
    static final int NEST_DRIFT = 16 * 8 + NEST_REACH;

    private SwiftSites() {
    }

    /** The site of a kind in a region, or null if the region has none. */
    @Nullable
    public static Site siteInRegion(SwiftClimate c, Kind kind, int rx, int rz) {
        // Clearing drops only cached results; sites are recomputed from the seed on the next
        // request.
        if (CACHE.size() > 50_000) CACHE.clear(); // keep the cache bounded
        Key key = new Key(c.seed, kind, rx, rz);
        Optional<Site> cached = CACHE.get(key);
        // Not computeIfAbsent: compute can re-enter this method through overlaps, which a
        // ConcurrentHashMap mapping function must not do. Two threads may compute the same key;
        // the later put wins.
        if (cached == null) {
            // Optional also stores regions without a site, since the map takes no null values.
            cached = Optional.ofNullable(compute(c, kind, rx, rz));
            CACHE.put(key, cached);
        }
        return cached.orElse(null);
    }

    @Nullable
    private static Site compute(SwiftClimate c, Kind kind, int rx, int rz) {
        // Multiplication binds before the XOR, so each kind's salt gives it its own hash stream;
        // keep salts distinct.
        long h = SwiftNoise.hash(c.seed ^ 20851L * kind.salt, rx, rz, 77);
        if (SwiftNoise.unit(h) >= kind.chance) return null;
        int margin = kind.radius + 14;
        // Keeps the centre at least radius + 14 from the region's edges. For the lullaby circle
        // the margin is 26 and the span is 288 - 52 = 236.
        int span = kind.region - 2 * margin;
        int x = rx * kind.region + margin + (int) (SwiftNoise.unit(SwiftNoise.mix(h + 1)) * span);
        int z = rz * kind.region + margin + (int) (SwiftNoise.unit(SwiftNoise.mix(h + 2)) * span);

        if (kind.underground) {
            // the site sits at the anchor, 16 below the ravine floor; the floor is its entrance
            int[] spot = nestSpot(c, h, x, z);
            if (spot == null || overlaps(c, kind, spot[3], spot[4])) return null;
            return new Site(kind, spot[3], spot[1] - 16, spot[4], SwiftNoise.mix(h + 3), spot[0], spot[1], spot[2]);
        }

        // surface: the kind's biome, outside basins, with dry ground around the centre
        SwiftClimate.Sample s = c.sample(x, z, new SwiftClimate.Sample());
        if (!kind.biomes.contains(s.biome()) || s.wBasin > 0.01) return null;
        double center = c.height(x, z, s);
        if (center < 53) return null;
        // The probe circle is capped at 18, so the echo den checks its ground 18 blocks out, not
        // 27.
        int r = Math.min(kind.radius, 18);
        for (int i = 0; i < 8; i++) {
            double a = i * Math.PI / 4;
            if (c.height(x + Math.cos(a) * r, z + Math.sin(a) * r) < 51) return null;
        }
        if (overlaps(c, kind, x, z)) return null;
        return new Site(kind, x, (int) Math.round(center), z, SwiftNoise.mix(h + 3));
    }

    /**
     * Scans outward in square rings (8-block steps, up to 16 rings) for a carapace
     * spot over a ravine whose floor also extends 2 blocks to each side, and picks
     * the first facing, starting from a hashed one, whose ground 28 blocks away
     * stands more than 20 above that floor.
     *
     * @return { floor x, floor y, floor z, anchor x, anchor z } or null.
     */
    private static int @Nullable [] nestSpot(SwiftClimate c, long h, int x, int z) {
        int[][] facing = {{0, 1}, {-1, 0}, {0, -1}, {1, 0}}; // +z, -x, -z, +x
        // Hashed starting facing, so the first direction tried varies per site.
        int start = (int) (SwiftNoise.unit(SwiftNoise.mix(h + 4)) * 4);
        SwiftClimate.Sample s = new SwiftClimate.Sample(), t = new SwiftClimate.Sample();
        for (int ring = 0; ring <= 16; ring++) {
            for (int dx = -ring; dx <= ring; dx++)
                for (int dz = -ring; dz <= ring; dz++) {
                    // Only the ring's border; ring 0 is the start itself. The search reaches at
                    // most 128 blocks along each axis.
                    if (Math.max(Math.abs(dx), Math.abs(dz)) != ring) continue;
                    int ex = x + dx * 8, ez = z + dz * 8;
                    if (c.sample(ex, ez, s).biome() != SwiftBiome.CARAPACE) continue;
                    int floor = c.ravineFloor(ex, ez, s);
                    if (floor < 0) continue;
                    if (c.ravineFloor(ex + 2, ez, c.sample(ex + 2, ez, t)) < 0
                            || c.ravineFloor(ex - 2, ez, c.sample(ex - 2, ez, t)) < 0
                            || c.ravineFloor(ex, ez + 2, c.sample(ex, ez + 2, t)) < 0
                            || c.ravineFloor(ex, ez - 2, c.sample(ex, ez - 2, t)) < 0) continue;
                    for (int i = 0; i < 4; i++) {
                        int[] f = facing[(start + i) % 4];
                        int cx = ex + f[0] * NEST_REACH, cz = ez + f[1] * NEST_REACH;
                        if (c.height(cx, cz) > floor + 20) // ground stands well above the floor
                            return new int[]{ex, floor, ez, cx, cz};
                    }
                }
        }
        return null;
    }

    private static boolean overlaps(SwiftClimate c, Kind kind, int x, int z) {
        int r = kind.radius;
        for (Kind other : Kind.values()) { // only kinds declared earlier are checked
            // Stops at the kind itself, so a kind only waits on kinds declared earlier and the
            // recursion through siteInRegion ends. Reordering the enum changes which sites exist.
            if (other.ordinal() >= kind.ordinal()) break;
            // The 3x3 neighbouring regions are enough: a site two regions away lies more than
            // region + its radius + 14 off, and every region exceeds this kind's radius + 14.
            int orx = Math.floorDiv(x, other.region), orz = Math.floorDiv(z, other.region);
            for (int dx = -1; dx <= 1; dx++)
                for (int dz = -1; dz <= 1; dz++) {
                    Site o = siteInRegion(c, other, orx + dx, orz + dz);
                    if (o != null) {
                        double ddx = o.x - x, ddz = o.z - z;
                        // Flats keep NEST_REACH apart beyond both radii. A humbler husk next to a
                        // lullaby circle needs 15 + 12 + 28 = 55 blocks between centres.
                        double min = o.radius() + r + NEST_REACH;
                        if (ddx * ddx + ddz * ddz < min * min) return true;
                    }
                }
        }
        return false;
    }

    /** All sites of every kind whose radius plus `margin` reaches into the given box. */
    public static List<Site> sitesNear(SwiftClimate c, int minX, int minZ, int maxX, int maxZ, int margin) {
        List<Site> out = new ArrayList<>(2);
        for (Kind kind : Kind.values()) {
            int reach = kind.radius + margin;
            // The region range is widened by reach, so a site centred outside the box whose flat
            // reaches in is still found; for underground kinds also by NEST_DRIFT. The test below
            // is a square, not a circle.
            int regionReach = reach + (kind.underground ? NEST_DRIFT : 0);
            int rx0 = Math.floorDiv(minX - regionReach, kind.region), rx1 = Math.floorDiv(maxX + regionReach, kind.region);
            int rz0 = Math.floorDiv(minZ - regionReach, kind.region), rz1 = Math.floorDiv(maxZ + regionReach, kind.region);
            for (int rx = rx0; rx <= rx1; rx++)
                for (int rz = rz0; rz <= rz1; rz++) {
                    Site s = siteInRegion(c, kind, rx, rz);
                    if (s != null && s.x + reach >= minX && s.x - reach <= maxX
                            && s.z + reach >= minZ && s.z - reach <= maxZ) out.add(s);
                }
        }
        return out;
    }

    /** The nearest site of a kind to a point, searching up to maxRings regions away. */
    @Nullable
    public static Site nearest(SwiftClimate c, Kind kind, int x, int z, int maxRings) {
        int crx = Math.floorDiv(x, kind.region), crz = Math.floorDiv(z, kind.region);
        Site best = null;
        double bestD = Double.MAX_VALUE;
        for (int ring = 0; ring <= maxRings; ring++) {
            for (int dx = -ring; dx <= ring; dx++)
                for (int dz = -ring; dz <= ring; dz++) {
                    if (Math.max(Math.abs(dx), Math.abs(dz)) != ring) continue;
                    Site s = siteInRegion(c, kind, crx + dx, crz + dz);
                    if (s != null) {
                        // Widened to double before squaring, so far coordinates don't overflow
                        // int.
                        double d = (double) (s.x - x) * (s.x - x) + (double) (s.z - z) * (s.z - z);
                        if (d < bestD) {
                            bestD = d;
                            best = s;
                        }
                    }
                }
            // No site in a farther ring can be closer than ring × region, less NEST_DRIFT for an
            // underground anchor, so a best inside that distance is final. Ring 0 never returns here.
            if (best != null && Math.sqrt(bestD) < ring * kind.region - (kind.underground ? NEST_DRIFT : 0)) return best;
        }
        return best;
    }
}
