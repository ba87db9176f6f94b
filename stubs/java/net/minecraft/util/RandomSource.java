// Stand-in for Minecraft's net.minecraft.util.RandomSource (deterministic seeded generator).
package net.minecraft.util;

public interface RandomSource {
    static RandomSource create(long seed) { return new Seeded(seed); }
    // Host: unseeded sources draw their seeds from one sequence that each start resets, so a run repeats.
    java.util.concurrent.atomic.AtomicLong SEEDS = new java.util.concurrent.atomic.AtomicLong();
    static RandomSource create() { return new Seeded(SEEDS.getAndAdd(0x9E3779B97F4A7C15L)); }
    void setSeed(long seed);
    long nextLong();
    default int nextInt(int bound) {
        if (bound <= 0) throw new IllegalArgumentException("Bound must be positive");
        return (int) (((nextLong() >>> 32) * bound) >>> 32);
    }
    default boolean nextBoolean() { return nextLong() < 0L; }
    default float nextFloat() { return (nextLong() >>> 40) * 0x1.0p-24f; }
    default double nextDouble() { return (nextLong() >>> 11) * 0x1.0p-53; }
    default double nextGaussian() {
        double u, v, s;
        do { u = nextDouble() * 2 - 1; v = nextDouble() * 2 - 1; s = u * u + v * v; } while (s >= 1 || s == 0);
        return u * Math.sqrt(-2 * Math.log(s) / s);
    }

    /**
     * Vanilla's seeded create gives a linear congruential generator, so the same seed yields
     * different numbers here than in vanilla.
     */
    final class Seeded implements RandomSource {
        private long state;
        Seeded(long seed) { setSeed(seed); }
        @Override public void setSeed(long seed) { state = seed ^ 0x6A09E667F3BCC909L; }
        @Override public long nextLong() {
            long z = (state += 0x9E3779B97F4A7C15L);
            z = (z ^ (z >>> 30)) * 0xBF58476D1CE4E5B9L;
            z = (z ^ (z >>> 27)) * 0x94D049BB133111EBL;
            return z ^ (z >>> 31);
        }
    }
}
