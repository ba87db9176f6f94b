// Stand-in for Minecraft's net.minecraft.server.players.PlayerList (plain host stand-in).
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();

    public PlayerList(MinecraftServer server) { this.server = server; }

    public void placeNewPlayer(ServerPlayer player) { if (!players.contains(player)) players.add(player); player.level().addNewPlayer(player); }
    public List<ServerPlayer> getPlayers() { return players; }
}
