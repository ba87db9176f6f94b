package com.elvolin.swift.client.model.gen;

import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;

/**
 * Trap barrier prop geometry, a blank placeholder until the art exists, on a 16x16 skin: one cube,
 * the barrier's 0.6 by 1.0 box.
 */
public final class TrapBarrierGeometry {
    private TrapBarrierGeometry() {
    }

    public static LayerDefinition create() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        // y=24 is the ground line PropRenderers puts at the entity's origin; the cube stands on it.
        root.addOrReplaceChild("barrier", CubeListBuilder.create().texOffs(0, 0).addBox(-5.0F, -16.0F, -5.0F, 10.0F, 16.0F, 10.0F), PartPose.offset(0.0F, 24.0F, 0.0F));
        return LayerDefinition.create(mesh, 16, 16);
    }
}
