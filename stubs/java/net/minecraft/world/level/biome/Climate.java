// Stand-in for Minecraft's net.minecraft.world.level.biome.Climate (plain host stand-in).
package net.minecraft.world.level.biome;

public class Climate {
    public static class Sampler {
    }
}
