// Stand-in for Minecraft's net.minecraft.server.level.ServerLevel (plain host stand-in).
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import net.fabricmc.fabric.api.attachment.v1.AttachmentTarget;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.storage.LevelData;

/**
 * Each tick runs only the fluid ticks that are due. It then loads the chunks within simulation
 * distance of each player, spawns, moves entities that changed level and ticks the rest. Entity
 * tracking uses one square of 128 blocks on x and z for every entity, where Minecraft uses a
 * circle whose radius depends on the entity type. Entity events go to players in that square, and
 * particles go to players within 32 blocks as one packet each. The level also adds the particle
 * itself.
 */
public class ServerLevel extends Level implements WorldGenLevel, ServerLevelAccessor, AttachmentTarget {
    private final MinecraftServer server;
    private LevelData.RespawnData respawnData;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, DimensionType dimensionType) {
        super(dimension, dimensionType, false);
        this.server = server;
        setShared(registryAccess(), getGameRules(), server.clockManager());
        dimensionType.defaultClock().ifPresent(c -> server.clockManager().setTotalTicks(c, server.clockManager().getTotalTicks(c)));
    }

    public void tick(BooleanSupplier hasTimeLeft) {
        gameTime++;
        List<BlockPos> due = new ArrayList<>();
        fluidTicks.entrySet().removeIf(t -> t.getValue() <= gameTime && due.add(t.getKey()));
        for (BlockPos p : due) getBlockState(p).getFluidState().tick(this, p, getBlockState(p));
        // Host: the chunks within the simulation distance of each player are held (generated once), as the server does for its players.
        int r = server.getPlayerList().getSimulationDistance();
        Set<ChunkPos> held = new LinkedHashSet<>();
        for (ServerPlayer p : players()) {
            int px = p.blockPosition().getX() >> 4, pz = p.blockPosition().getZ() >> 4;
            for (int cx = px - r; cx <= px + r; cx++) for (int cz = pz - r; cz <= pz + r; cz++) { getChunk(cx, cz); held.add(new ChunkPos(cx, cz)); }
        }
        net.minecraft.world.level.NaturalSpawner.spawnForLevel(this, held);
        for (Entity e : List.copyOf(entities)) {
            if (e.level() != this) { entities.remove(e); if (!e.isRemoved()) e.level().addFreshEntity(e); }
            else if (!e.isRemoved()) { e.checkDespawn(); if (!e.isRemoved()) e.tick(); }
        }
        entities.removeIf(Entity::isRemoved);
        track();
    }
    // Host: entity tracking; players within 128 blocks (same level) see an entity, and stop seeing it when it goes.
    private final java.util.Map<Entity, java.util.Set<ServerPlayer>> seen = new java.util.HashMap<>();
    private void track() {
        List<ServerPlayer> ps = players();
        for (Entity e : List.copyOf(entities)) if (!(e instanceof ServerPlayer)) {
            java.util.Set<ServerPlayer> s = seen.computeIfAbsent(e, k -> new java.util.HashSet<>());
            for (ServerPlayer p : ps) {
                boolean in = inTrackingRange(p, e);
                if (in && s.add(p)) e.startSeenByPlayer(p); else if (!in && s.remove(p)) e.stopSeenByPlayer(p);
            }
            s.removeIf(p -> { if (ps.contains(p)) return false; e.stopSeenByPlayer(p); return true; });
        }
        seen.entrySet().removeIf(en -> { if (entities.contains(en.getKey())) return false; en.getValue().forEach(en.getKey()::stopSeenByPlayer); return true; });
    }

    public static boolean inTrackingRange(ServerPlayer p, Entity e) { return Math.abs(p.getX() - e.getX()) <= 128 && Math.abs(p.getZ() - e.getZ()) <= 128; }

    @Override public MinecraftServer getServer() { return server; }
    @Override public ServerLevel getLevel() { return this; }
    @Override public List<ServerPlayer> players() { List<ServerPlayer> out = new ArrayList<>(); for (Entity e : getAllEntities()) if (e instanceof ServerPlayer p && !p.isRemoved()) out.add(p); return out; }
    public void addNewPlayer(ServerPlayer player) { addFreshEntity(player); }
    public void removePlayerImmediately(ServerPlayer player) { entities.remove(player); }
    public List<ServerPlayer> getPlayers(Predicate<? super ServerPlayer> filter) { return players().stream().filter(filter).toList(); }
    public long getOverworldClockTime() { ServerLevel o = server.overworld(); return (o == null ? this : o).getDefaultClockTime(); }
    public LevelData.RespawnData getRespawnData() { return respawnData != null ? respawnData : new LevelData.RespawnData(dimension(), new BlockPos(0, 64, 0), 0.0f, 0.0f); }
    // Host: the entity handles the event here (as before) and players within 128 blocks are sent it.
    @Override public void broadcastEntityEvent(Entity entity, byte event) {
        super.broadcastEntityEvent(entity, event);
        for (ServerPlayer p : players()) if (inTrackingRange(p, entity))
            p.connection.send(new net.minecraft.network.protocol.game.ClientboundEntityEventPacket(entity.getId(), event));
    }
    public <T extends ParticleOptions> int sendParticles(T particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        addParticle(particle, x, y, z, dx, dy, dz);
        for (ServerPlayer p : players()) if (p.distanceToSqr(x, y, z) < 32 * 32)
            p.connection.send(new net.minecraft.network.protocol.game.ClientboundLevelParticlesPacket(particle, x, y, z, (float) dx, (float) dy, (float) dz, (float) speed, count));
        return count;
    }
}
