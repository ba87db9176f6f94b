// Stand-in for Minecraft's net.minecraft.world.entity.AgeableMob (plain host stand-in).
package net.minecraft.world.entity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

public abstract class AgeableMob extends PathfinderMob {
    protected int age;

    protected AgeableMob(EntityType<? extends AgeableMob> type, Level level) { super(type, level); }

    public abstract AgeableMob getBreedOffspring(ServerLevel level, AgeableMob partner);
    public int getAge() { return age; }
    public void setAge(int age) { this.age = age; }
    @Override public boolean isBaby() { return age < 0; }
    public void setBaby(boolean baby) { setAge(baby ? -24000 : 0); }
    /**
     * Acts only on babies; Minecraft's ageUp also drops a positive age to 0.
     */
    public void ageUp(int seconds) { if (age < 0) setAge(Math.min(0, age + seconds * 20)); }
    @Override public void aiStep() { super.aiStep(); if (age < 0) age++; else if (age > 0) age--; }
}
