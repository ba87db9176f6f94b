// Stand-in for Minecraft's net.minecraft.world.level.chunk.ChunkAccess (a chunk's sections, heightmaps and generation steps).
package net.minecraft.world.level.chunk;

import java.util.EnumMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

public class ChunkAccess implements LevelHeightAccessor {
    private final ChunkPos pos;
    private final int minY, height;
    private final LevelChunkSection[] sections;
    private final Map<Heightmap.Types, Heightmap> heightmaps = new EnumMap<>(Heightmap.Types.class);
    // Host: how far the level has taken this chunk (0 new, 1 filled, 2 decorated).
    public int generated;

    public ChunkAccess(ChunkPos pos, int minY, int height) {
        this.pos = pos; this.minY = minY; this.height = height;
        this.sections = new LevelChunkSection[height >> 4];
        for (int i = 0; i < sections.length; i++) sections[i] = new LevelChunkSection();
    }

    public ChunkPos getPos() { return pos; }
    @Override public int getMinY() { return minY; }
    @Override public int getHeight() { return height; }
    public LevelChunkSection[] getSections() { return sections; }
    public LevelChunkSection getSection(int index) { return sections[index]; }

    public BlockState getBlockState(int x, int y, int z) {
        int i = getSectionIndex(y);
        // Out of range gives air here, where Minecraft's proto chunks give void air.
        return i < 0 || i >= sections.length ? net.minecraft.world.level.block.Blocks.AIR.defaultBlockState() : sections[i].getBlockState(x, y, z);
    }
    public BlockState getBlockState(BlockPos p) { return getBlockState(p.getX(), p.getY(), p.getZ()); }

    public BlockState setBlockState(BlockPos p, BlockState state) {
        int i = getSectionIndex(p.getY());
        if (i < 0 || i >= sections.length) return null;
        BlockState old = sections[i].setBlockState(p.getX(), p.getY(), p.getZ(), state);
        for (Heightmap h : heightmaps.values()) h.update(p.getX() & 15, p.getY(), p.getZ() & 15, state);
        return old;
    }

    public Heightmap getOrCreateHeightmapUnprimed(Heightmap.Types type) { return heightmaps.computeIfAbsent(type, t -> new Heightmap(this, t)); }

    // The height of the first free block above the column, priming the heightmap on first use.
    public int getHeight(Heightmap.Types type, int x, int z) {
        // Returns the first free height itself, where Minecraft's chunks return one less, the top
        // matching block.
        Heightmap h = heightmaps.get(type);
        if (h == null) {
            h = getOrCreateHeightmapUnprimed(type);
            for (int lx = 0; lx < 16; lx++) for (int lz = 0; lz < 16; lz++) {
                int y = getMaxY();
                while (y >= minY && !type.isOpaque().test(getBlockState(lx, y, lz))) y--;
                h.setHeight(lx, lz, y + 1);
            }
        }
        return h.getFirstAvailable(x, z);
    }
}
