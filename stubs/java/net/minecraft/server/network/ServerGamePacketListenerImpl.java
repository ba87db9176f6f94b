// Stand-in for Minecraft's net.minecraft.server.network.ServerGamePacketListenerImpl (plain host stand-in: records what is sent).
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
    public final ServerPlayer player;
    private final List<Packet<?>> sent = new ArrayList<>();
    // Host: the client connected to this player in the client start (null for a server alone).
    public java.util.function.Consumer<Packet<?>> client;

    public ServerGamePacketListenerImpl(ServerPlayer player) { this.player = player; }

    public void send(Packet<?> packet) { sent.add(packet); if (client != null) client.accept(packet); }
    public List<Packet<?>> sent() { return sent; }
}
