// Replacement for Fabric API's net.fabricmc.fabric.api.object.builder.v1.block.entity.FabricBlockEntityType (adds valid blocks to a block entity type).
package net.fabricmc.fabric.api.object.builder.v1.block.entity;

import net.minecraft.world.level.block.Block;

public interface FabricBlockEntityType<T> {
    void addValidBlock(Block block);
}
