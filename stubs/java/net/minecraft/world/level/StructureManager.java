// Stand-in for Minecraft's net.minecraft.world.level.StructureManager (keeps the structure starts placed in a level).
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructureStart;

public class StructureManager {
    private final List<StructureStart> starts = new ArrayList<>();

    public void addStart(StructureStart start) { starts.add(start); }

    /**
     * Scans every start given to addStart, where Minecraft looks starts up by chunk from the
     * level's saved structure data.
     */
    public StructureStart getStructureAt(BlockPos pos, Structure structure) {
        for (StructureStart s : starts) {
            if (s.getStructure() != structure || !s.isValid() || !s.getBoundingBox().isInside(pos)) continue;
            for (StructurePiece p : s.getPieces()) if (p.getBoundingBox().isInside(pos)) return s;
        }
        return StructureStart.INVALID_START;
    }
}
