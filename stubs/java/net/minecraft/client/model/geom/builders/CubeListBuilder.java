// Stand-in for Minecraft's net.minecraft.client.model.geom.builders.CubeListBuilder (plain host stand-in).
package net.minecraft.client.model.geom.builders;

import java.util.ArrayList;
import java.util.List;

public class CubeListBuilder {
    // Each cube: originX, originY, originZ, sizeX, sizeY, sizeZ, texU, texV, mirror (0/1).
    private final List<float[]> cubes = new ArrayList<>();
    private int u, v;
    private boolean mirror;

    public static CubeListBuilder create() { return new CubeListBuilder(); }

    public CubeListBuilder texOffs(int u, int v) { this.u = u; this.v = v; return this; }
    public CubeListBuilder mirror() { return mirror(true); }
    public CubeListBuilder mirror(boolean mirror) { this.mirror = mirror; return this; }
    public CubeListBuilder addBox(float x, float y, float z, float w, float h, float d) {
        cubes.add(new float[]{x, y, z, w, h, d, u, v, mirror ? 1 : 0});
        return this;
    }
    public List<float[]> getCubes() { return cubes; }
}
