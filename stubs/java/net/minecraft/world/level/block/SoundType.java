// Stand-in for Minecraft's net.minecraft.world.level.block.SoundType (plain host stand-in).
package net.minecraft.world.level.block;

public class SoundType {
    /**
     * These carry no sounds, volume or pitch, unlike Minecraft's instances.
     */
    public static final SoundType EMPTY = new SoundType(), STONE = new SoundType(), WOOD = new SoundType(), GRAVEL = new SoundType(),
            GRASS = new SoundType(), SAND = new SoundType(), GLASS = new SoundType(), MOSS = new SoundType(), MOSS_CARPET = new SoundType(),
            AZALEA_LEAVES = new SoundType(), BONE_BLOCK = new SoundType(), DEEPSLATE = new SoundType(), SHELF = new SoundType();
}
