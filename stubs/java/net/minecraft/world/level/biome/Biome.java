// Stand-in for Minecraft's net.minecraft.world.level.biome.Biome (plain host stand-in: the mobs it spawns per category, read from its file).
package net.minecraft.world.level.biome;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;

public class Biome {
    public final Map<MobCategory, List<Spawner>> spawners = new EnumMap<>(MobCategory.class);

    public record Spawner(EntityType<?> type, int weight, int minCount, int maxCount) { }
}
