// Stand-in for Minecraft's net.minecraft.world.timeline.Timeline (plain host stand-in): keyframed attribute tracks
// over one period of a world clock, read from data/*/timeline/*.json.
package net.minecraft.world.timeline;

import java.util.Map;
import net.minecraft.core.Holder;
import net.minecraft.world.attribute.EnvironmentAttribute;
import net.minecraft.world.clock.WorldClock;

/** Each track holds its keyframes as {ticks, value} pairs sorted by ticks. */
public record Timeline(Holder<WorldClock> clock, int periodTicks, Map<EnvironmentAttribute<?>, float[][]> tracks) {
    /** The track's value at the clock's total ticks, linear between keyframes and round the period; null without a track. */
    public Float valueAt(EnvironmentAttribute<?> attribute, long totalTicks) {
        float[][] keys = tracks.get(attribute);
        if (keys == null) return null;
        int n = keys.length, next = 0;
        long at = Math.floorMod(totalTicks, (long) periodTicks);
        while (next < n && keys[next][0] <= at) next++;
        float[] a = keys[(next + n - 1) % n], b = keys[next % n];
        float span = Math.floorMod((int) (b[0] - a[0]), periodTicks);
        return span == 0 ? a[1] : a[1] + (b[1] - a[1]) * Math.floorMod((int) (at - a[0]), periodTicks) / span;
    }
}
