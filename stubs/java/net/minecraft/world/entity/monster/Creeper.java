// Stand-in for Minecraft's net.minecraft.world.entity.monster.Creeper (plain host stand-in).
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Creeper extends Monster {
    public Creeper(EntityType<? extends Creeper> type, Level level) { super(type, level); }
}
