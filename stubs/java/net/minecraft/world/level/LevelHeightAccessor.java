// Stand-in for Minecraft's net.minecraft.world.level.LevelHeightAccessor (plain host stand-in).
package net.minecraft.world.level;

public interface LevelHeightAccessor {
    int getMinY();
    int getHeight();
    default int getMaxY() { return getMinY() + getHeight() - 1; }
    default int getSectionIndex(int y) { return (y >> 4) - (getMinY() >> 4); }
    default boolean isOutsideBuildHeight(int y) { return y < getMinY() || y > getMaxY(); }
}
