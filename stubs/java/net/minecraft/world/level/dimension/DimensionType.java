// Stand-in for Minecraft's net.minecraft.world.level.dimension.DimensionType (plain host stand-in).
package net.minecraft.world.level.dimension;

import java.util.List;
import java.util.Optional;
import net.minecraft.core.Holder;
import net.minecraft.world.clock.WorldClock;
import net.minecraft.world.timeline.Timeline;

public record DimensionType(int minY, int height, Optional<Holder<WorldClock>> defaultClock, List<Timeline> timelines) {
}
