// Stand-in for Minecraft's net.minecraft.server.level.ServerBossEvent (plain host stand-in).
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.network.chat.Component;
import net.minecraft.world.BossEvent;

/**
 * Adding a player sends no boss-bar packet here, unlike Minecraft; the bar is only recorded in the
 * player's set.
 */
public class ServerBossEvent extends BossEvent {
    private final List<ServerPlayer> players = new ArrayList<>();

    public ServerBossEvent(UUID id, Component name, BossBarColor color, BossBarOverlay overlay) { super(id, name, color, overlay); }

    public void addPlayer(ServerPlayer player) { if (!players.contains(player)) { players.add(player); player.bossEvents().add(this); } }
    public void removePlayer(ServerPlayer player) { if (players.remove(player)) player.bossEvents().remove(this); }
}
