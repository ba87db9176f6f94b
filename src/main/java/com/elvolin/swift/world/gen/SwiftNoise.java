package com.elvolin.swift.world.gen;

// Seeded gradient noise and the integer hashes the generator draws from.
// Immutable once built, so every generator thread can share one instance;
// the same seed always gives the same field.

public final class SwiftNoise {
    /** Gradient directions for 2D: the four axes and the four diagonals. */
    private static final double[] GRAD2_X = {1, -1, 1, -1, 1, -1, 0, 0};
    private static final double[] GRAD2_Y = {1, 1, -1, -1, 0, 0, 1, -1};

    /**
     * A shuffled 0..255 written twice, so perm[i + 1] never needs a wrap. Never written after the
     * constructor.
     */
    private final int[] perm = new int[512];

    public SwiftNoise(long seed) {
        int[] p = new int[256];
        for (int i = 0; i < 256; i++)
            p[i] = i;
        // Fisher-Yates driven by the seed's own hash stream.
        for (int i = 255; i > 0; i--) {
            int j = (int) (unit(mix(seed + i * 0x9E3779B97F4A7C15L)) * (i + 1));
            int t = p[i];
            p[i] = p[j];
            p[j] = t;
        }
        for (int i = 0; i < 512; i++)
            perm[i] = p[i & 255];
    }

    /** 2D gradient noise, roughly in [-1, 1], 0 on every integer lattice point. */
    public double noise2(double x, double z) {
        double fx = Math.floor(x), fz = Math.floor(z);
        int xi = (int) fx & 255, zi = (int) fz & 255;
        double dx = x - fx, dz = z - fz;
        double u = fade(dx), v = fade(dz);
        int a = perm[xi] + zi, b = perm[xi + 1] + zi;
        double n00 = grad2(perm[a], dx, dz);
        double n10 = grad2(perm[b], dx - 1, dz);
        double n01 = grad2(perm[a + 1], dx, dz - 1);
        double n11 = grad2(perm[b + 1], dx - 1, dz - 1);
        return lerp(v, lerp(u, n00, n10), lerp(u, n01, n11));
    }

    /** 3D gradient noise (twelve cube-edge gradients), roughly in [-1, 1]. */
    public double noise3(double x, double y, double z) {
        double fx = Math.floor(x), fy = Math.floor(y), fz = Math.floor(z);
        int xi = (int) fx & 255, yi = (int) fy & 255, zi = (int) fz & 255;
        double dx = x - fx, dy = y - fy, dz = z - fz;
        double u = fade(dx), v = fade(dy), w = fade(dz);
        int a = perm[xi] + yi, aa = perm[a] + zi, ab = perm[a + 1] + zi;
        int b = perm[xi + 1] + yi, ba = perm[b] + zi, bb = perm[b + 1] + zi;
        double x00 = lerp(u, grad3(perm[aa], dx, dy, dz), grad3(perm[ba], dx - 1, dy, dz));
        double x10 = lerp(u, grad3(perm[ab], dx, dy - 1, dz), grad3(perm[bb], dx - 1, dy - 1, dz));
        double x01 = lerp(u, grad3(perm[aa + 1], dx, dy, dz - 1), grad3(perm[ba + 1], dx - 1, dy, dz - 1));
        double x11 = lerp(u, grad3(perm[ab + 1], dx, dy - 1, dz - 1), grad3(perm[bb + 1], dx - 1, dy - 1, dz - 1));
        return lerp(w, lerp(v, x00, x10), lerp(v, x01, x11));
    }

    /**
     * Fractal sum of noise2: each octave doubles the frequency and halves the weight. The sum is
     * divided by the total weight, so it stays in noise2's range. Each octave is shifted so the
     * octaves don't share a zero at the origin.
     */
    public double fbm2(double x, double z, int octaves) {
        double sum = 0, amp = 1, total = 0, f = 1;
        for (int i = 0; i < octaves; i++) {
            sum += amp * noise2(x * f + i * 31.7, z * f - i * 17.3);
            total += amp;
            amp *= 0.5;
            f *= 2;
        }
        return total > 0 ? sum / total : 0;
    }

    /** Fractal sum of noise3, weighted like {@link #fbm2}. */
    public double fbm3(double x, double y, double z, int octaves) {
        double sum = 0, amp = 1, total = 0, f = 1;
        for (int i = 0; i < octaves; i++) {
            sum += amp * noise3(x * f + i * 31.7, y * f + i * 11.9, z * f - i * 17.3);
            total += amp;
            amp *= 0.5;
            f *= 2;
        }
        return total > 0 ? sum / total : 0;
    }

    /** A well mixed 64-bit hash of a seed and three ints; every bit depends on every input. */
    public static long hash(long seed, int x, int y, int z) {
        long h = mix(seed ^ 0x632BE59BD9B4E019L);
        h = mix(h + x * 0x9E3779B97F4A7C15L);
        h = mix(h + y * 0xC2B2AE3D27D4EB4FL);
        return mix(h + z * 0x165667B19E3779F9L);
    }

    /** The SplitMix64 finalizer: a bijection that spreads every input bit over the whole word. */
    public static long mix(long z) {
        z = (z ^ (z >>> 30)) * 0xBF58476D1CE4E5B9L;
        z = (z ^ (z >>> 27)) * 0x94D049BB133111EBL;
        return z ^ (z >>> 31);
    }

    /** The top 53 bits of a hash as a double in [0, 1); 1.0 is never returned. */
    public static double unit(long h) {
        return (h >>> 11) * 0x1.0p-53;
    }

    private static double fade(double t) {
        return t * t * t * (t * (t * 6 - 15) + 10);
    }

    private static double lerp(double t, double a, double b) {
        return a + t * (b - a);
    }

    private static double grad2(int hash, double x, double z) {
        int h = hash & 7;
        // Diagonals reach 1 at the cell centre; the extra 0.7 keeps axis gradients comparable.
        double s = h < 4 ? 1.0 : 1.4;
        return (GRAD2_X[h] * x + GRAD2_Y[h] * z) * s;
    }

    private static double grad3(int hash, double x, double y, double z) {
        int h = hash & 15;
        double u = h < 8 ? x : y;
        double v = h < 4 ? y : (h == 12 || h == 14 ? x : z);
        return ((h & 1) == 0 ? u : -u) + ((h & 2) == 0 ? v : -v);
    }
}
