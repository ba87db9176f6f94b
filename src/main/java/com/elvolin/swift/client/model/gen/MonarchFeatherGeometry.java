package com.elvolin.swift.client.model.gen;

import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;

/**
 * Monarch feather prop geometry, a blank placeholder until the art exists, on a 16x16 skin: one cube,
 * a dart along its flight axis.
 */
public final class MonarchFeatherGeometry {
    private MonarchFeatherGeometry() {
    }

    public static LayerDefinition create() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        // y=24 is the ground line PropRenderers puts at the entity's origin; the cube stands on it.
        root.addOrReplaceChild("feather", CubeListBuilder.create().texOffs(0, 0).addBox(-1.0F, -2.0F, -3.0F, 2.0F, 2.0F, 6.0F), PartPose.offset(0.0F, 24.0F, 0.0F));
        return LayerDefinition.create(mesh, 16, 16);
    }
}
