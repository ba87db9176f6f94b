package com.elvolin.swift.client.model.gen;

import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;

/**
 * Blub model geometry, a blank placeholder until the art exists: one small cube per bone, on a
 * 16x16 skin. Bones: root, body, ears, carapace, meadows, ravines, fungal.
 */
public final class BlubGeometry {
    private BlubGeometry() {
    }

    public static LayerDefinition create() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition meshRoot = mesh.getRoot();
        // Pivot at y=24 (ground level) with no cubes of its own; animations bake against it.
        PartDefinition root = meshRoot.addOrReplaceChild("root", CubeListBuilder.create(), PartPose.offset(0.0F, 24.0F, 0.0F));
        PartDefinition body = root.addOrReplaceChild("body", CubeListBuilder.create().texOffs(0, 0).addBox(-4.0F, -8.0F, -4.0F, 8.0F, 8.0F, 8.0F), PartPose.offset(0.0F, 0.0F, 0.0F));
        // The five variant bones that SwiftMobs hides by variant.
        body.addOrReplaceChild("ears", CubeListBuilder.create().texOffs(0, 0).addBox(-1.0F, -1.0F, -1.0F, 2.0F, 2.0F, 2.0F), PartPose.offset(-4.0F, -9.0F, 0.0F));
        body.addOrReplaceChild("carapace", CubeListBuilder.create().texOffs(0, 0).addBox(-1.0F, -1.0F, -1.0F, 2.0F, 2.0F, 2.0F), PartPose.offset(-2.0F, -9.0F, 0.0F));
        body.addOrReplaceChild("meadows", CubeListBuilder.create().texOffs(0, 0).addBox(-1.0F, -1.0F, -1.0F, 2.0F, 2.0F, 2.0F), PartPose.offset(0.0F, -9.0F, 0.0F));
        body.addOrReplaceChild("ravines", CubeListBuilder.create().texOffs(0, 0).addBox(-1.0F, -1.0F, -1.0F, 2.0F, 2.0F, 2.0F), PartPose.offset(2.0F, -9.0F, 0.0F));
        body.addOrReplaceChild("fungal", CubeListBuilder.create().texOffs(0, 0).addBox(-1.0F, -1.0F, -1.0F, 2.0F, 2.0F, 2.0F), PartPose.offset(4.0F, -9.0F, 0.0F));
        return LayerDefinition.create(mesh, 16, 16);
    }
}
