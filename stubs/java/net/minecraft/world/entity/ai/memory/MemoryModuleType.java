// Stand-in for Minecraft's net.minecraft.world.entity.ai.memory.MemoryModuleType (plain host stand-in).
package net.minecraft.world.entity.ai.memory;

import net.minecraft.world.entity.LivingEntity;

public class MemoryModuleType<U> {
    public static final MemoryModuleType<LivingEntity> ATTACK_TARGET = new MemoryModuleType<>();
    public static final MemoryModuleType<LivingEntity> ROAR_TARGET = new MemoryModuleType<>();
}
