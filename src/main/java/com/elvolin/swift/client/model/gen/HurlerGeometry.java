/*
 * Builds the Hurler's part tree and returns it with a 128 by 64 texture. Everything hangs from a
 * root at the ground line: two short legs and a body whose children are the jaw, goo, tail and
 * both ears. Body and jaw each add four zero-thickness boxes, which render as flat planes framing
 * a recess at their front. The right ear and leg copy the left ones with X negated and UVs
 * mirrored.
 */
package com.elvolin.swift.client.model.gen;

import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;

/**
 * Hurler mesh layer definition.
 */
public final class HurlerGeometry {
    private HurlerGeometry() {
    }

    public static LayerDefinition create() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition meshRoot = mesh.getRoot();

        PartDefinition root = meshRoot.addOrReplaceChild("root", CubeListBuilder.create(), PartPose.offset(0.0F, 24.0F, 0.0F));

        // The 14,7,14 box at (0,0) takes a 2(14+14) by (14+7) = 56 by 21 texture area, which is
        // why the next areas begin at (56,0) for the jaw and (0,21) here. The body pivot sits at
        // absolute y 20 and z 4.
        PartDefinition body = root.addOrReplaceChild("body", CubeListBuilder.create().texOffs(0, 0)
                        .addBox(-7.0F, -12.0F, -11.0F, 14.0F, 7.0F, 14.0F).texOffs(0, 21)
                        .addBox(-4.0F, -7.0F, -11.0F, 8.0F, 0.0F, 4.0F).texOffs(112, 14)
                        .addBox(-4.0F, -7.0F, -11.0F, 0.0F, 2.0F, 4.0F).texOffs(120, 14)
                        .addBox(4.0F, -7.0F, -11.0F, 0.0F, 2.0F, 4.0F).texOffs(0, 25)
                        .addBox(-4.0F, -7.0F, -7.0F, 8.0F, 2.0F, 0.0F),
                PartPose.offset(0.0F, -4.0F, 4.0F));

        // The pivot at body y -5 is the body box's bottom face, so a pitch on the jaw turns it
        // about that seam. The z offset of 2 moves the box's -13..1 span to -11..3 in body space,
        // which matches the body box.
        body.addOrReplaceChild("jaw", CubeListBuilder.create().texOffs(56, 0)
                        .addBox(-7.0F, 0.0F, -13.0F, 14.0F, 5.0F, 14.0F).texOffs(24, 21)
                        .addBox(-4.0F, 2.0F, -13.0F, 8.0F, 0.0F, 4.0F).texOffs(56, 19)
                        .addBox(-4.0F, 0.0F, -13.0F, 0.0F, 2.0F, 4.0F).texOffs(64, 19)
                        .addBox(4.0F, 0.0F, -13.0F, 0.0F, 2.0F, 4.0F).texOffs(16, 25)
                        .addBox(-4.0F, 0.0F, -9.0F, 8.0F, 2.0F, 0.0F),
                PartPose.offset(0.0F, -5.0F, 2.0F));

        body.addOrReplaceChild("goo", CubeListBuilder.create().texOffs(72, 19)
                .addBox(-3.0F, -1.5F, -1.5F, 6.0F, 3.0F, 3.0F), PartPose.offset(0.0F, -5.0F, -5.0F));

        // x 7 is the body box's side face. The ear box grows outward from it and rolls -0.1745 rad
        // (10 degrees), while the right ear uses +0.1745.
        body.addOrReplaceChild("left_ear", CubeListBuilder.create().texOffs(90, 19)
                .addBox(0.0F, -1.0F, -1.5F, 2.0F, 3.0F, 3.0F), PartPose.offsetAndRotation(7.0F, -10.0F, -0.5F, 0.0F, 0.0F, -0.1745F));

        body.addOrReplaceChild("tail", CubeListBuilder.create().texOffs(100, 19)
                .addBox(-1.0F, -1.0F, 0.0F, 2.0F, 2.0F, 4.0F), PartPose.offset(0.0F, -4.0F, 3.0F));

        // Leg boxes start at absolute y 20 and are 4 tall, so they end at 24. The jaw box bottom
        // (body y 0) is also at absolute 20.
        root.addOrReplaceChild("left_leg", CubeListBuilder.create().texOffs(112, 0)
                .addBox(-1.5F, 0.0F, -1.5F, 3.0F, 4.0F, 3.0F), PartPose.offset(5.5F, -4.0F, 0.0F));

        body.addOrReplaceChild("right_ear", CubeListBuilder.create().texOffs(112, 20).mirror()
                .addBox(-2.0F, -1.0F, -1.5F, 2.0F, 3.0F, 3.0F).mirror(false), PartPose.offsetAndRotation(-7.0F, -10.0F, -0.5F, 0.0F, 0.0F, 0.1745F));

        root.addOrReplaceChild("right_leg", CubeListBuilder.create().texOffs(112, 7).mirror()
                .addBox(-1.5F, 0.0F, -1.5F, 3.0F, 4.0F, 3.0F).mirror(false), PartPose.offset(-5.5F, -4.0F, 0.0F));

        return LayerDefinition.create(mesh, 128, 64);
    }
}
