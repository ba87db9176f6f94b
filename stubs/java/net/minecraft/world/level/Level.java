// Stand-in for Minecraft's net.minecraft.world.level.Level (plain host stand-in: blocks per chunk, entities, time, random; sounds, particles and events recorded).
package net.minecraft.world.level;

import com.mojang.serialization.Codec;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.attribute.EnvironmentAttributeSystem;
import net.minecraft.world.clock.ServerClockManager;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeResolver;
import net.minecraft.world.level.biome.Climate;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.blending.Blender;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;

public class Level implements LevelAccessor {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace("overworld"));
    public static final Codec<ResourceKey<Level>> RESOURCE_KEY_CODEC = ResourceKey.codec(Registries.DIMENSION);

    private final ResourceKey<Level> dimension;
    private final DimensionType dimensionType;
    private final boolean clientSide;
    protected final RandomSource random = RandomSource.create();
    protected long gameTime;
    protected Difficulty difficulty = Difficulty.NORMAL;
    private final Map<ChunkPos, ChunkAccess> chunks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    protected final List<Entity> entities = new ArrayList<>();
    protected final Map<BlockPos, Long> fluidTicks = new java.util.LinkedHashMap<>();
    // Host: sounds, particles and level events, recorded in order as {kind, what, x, y, z} (the latest 4096-8192).
    public final List<Object[]> recorded = new ArrayList<>();
    private ChunkGenerator generator;
    private RandomState randomState;
    private long seed;
    private BiomeResolver biomes;
    private int decorating;
    private final StructureManager structureManager = new StructureManager();
    private GameRules gameRules = new GameRules();
    private ServerClockManager clocks = new ServerClockManager();
    private RegistryAccess registryAccess = new RegistryAccess();
    private final EnvironmentAttributeSystem environmentAttributes = new EnvironmentAttributeSystem(this);

    public Level(ResourceKey<Level> dimension, DimensionType dimensionType, boolean clientSide) {
        this.dimension = dimension; this.dimensionType = dimensionType; this.clientSide = clientSide;
        dimensionType.defaultClock().ifPresent(clocks::register);
    }

    // Host set-up: the generator (and its biome source) that fills new chunks, or biomes alone.
    public void setGenerator(ChunkGenerator generator, long seed) {
        this.generator = generator; this.seed = seed; this.randomState = RandomState.create(seed);
        generator.createState(null, randomState, seed);
        this.biomes = generator.getBiomeSource().createResolver(new Climate.Sampler());
    }
    public void setShared(RegistryAccess registryAccess, GameRules gameRules, ServerClockManager clocks) { this.registryAccess = registryAccess; this.gameRules = gameRules; this.clocks = clocks; dimensionType.defaultClock().ifPresent(clocks::register); }

    public ResourceKey<Level> dimension() { return dimension; }
    public DimensionType dimensionType() { return dimensionType; }
    @Override public boolean isClientSide() { return clientSide; }
    @Override public RandomSource getRandom() { return random; }
    @Override public long getGameTime() { return gameTime; }
    public long getDefaultClockTime() { return dimensionType.defaultClock().map(clocks::getTotalTicks).orElse(gameTime); }
    public ServerClockManager clockManager() { return clocks; }
    public GameRules getGameRules() { return gameRules; }
    public RegistryAccess registryAccess() { return registryAccess; }
    public DamageSources damageSources() { return new DamageSources(registryAccess); }
    public EnvironmentAttributeSystem environmentAttributes() { return environmentAttributes; }
    public StructureManager structureManager() { return structureManager; }
    /**
     * This is always null here, whereas Minecraft's server level returns its server.
     */
    public MinecraftServer getServer() { return null; }
    @Override public Difficulty getDifficulty() { return difficulty; }
    /**
     * The result is built from the level's difficulty alone, whereas Minecraft also weighs the
     * time of day, the chunk's inhabited time and the moon phase.
     */
    @Override public DifficultyInstance getCurrentDifficultyAt(BlockPos pos) { return new DifficultyInstance(difficulty); }
    @Override public int getMinY() { return dimensionType.minY(); }
    @Override public int getHeight() { return dimensionType.height(); }

    // --- chunks and blocks ---
    public ChunkAccess getChunk(int cx, int cz) {
        ChunkPos key = new ChunkPos(cx, cz);
        ChunkAccess c = chunks.get(key);
        if (c == null) {
            c = new ChunkAccess(key, getMinY(), getHeight());
            chunks.put(key, c);
            if (generator != null) {
                generator.fillFromNoise(Blender.empty(), randomState, structureManager, c).join();
                generator.buildSurface(null, structureManager, randomState, c);
                generator.applyCarvers(null, seed, randomState, null, structureManager, c);
            }
            c.generated = 1;
        }
        if (c.generated == 1 && decorating == 0) {
            c.generated = 2;
            if (generator != null && this instanceof WorldGenLevel wg) {
                decorating++;
                try { generator.applyBiomeDecoration(wg, c, structureManager); } finally { decorating--; }
            }
        }
        return c;
    }
    public ChunkAccess getChunkAt(BlockPos pos) { return getChunk(pos.getX() >> 4, pos.getZ() >> 4); }
    /**
     * This is true for any height in range, whether or not the chunk exists, whereas Minecraft's
     * answer depends on the chunk being loaded.
     */
    public boolean isLoaded(BlockPos pos) { return !isOutsideBuildHeight(pos.getY()); }
    // Host: the chunk is already filled and decorated (natural spawning stays in these and generates no new ones).
    public boolean hasChunk(int cx, int cz) { ChunkAccess c = chunks.get(new ChunkPos(cx, cz)); return c != null && c.generated == 2; }
    // Host: a plain light. Open sky gives 15 by day and 4 by night (13000 to 23000 of each 24000 of the level's clock), covered 0.
    public int getSkyLight(BlockPos pos) {
        long time = Math.floorMod(getDefaultClockTime(), 24000L);
        return !canSeeSky(pos) ? 0 : time >= 13000 && time < 23000 ? 4 : 15;
    }
    // Host: block light is the brightest emitter in held chunks less its distance in blocks along the axes (walls do not stop it).
    public int getBlockLight(BlockPos pos) {
        int light = 0;
        for (int dx = -14; dx <= 14; dx++) for (int dz = -14 + Math.abs(dx); dz <= 14 - Math.abs(dx); dz++) {
            if (!hasChunk((pos.getX() + dx) >> 4, (pos.getZ() + dz) >> 4)) continue;
            for (int r = 14 - Math.abs(dx) - Math.abs(dz), dy = -r; dy <= r; dy++)
                light = Math.max(light, getBlockState(pos.offset(dx, dy, dz)).getLightEmission() - Math.abs(dx) - Math.abs(dy) - Math.abs(dz));
        }
        return light;
    }

    @Override public BlockState getBlockState(BlockPos pos) {
        // Outside the build height this gives plain air, where Minecraft gives void air.
        return isOutsideBuildHeight(pos.getY()) ? Blocks.AIR.defaultBlockState() : getChunkAt(pos).getBlockState(pos);
    }
    @Override public FluidState getFluidState(BlockPos pos) { return getBlockState(pos).getFluidState(); }
    @Override public BlockEntity getBlockEntity(BlockPos pos) { getChunkAt(pos); return blockEntities.get(key(pos)); }
    private static BlockPos key(BlockPos p) { return new BlockPos(p.getX(), p.getY(), p.getZ()); }

    /**
     * The flags are ignored, so no neighbour updates, shape updates or client sync run. Only
     * onPlace for a changed block and the fluid ticks run, and both are skipped on the client and
     * during decoration.
     */
    @Override public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (isOutsideBuildHeight(pos.getY())) return false;
        ChunkAccess chunk = getChunkAt(pos);
        BlockPos p = key(pos);
        BlockState old = chunk.setBlockState(p, state);
        if (old == state) return false;
        if (old.getBlock() != state.getBlock()) {
            blockEntities.remove(p);
            if (state.getBlock() instanceof EntityBlock eb) {
                BlockEntity be = eb.newBlockEntity(p, state);
                if (be != null) blockEntities.put(p, be);
            }
            if (!clientSide && decorating == 0) state.onPlace(this, p, old, false);
        } else if (blockEntities.get(p) != null) blockEntities.get(p).setBlockState(state);
        if (!clientSide && decorating == 0) {
            scheduleFluidTick(p);
            for (Direction d : Direction.values()) scheduleFluidTick(p.relative(d));
        }
        return true;
    }
    // Host: a block placed or changed outside generation has its fluid, and its neighbours' fluids, ticked after their delay (chunks
    // not yet made are left alone); the server level runs them when due.
    private void scheduleFluidTick(BlockPos pos) {
        ChunkAccess chunk = chunks.get(new ChunkPos(pos));
        if (chunk == null || chunk.generated != 2 || isOutsideBuildHeight(pos.getY())) return;
        FluidState fluid = chunk.getBlockState(pos).getFluidState();
        if (!fluid.isEmpty()) fluidTicks.merge(pos, gameTime + fluid.getType().getTickDelay(this), Math::min);
    }
    /**
     * The drop flag is ignored, so nothing drops, and the event carries data 0 rather than
     * Minecraft's broken-state id.
     */
    @Override public boolean destroyBlock(BlockPos pos, boolean drop) {
        BlockState state = getBlockState(pos);
        if (state.isAir()) return false;
        levelEvent(2001, pos, 0);
        return setBlock(pos, getFluidState(pos).createLegacyBlock(), 3);
    }
    @Override public int getHeight(Heightmap.Types type, int x, int z) { return getChunk(x >> 4, z >> 4).getHeight(type, x & 15, z & 15); }
    /**
     * This returns null until setGenerator has run, whereas Minecraft always gives a biome.
     */
    @Override public Holder<Biome> getBiome(BlockPos pos) { getChunkAt(pos); return biomes == null ? null : biomes.getNoiseBiome(pos.getX() >> 2, pos.getY() >> 2, pos.getZ() >> 2); }
    @Override public boolean canSeeSky(BlockPos pos) { return pos.getY() >= getHeight(Heightmap.Types.MOTION_BLOCKING, pos.getX(), pos.getZ()); }

    // --- entities ---
    @Override public boolean addFreshEntity(Entity entity) { entity.setLevel(this); if (!entities.contains(entity)) entities.add(entity); return true; }
    public Iterable<Entity> getAllEntities() { return List.copyOf(entities); }
    public Entity getEntity(int id) { for (Entity e : entities) if (e.getId() == id && !e.isRemoved()) return e; return null; }
    public Entity getEntity(UUID id) { for (Entity e : entities) if (e.getUUID().equals(id) && !e.isRemoved()) return e; return null; }
    public List<? extends Player> players() { List<Player> out = new ArrayList<>(); for (Entity e : entities) if (e instanceof Player p && !e.isRemoved()) out.add(p); return out; }

    @Override public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : List.copyOf(entities)) if (!e.isRemoved() && type.isInstance(e) && e.getBoundingBox().intersects(box) && filter.test(type.cast(e))) out.add(type.cast(e));
        return out;
    }
    public List<Entity> getEntities(Entity except, AABB box, Predicate<? super Entity> filter) { return getEntitiesOfClass(Entity.class, box, e -> e != except && filter.test(e)); }
    @SuppressWarnings("unchecked")
    public <T extends Entity> void getEntities(EntityType<T> type, Predicate<? super T> filter, List<? super T> out) {
        for (Entity e : List.copyOf(entities)) if (!e.isRemoved() && e.getType() == type && filter.test((T) e)) out.add((T) e);
    }
    public Player getNearestPlayer(double x, double y, double z, double range, Predicate<Entity> filter) {
        Player best = null; double bestD = range < 0 ? Double.MAX_VALUE : range * range;
        for (Player p : players()) { double d = p.distanceToSqr(x, y, z); if (d < bestD && (filter == null || filter.test(p))) { best = p; bestD = d; } }
        return best;
    }
    public Player getNearestPlayer(Entity entity, double range) { return getNearestPlayer(entity.getX(), entity.getY(), entity.getZ(), range, e -> e != entity && e.isAlive()); }
    public <T extends LivingEntity> T getNearestEntity(List<? extends T> candidates, TargetingConditions conditions, LivingEntity source, double x, double y, double z) {
        T best = null; double bestD = Double.MAX_VALUE;
        for (T e : candidates) { double d = e.distanceToSqr(x, y, z); if (d < bestD && (!(this instanceof ServerLevel sl) || conditions.test(sl, source, e))) { best = e; bestD = d; } }
        return best;
    }

    // --- recorded effects ---
    @Override public void playSound(Entity except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) { record("sound", sound, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5); }
    public void playSound(Entity except, Entity at, SoundEvent sound, SoundSource source, float volume, float pitch) { record("sound", sound, at.getX(), at.getY(), at.getZ()); }
    public void playSound(Entity except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) { record("sound", sound, x, y, z); }
    public void playLocalSound(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) { record("sound", sound, x, y, z); }
    @Override public void addParticle(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) { record("particle", particle, x, y, z); }
    @Override public void levelEvent(int type, BlockPos pos, int data) { record("event", type, pos.getX(), pos.getY(), pos.getZ()); }
    /**
     * The event is handled at once on this entity, whereas Minecraft's server sends it to watching
     * clients.
     */
    public void broadcastEntityEvent(Entity entity, byte event) { entity.handleEntityEvent(event); }
    // Hurts living entities within twice the radius (no blocks broken); recorded like the other effects.
    public void explode(Entity source, double x, double y, double z, float radius, ExplosionInteraction interaction) {
        record("explosion", radius, x, y, z);
        if (!(this instanceof ServerLevel server)) return;
        double reach = radius * 2.0;
        for (LivingEntity e : getEntitiesOfClass(LivingEntity.class, new AABB(x - reach, y - reach, z - reach, x + reach, y + reach, z + reach), e -> e != source)) {
            // There is no cover or knockback here: impact falls only with distance, whereas
            // Minecraft also scales it by how much of the entity the blast sees and pushes the
            // entity away.
            double impact = 1.0 - Math.sqrt(e.distanceToSqr(x, y, z)) / reach;
            if (impact > 0) e.hurtServer(server, damageSources().source(DamageTypes.GENERIC, source, source), (float) ((impact * impact + impact) / 2.0 * 7.0 * reach + 1.0));
        }
    }
    private void record(String kind, Object what, double x, double y, double z) {
        if (recorded.size() >= 8192) recorded.subList(0, 4096).clear();
        recorded.add(new Object[] {kind, what, x, y, z});
    }

    public enum ExplosionInteraction { NONE }
    /**
     * This does nothing, so blocks that act on block events, such as note blocks or pistons, get
     * none.
     */
    public void blockEvent(BlockPos pos, net.minecraft.world.level.block.Block block, int type, int data) {}
}
