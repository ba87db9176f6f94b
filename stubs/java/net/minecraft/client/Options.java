// Stand-in for Minecraft's net.minecraft.client.Options (plain host stand-in).
package net.minecraft.client;

public class Options {
    public int renderDistance = 12;

    public int getEffectiveRenderDistance() { return renderDistance; }
}
