// Stand-in for Minecraft's net.minecraft.world.clock.WorldClock (plain host stand-in).
package net.minecraft.world.clock;

public class WorldClock {
}
