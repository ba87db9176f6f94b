// Replacement for Fabric API's net.fabricmc.fabric.api.registry.FlammableBlockRegistry (burn and spread chances per block).
package net.fabricmc.fabric.api.registry;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.world.level.block.Block;

public final class FlammableBlockRegistry {
    private static final FlammableBlockRegistry DEFAULT = new FlammableBlockRegistry();
    private final Map<Block, Entry> entries = new ConcurrentHashMap<>();

    public record Entry(int burnChance, int spreadChance) {}
    /**
     * Only a default instance exists here; Fabric API also gives a separate instance per fire
     * block.
     */
    public static FlammableBlockRegistry getDefaultInstance() { return DEFAULT; }
    public void add(Block block, int burnChance, int spreadChance) { entries.put(block, new Entry(burnChance, spreadChance)); }
    public Entry get(Block block) { return entries.get(block); }
}
