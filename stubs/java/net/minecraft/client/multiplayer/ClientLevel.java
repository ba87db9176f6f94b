// Stand-in for Minecraft's net.minecraft.client.multiplayer.ClientLevel (plain host stand-in).
package net.minecraft.client.multiplayer;

import net.minecraft.client.renderer.block.BlockAndTintGetter;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.attribute.EnvironmentAttributeSystem;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.dimension.DimensionType;

public class ClientLevel extends Level implements BlockAndTintGetter {
    private Level server;

    public ClientLevel(ResourceKey<Level> dimension, DimensionType dimensionType) { super(dimension, dimensionType, true); }
    // Host: the client start's view of the one world, mirroring a server level's blocks and attributes.
    public ClientLevel(Level server) { this(server.dimension(), server.dimensionType()); this.server = server; }

    @Override public BlockState getBlockState(BlockPos pos) { return server == null ? super.getBlockState(pos) : server.getBlockState(pos); }
    @Override public FluidState getFluidState(BlockPos pos) { return server == null ? super.getFluidState(pos) : server.getFluidState(pos); }
    // Host: particles the client's own code adds (the copies' client ticks) go to the client's particle engine too.
    @Override public void addParticle(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
        super.addParticle(particle, x, y, z, dx, dy, dz);
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == this && mc.particleEngine != null) mc.particleEngine.createParticle(particle, x, y, z, dx, dy, dz);
    }
    @Override public long getGameTime() { return server == null ? super.getGameTime() : server.getGameTime(); }
    // Host: the client copies of server entities (added by ClientPacketListener), ticked each client tick.
    public void addEntity(Entity entity) { addFreshEntity(entity); }
    public void removeEntity(Entity entity) { entity.discard(); entities.remove(entity); }
    public void tickEntities() {
        for (Entity e : List.copyOf(entities)) if (!e.isRemoved()) e.tick();
        entities.removeIf(Entity::isRemoved);
    }
    @Override public EnvironmentAttributeSystem environmentAttributes() { return server == null ? super.environmentAttributes() : server.environmentAttributes(); }
}
