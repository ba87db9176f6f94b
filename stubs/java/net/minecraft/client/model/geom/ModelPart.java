// Stand-in for Minecraft's net.minecraft.client.model.geom.ModelPart (plain host stand-in: a tree of named parts with poses).
package net.minecraft.client.model.geom;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.function.Function;

public final class ModelPart {
    public float x, y, z, xRot, yRot, zRot;
    public float xScale = 1f, yScale = 1f, zScale = 1f;
    public boolean visible = true;
    private final List<float[]> cubes;
    private final Map<String, ModelPart> children;
    private PartPose initialPose = PartPose.ZERO;

    public ModelPart(List<float[]> cubes, Map<String, ModelPart> children) {
        this.cubes = cubes;
        this.children = children;
    }

    public Map<String, ModelPart> children() { return children; }
    public boolean hasChild(String name) { return children.containsKey(name); }
    public ModelPart getChild(String name) {
        ModelPart part = children.get(name);
        if (part == null) throw new NoSuchElementException("Can't find part " + name);
        return part;
    }

    public void setInitialPose(PartPose pose) { this.initialPose = pose; }
    public void loadPose(PartPose pose) {
        x = pose.x(); y = pose.y(); z = pose.z(); xRot = pose.xRot(); yRot = pose.yRot(); zRot = pose.zRot();
        // Scales always go back to 1 here, whereas the game copies them from the pose.
        xScale = yScale = zScale = 1f;
    }
    public void resetPose() { loadPose(initialPose); }

    public List<ModelPart> getAllParts() {
        List<ModelPart> out = new ArrayList<>();
        out.add(this);
        for (ModelPart child : children.values()) out.addAll(child.getAllParts());
        return out;
    }

    public Function<String, ModelPart> createPartLookup() {
        Map<String, ModelPart> byName = new LinkedHashMap<>();
        collect(this, byName);
        return byName::get;
    }

    private static void collect(ModelPart part, Map<String, ModelPart> byName) {
        part.children.forEach((name, child) -> {
            byName.putIfAbsent(name, child);
            collect(child, byName);
        });
    }
}
