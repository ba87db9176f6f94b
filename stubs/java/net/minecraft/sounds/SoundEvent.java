// Stand-in for Minecraft's net.minecraft.sounds.SoundEvent (a sound id).
package net.minecraft.sounds;

import net.minecraft.resources.Identifier;

public record SoundEvent(Identifier location) {
    public static SoundEvent createVariableRangeEvent(Identifier id) { return new SoundEvent(id); }
}
