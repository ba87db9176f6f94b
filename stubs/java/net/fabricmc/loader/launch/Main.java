// Stand-in for the game's launcher: starts the host with the mod (server console, or --client for the
// client too), ticks 20 times a second and runs console lines starting with "/" as the operator player.
package net.fabricmc.loader.launch;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.server.level.ServerPlayer;

public final class Main {
    public static void main(String[] args) throws Exception {
        boolean client = List.of(args).contains("--client");
        long seed = 0;
        for (String a : args) if (a.startsWith("--seed=")) seed = Long.parseLong(a.substring(7));
        GameStart game = GameStart.start(client, seed);
        System.out.println("Started" + (client ? " with the client" : "") + ", seed " + seed + ". Type /swift ... or stop.");
        LinkedBlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line; (line = in.readLine()) != null; ) lines.add(line.trim());
            } catch (Exception ignored) { }
            lines.add("stop");
        });
        reader.setDaemon(true);
        reader.start();
        while (true) {
            long next = System.currentTimeMillis() + 50;
            for (String line; (line = lines.poll()) != null; ) {
                if (line.equals("stop")) { print(game.player); game.server.stopServer(); System.out.println("Stopped."); return; }
                // Only lines starting with "/" run, and as the player; other lines are dropped,
                // while the game's server console runs every line as a command from the server
                // itself, slash or not.
                if (!line.startsWith("/")) continue;
                try {
                    for (Component c : game.command(line.substring(1)).messages) System.out.println(c.getString());
                } catch (CommandSyntaxException e) {
                    System.out.println(e.getMessage());
                }
            }
            game.tick(1);
            if (client) game.render();
            print(game.player);
            Thread.sleep(Math.max(0, next - System.currentTimeMillis()));
        }
    }

    /** Prints what the player was sent since the last call: chat, overlay and titles. */
    static void print(ServerPlayer player) {
        for (Component c : player.chatMessages()) System.out.println(c.getString());
        for (Component c : player.overlayMessages()) System.out.println("[overlay] " + c.getString());
        for (Packet<?> p : player.connection.sent()) {
            if (p instanceof ClientboundSetTitleTextPacket t) System.out.println("[title] " + t.text().getString());
            if (p instanceof ClientboundSetSubtitleTextPacket t) System.out.println("[subtitle] " + t.text().getString());
        }
        player.chatMessages().clear();
        player.overlayMessages().clear();
        player.connection.sent().clear();
    }
}
