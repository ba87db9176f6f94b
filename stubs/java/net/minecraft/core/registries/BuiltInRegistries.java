// Stand-in for Minecraft's net.minecraft.core.registries.BuiltInRegistries (the static registries, empty until registered to).
package net.minecraft.core.registries;

import com.mojang.serialization.MapCodec;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.clock.WorldClock;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.material.Fluid;

public final class BuiltInRegistries {
    private static final Map<ResourceKey<?>, Registry<?>> ALL = new ConcurrentHashMap<>();
    /**
     * These are plain registries, so an unknown id gives null; Minecraft's block, item, fluid and
     * entity type registries are defaulted and give a fallback entry instead.
     */
    public static final Registry<Block> BLOCK = create(Registries.BLOCK);
    public static final Registry<Item> ITEM = create(Registries.ITEM);
    public static final Registry<Fluid> FLUID = create(Registries.FLUID);
    public static final Registry<EntityType<?>> ENTITY_TYPE = create(Registries.ENTITY_TYPE);
    public static final Registry<BlockEntityType<?>> BLOCK_ENTITY_TYPE = create(Registries.BLOCK_ENTITY_TYPE);
    public static final Registry<SoundEvent> SOUND_EVENT = create(Registries.SOUND_EVENT);
    public static final Registry<ParticleType<?>> PARTICLE_TYPE = create(Registries.PARTICLE_TYPE);
    public static final Registry<MobEffect> MOB_EFFECT = create(Registries.MOB_EFFECT);
    public static final Registry<Attribute> ATTRIBUTE = create(Registries.ATTRIBUTE);
    public static final Registry<CreativeModeTab> CREATIVE_MODE_TAB = create(Registries.CREATIVE_MODE_TAB);
    public static final Registry<MapCodec<? extends ChunkGenerator>> CHUNK_GENERATOR = create(Registries.CHUNK_GENERATOR);
    public static final Registry<MapCodec<? extends BiomeSource>> BIOME_SOURCE = create(Registries.BIOME_SOURCE);
    public static final Registry<WorldClock> WORLD_CLOCK = create(Registries.WORLD_CLOCK);

    private BuiltInRegistries() {}
    private static <T> Registry<T> create(ResourceKey<Registry<T>> key) { Registry<T> r = new Registry<>(key); ALL.put(key, r); return r; }
    /**
     * Returns null for a key not created here; Minecraft reaches its built-in registries through
     * the REGISTRY root registry instead.
     */
    public static Registry<?> lookup(ResourceKey<?> key) { return ALL.get(key); }
}
