// Stand-in for Minecraft's net.minecraft.network.protocol.game.ClientboundEntityEventPacket (an entity event a server level sends to a player).
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

public record ClientboundEntityEventPacket(int entityId, byte eventId) implements Packet<Object> {}
