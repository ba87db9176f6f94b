// Stand-in for Minecraft's net.minecraft.world.entity.monster.warden.Warden (plain host stand-in).
package net.minecraft.world.entity.monster.warden;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

public class Warden extends Monster {
    private final Brain<Warden> brain = new Brain<>();

    public Warden(EntityType<? extends Monster> type, Level level) { super(type, level); }

    public Brain<Warden> getBrain() { return brain; }
    /**
     * Does nothing here, while Minecraft's Warden drops its anger at the entity.
     */
    public void clearAnger(Entity entity) { }
}
