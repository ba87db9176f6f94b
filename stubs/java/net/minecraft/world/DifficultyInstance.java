// Stand-in for Minecraft's net.minecraft.world.DifficultyInstance (plain host stand-in).
package net.minecraft.world;

public class DifficultyInstance {
    private final Difficulty base;

    public DifficultyInstance(Difficulty base) { this.base = base; }
}
