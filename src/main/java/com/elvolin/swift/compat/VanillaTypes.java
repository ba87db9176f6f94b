package com.elvolin.swift.compat;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/**
 * Version seam for vanilla entity types and blocks whose fields move or change type between game
 * versions. Callers reference them here, as they reference block entity types through Compat.
 */
public final class VanillaTypes {
    /**
     * Static holder only; it is never instantiated.
     */
    private VanillaTypes() {}

    // Entity types, typed as mobs so callers can create, place and finalize them directly.
    public static final EntityType<? extends Mob> SKELETON = EntityType.SKELETON;
    public static final EntityType<? extends Mob> VINDICATOR = EntityType.VINDICATOR;
    public static final EntityType<? extends Mob> PILLAGER = EntityType.PILLAGER;

    // Blocks used by the illager camps.
    public static final Block GRAY_WOOL = Blocks.GRAY_WOOL;
    public static final Block WHITE_WOOL = Blocks.WHITE_WOOL;
    public static final Block BLACK_BANNER = Blocks.BLACK_BANNER;
}
