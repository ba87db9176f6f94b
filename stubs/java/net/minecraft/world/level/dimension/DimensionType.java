// Stand-in for Minecraft's net.minecraft.world.level.dimension.DimensionType (plain host stand-in: height, clock, timelines and the
// monster spawn light values: the light drawn from min..max inclusive, and the block light limit).
package net.minecraft.world.level.dimension;

import java.util.List;
import java.util.Optional;
import net.minecraft.core.Holder;
import net.minecraft.world.clock.WorldClock;
import net.minecraft.world.timeline.Timeline;

public record DimensionType(int minY, int height, Optional<Holder<WorldClock>> defaultClock, List<Timeline> timelines,
                            int monsterSpawnLightMin, int monsterSpawnLightMax, int monsterSpawnBlockLightLimit) {
}
