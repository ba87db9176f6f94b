// Stand-in for Minecraft's net.minecraft.world.entity.MobCategory (plain host stand-in: each category with the most of its
// mobs a level holds, with the full square of chunks around a player held, before natural spawning stops; MISC never spawns naturally).
package net.minecraft.world.entity;

public enum MobCategory {
    MONSTER(70), CREATURE(10), AMBIENT(15), MISC(0);

    public final int cap;

    MobCategory(int cap) { this.cap = cap; }
}
