// Stand-in for Minecraft's net.minecraft.world.level.block.entity.BlockEntityTypes (plain host stand-in).
package net.minecraft.world.level.block.entity;

import java.util.Set;

import net.minecraft.world.level.block.Blocks;

public class BlockEntityTypes {
    public static final BlockEntityType<ChestBlockEntity> CHEST = new BlockEntityType<>(ChestBlockEntity::new, Set.of(Blocks.CHEST));
    /**
     * No valid blocks, unlike Minecraft, whose sign type lists its sign blocks.
     */
    public static final BlockEntityType<SignBlockEntity> SIGN = new BlockEntityType<>(SignBlockEntity::new, Set.of());
    public static final BlockEntityType<HangingSignBlockEntity> HANGING_SIGN = new BlockEntityType<>(HangingSignBlockEntity::new, Set.of());
    public static final BlockEntityType<JukeboxBlockEntity> JUKEBOX = new BlockEntityType<>(JukeboxBlockEntity::new, Set.of(Blocks.JUKEBOX));
    public static final BlockEntityType<ShelfBlockEntity> SHELF = new BlockEntityType<>(ShelfBlockEntity::new, Set.of());
}
