// Stand-in for Minecraft's net.minecraft.client.multiplayer.ClientPacketListener (plain host stand-in: the client start's link to the
// server player — a ClientLevel per dimension mirroring the player's level, a LocalPlayer mirroring the player, particles received).
package net.minecraft.client.multiplayer;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.Minecraft;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundLevelParticlesPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;

public class ClientPacketListener {
    private final Minecraft minecraft;
    private final ServerPlayer server;
    private final Map<ResourceKey<Level>, ClientLevel> levels = new HashMap<>();
    private final RandomSource random = RandomSource.create();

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
    }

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

    // One client tick: follow the player, tick particles, and grow the portal effect while inside a portal (fade it outside).
    public void tick() {
        follow();
        minecraft.particleEngine.tick();
        LocalPlayer player = minecraft.player;
        boolean inPortal = player.portalProcess != null && player.portalProcess.isInsidePortalThisTick();
        player.spinningEffectIntensity = inPortal ? Math.min(1f, player.spinningEffectIntensity + 0.0125f) : Math.max(0f, player.spinningEffectIntensity - 0.05f);
    }
}
