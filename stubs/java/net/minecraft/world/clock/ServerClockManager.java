// Stand-in for Minecraft's net.minecraft.world.clock.ServerClockManager (the total ticks of each world clock).
package net.minecraft.world.clock;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.Holder;

public class ServerClockManager {
    private final Map<Holder<WorldClock>, Long> ticks = new HashMap<>();

    public long getTotalTicks(Holder<WorldClock> clock) { return ticks.getOrDefault(clock, 0L); }
    public void setTotalTicks(Holder<WorldClock> clock, long total) { ticks.put(clock, total); }
    public void register(Holder<WorldClock> clock) { ticks.putIfAbsent(clock, 0L); }
    public void tick() { ticks.replaceAll((c, t) -> t + 1); }
}
