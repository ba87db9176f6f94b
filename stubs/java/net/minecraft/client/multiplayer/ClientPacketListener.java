// Stand-in for Minecraft's net.minecraft.client.multiplayer.ClientPacketListener (plain host stand-in: the client start's link to the
// server player — a ClientLevel per dimension mirroring the player's level, a LocalPlayer mirroring the player, particles received).
package net.minecraft.client.multiplayer;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.Minecraft;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundEntityEventPacket;
import net.minecraft.network.protocol.game.ClientboundLevelParticlesPacket;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;

public class ClientPacketListener {
    private final Minecraft minecraft;
    private final ServerPlayer server;
    private final Map<ResourceKey<Level>, ClientLevel> levels = new HashMap<>();
    private final RandomSource random = RandomSource.create();
    private final Map<Entity, Entity> copies = new HashMap<>();

    public ClientPacketListener(Minecraft minecraft, ServerPlayer server) {
        this.minecraft = minecraft;
        this.server = server;
        minecraft.player = null;
        minecraft.level = null;
        server.connection.client = this::handle;
        follow();
    }

    public void handle(Packet<?> packet) {
        if (packet instanceof ClientboundLevelParticlesPacket p) handleParticleEvent(p);
        else if (packet instanceof ClientboundEntityEventPacket p) handleEntityEvent(p);
    }

    public void handleEntityEvent(ClientboundEntityEventPacket p) {
        follow();
        syncEntities();
        Entity copy = minecraft.level.getEntity(p.entityId());
        if (copy != null) copy.handleEntityEvent(p.eventId());
    }

    // Host: a client copy (made through its EntityType, same id and UUID) of each server entity within 128 blocks of the player
    // but players; copies whose entity is gone, far or in another level are removed. Each copy takes its entity's place, rotation,
    // motion, ground contact, age (the stand-in's client ticks only at a frame), synched data and living state.
    public void syncEntities() {
        ClientLevel level = minecraft.level;
        copies.entrySet().removeIf(e -> {
            Entity s = e.getKey(), c = e.getValue();
            boolean gone = s.isRemoved() || s.level() != server.level() || c.isRemoved() || c.level() != level || !near(s);
            if (gone && c.level() instanceof ClientLevel cl) cl.removeEntity(c);
            return gone;
        });
        for (Entity s : server.level().getAllEntities()) {
            if (s instanceof Player || s.isRemoved() || !near(s) || copies.containsKey(s)) continue;
            Entity c = s.getType().create(level, EntitySpawnReason.LOAD);
            if (c == null) continue;
            c.setId(s.getId());
            c.setUUID(s.getUUID());
            copies.put(s, c);
            level.addEntity(c);
        }
        for (Map.Entry<Entity, Entity> e : copies.entrySet()) {
            Entity s = e.getKey(), c = e.getValue();
            c.setPos(s.position());
            c.setYRot(s.getYRot());
            c.setXRot(s.getXRot());
            c.setDeltaMovement(s.getDeltaMovement());
            c.setOnGround(s.onGround());
            c.tickCount = s.tickCount;
            c.getEntityData().assignValues(s.getEntityData());
            if (s instanceof LivingEntity sl && c instanceof LivingEntity cl) {
                cl.setHealth(sl.getHealth());
                cl.yBodyRot = sl.yBodyRot;
                cl.yHeadRot = sl.yHeadRot;
                cl.deathTime = sl.deathTime;
                for (InteractionHand hand : InteractionHand.values()) cl.setItemInHand(hand, sl.getItemInHand(hand));
            }
        }
    }

    private boolean near(Entity e) { return net.minecraft.server.level.ServerLevel.inTrackingRange(server, e); }

    public void handleParticleEvent(ClientboundLevelParticlesPacket p) {
        follow();
        if (p.count() == 0) {
            minecraft.particleEngine.createParticle(p.particle(), p.x(), p.y(), p.z(), p.maxSpeed() * p.xDist(), p.maxSpeed() * p.yDist(), p.maxSpeed() * p.zDist());
            return;
        }
        for (int i = 0; i < p.count(); i++) {
            minecraft.particleEngine.createParticle(p.particle(), p.x() + random.nextGaussian() * p.xDist(), p.y() + random.nextGaussian() * p.yDist(),
                    p.z() + random.nextGaussian() * p.zDist(), random.nextGaussian() * p.maxSpeed(), random.nextGaussian() * p.maxSpeed(), random.nextGaussian() * p.maxSpeed());
        }
    }

    // Follows the server player into its level and copies its place and portal state.
    public void follow() {
        ClientLevel level = levels.computeIfAbsent(server.level().dimension(), k -> new ClientLevel(server.level()));
        if (minecraft.level != level) {
            minecraft.level = level;
            minecraft.particleEngine = new ParticleEngine(level);
            if (minecraft.player == null) minecraft.player = new LocalPlayer(level);
            else minecraft.player.setLevel(level);
        }
        LocalPlayer player = minecraft.player;
        player.setPos(server.position());
        player.setYRot(server.getYRot());
        player.setXRot(server.getXRot());
        player.portalProcess = server.portalProcess;
    }

    // One client tick: follow the player, keep and tick the entity copies (then put them back in step for the frame), tick particles, and grow the portal effect while inside a portal (fade it outside).
    public void tick() {
        follow();
        syncEntities();
        minecraft.level.tickEntities();
        syncEntities();
        minecraft.particleEngine.tick();
        LocalPlayer player = minecraft.player;
        boolean inPortal = player.portalProcess != null && player.portalProcess.isInsidePortalThisTick();
        player.spinningEffectIntensity = inPortal ? Math.min(1f, player.spinningEffectIntensity + 0.0125f) : Math.max(0f, player.spinningEffectIntensity - 0.05f);
    }
}
