// Stand-in for Minecraft's net.minecraft.world.item.JukeboxSong (plain host stand-in).
package net.minecraft.world.item;

public class JukeboxSong {
}
