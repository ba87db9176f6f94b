// Stand-in for Minecraft's net.minecraft.commands.CommandSourceStack (who runs a command, and where its replies go).
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

public class CommandSourceStack {
    private final ServerPlayer player;
    private final MinecraftServer server;
    private final ServerLevel level;
    private final Vec3 position;
    private final int permissionLevel;
    private final Consumer<Component> output;
    /**
     * Every reply is also kept in these lists, which Minecraft's class lacks; a failure goes into
     * both.
     */
    public final List<Component> messages = new ArrayList<>();
    public final List<Component> failures = new ArrayList<>();

    public CommandSourceStack(ServerPlayer player, MinecraftServer server, ServerLevel level, Vec3 position, int permissionLevel, Consumer<Component> output) {
        this.player = player; this.server = server; this.level = level; this.position = position; this.permissionLevel = permissionLevel; this.output = output;
    }
    public ServerPlayer getPlayerOrException() throws CommandSyntaxException { if (player == null) throw new CommandSyntaxException("A player is required to run this command here"); return player; }
    public MinecraftServer getServer() { return server; }
    public Vec3 getPosition() { return position; }
    public boolean hasPermission(int level) { return permissionLevel >= level; }
    /**
     * broadcastToOps is ignored here, while Minecraft may also relay the message to operators.
     */
    public void sendSuccess(Supplier<Component> message, boolean broadcastToOps) { Component c = message.get(); messages.add(c); if (output != null) output.accept(c); }
    public void sendFailure(Component message) { failures.add(message); messages.add(message); if (output != null) output.accept(message); }
}
