// Stand-in for Minecraft's net.minecraft.client.Minecraft (plain host stand-in: the client's player, level, options and atlases).
package net.minecraft.client;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.texture.AtlasManager;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public LocalPlayer player;
    public ClientLevel level;
    public final Options options = new Options();
    /**
     * Null until assigned in this stub; the game builds it at startup.
     */
    public net.minecraft.client.particle.ParticleEngine particleEngine;
    private final AtlasManager atlasManager = new AtlasManager();

    public static Minecraft getInstance() { return INSTANCE; }
    public AtlasManager getAtlasManager() { return atlasManager; }
}
