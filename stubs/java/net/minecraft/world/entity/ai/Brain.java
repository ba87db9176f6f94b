// Stand-in for Minecraft's net.minecraft.world.entity.ai.Brain (plain host stand-in).
package net.minecraft.world.entity.ai;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;

public class Brain<E extends LivingEntity> {
    private final Map<MemoryModuleType<?>, Object> memories = new HashMap<>();

    public <U> void setMemory(MemoryModuleType<U> type, U value) { if (value == null) memories.remove(type); else memories.put(type, value); }
    /**
     * Minecraft throws when a brain reads a memory type it lacks; this stub returns empty.
     */
    @SuppressWarnings("unchecked")
    public <U> Optional<U> getMemory(MemoryModuleType<U> type) { return Optional.ofNullable((U) memories.get(type)); }
    public <U> void eraseMemory(MemoryModuleType<U> type) { memories.remove(type); }
}
