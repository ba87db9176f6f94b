// Replacement for Fabric API's net.fabricmc.fabric.api.item.v1.BlockTransformerHelper (axe stripping pairs).
package net.fabricmc.fabric.api.item.v1;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.world.level.block.Block;

public final class BlockTransformerHelper {
    public static final Map<Block, Block> STRIPPABLES = new ConcurrentHashMap<>();
    private BlockTransformerHelper() {}
    public static void registerStripping(Block from, Block to) { STRIPPABLES.put(from, to); }
    public static Block getStripped(Block from) { return STRIPPABLES.get(from); }
}
