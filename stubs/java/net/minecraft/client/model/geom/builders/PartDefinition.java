// Stand-in for Minecraft's net.minecraft.client.model.geom.builders.PartDefinition (plain host stand-in).
package net.minecraft.client.model.geom.builders;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;

public class PartDefinition {
    private final List<float[]> cubes;
    private final PartPose pose;
    private final Map<String, PartDefinition> children = new LinkedHashMap<>();

    PartDefinition(List<float[]> cubes, PartPose pose) { this.cubes = cubes; this.pose = pose; }

    public PartDefinition addOrReplaceChild(String name, CubeListBuilder cubes, PartPose pose) {
        PartDefinition child = new PartDefinition(cubes.getCubes(), pose);
        children.put(name, child);
        return child;
    }

    public ModelPart bake(int texWidth, int texHeight) {
        Map<String, ModelPart> baked = new LinkedHashMap<>();
        children.forEach((name, child) -> baked.put(name, child.bake(texWidth, texHeight)));
        // Cubes stay as raw numbers and the texture size is only passed down, whereas the game
        // bakes cubes with UVs scaled by it.
        ModelPart part = new ModelPart(List.copyOf(cubes), baked);
        part.setInitialPose(pose);
        part.loadPose(pose);
        return part;
    }
}
