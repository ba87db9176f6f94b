// Stand-in for Minecraft's net.minecraft.world.item.JukeboxSong (plain host stand-in).
package net.minecraft.world.item;

import net.minecraft.resources.ResourceKey;

public class JukeboxSong {
    // Host: the song the stack plays in a jukebox (its item's jukeboxPlayable), or null.
    public static ResourceKey<JukeboxSong> fromStack(ItemStack stack) { return stack.getItem().properties.jukeboxSong; }
}
