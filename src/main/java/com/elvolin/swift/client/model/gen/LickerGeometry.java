/*
 * Builds the Licker's part tree and returns it with a 128 by 128 texture. The root carries four
 * short legs and a body. The body carries a head, which holds a tongue with a tip and an eyelid
 * plane, and a cluster of sprout boxes on top. Right legs reuse the left sizes with X negated and
 * mirrored UVs.
 */
package com.elvolin.swift.client.model.gen;

import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;

/**
 * Licker mesh layer definition.
 */
public final class LickerGeometry {
    private LickerGeometry() {
    }

    public static LayerDefinition create() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition meshRoot = mesh.getRoot();

        PartDefinition root = meshRoot.addOrReplaceChild("root", CubeListBuilder.create(), PartPose.offset(0.0F, 24.0F, 0.0F));

        // The second box is 0.5 wider than the main block on every side and spans y -11..-7.5, so
        // it covers the block's top 3 units. The body pivot is at 24 - 3.5 = 20.5, where the
        // 3.5-tall legs begin, so the legs end at 24.
        PartDefinition body = root.addOrReplaceChild("body", CubeListBuilder.create().texOffs(0, 0)
                        .addBox(-8.0F, -10.5F, -7.0F, 16.0F, 11.0F, 16.0F).texOffs(0, 27)
                        .addBox(-8.5F, -11.0F, -7.5F, 17.0F, 3.5F, 17.0F),
                PartPose.offset(0.0F, -3.5F, 0.0F));

        // The head sits on the body box's front face (z -7) and is pitched 0.2793 rad (16
        // degrees). Its box's z range of -6..0 runs forward from that face.
        PartDefinition head = body.addOrReplaceChild("head", CubeListBuilder.create().texOffs(64, 0)
                        .addBox(-6.0F, -1.0F, -6.0F, 12.0F, 7.0F, 6.0F).texOffs(64, 13)
                        .addBox(-6.5F, -1.5F, -6.5F, 13.0F, 2.0F, 7.0F),
                PartPose.offsetAndRotation(0.0F, -6.0F, -7.0F, 0.2793F, 0.0F, 0.0F));

        // Offset y 5 is near the bottom of the head box (y -1..6). The tongue box runs 6 units
        // forward from its pivot and pitches -0.0698 rad (4 degrees).
        PartDefinition tongue = head.addOrReplaceChild("tongue", CubeListBuilder.create().texOffs(84, 24)
                        .addBox(-3.5F, -0.5F, -6.0F, 7.0F, 1.0F, 6.0F),
                PartPose.offsetAndRotation(0.0F, 5.0F, -5.5F, -0.0698F, 0.0F, 0.0F));

        // Depth 0 makes this a flat plane. z -6.1 keeps it 0.1 in front of the head box's front
        // face at -6 rather than lying on it.
        head.addOrReplaceChild("eyelids", CubeListBuilder.create().texOffs(88, 38)
                        .addBox(-6.0F, 2.0F, -6.1F, 12.0F, 1.0F, 0.0F),
                PartPose.offset(0.0F, 0.0F, 0.0F));

        // The tip pivots at z -6, the far end of the tongue box, and adds another -0.1745 rad (10
        // degrees) to the tongue's pitch.
        tongue.addOrReplaceChild("tongue_tip", CubeListBuilder.create().texOffs(68, 38)
                        .addBox(-3.0F, -0.5F, -4.0F, 6.0F, 1.0F, 4.0F),
                PartPose.offsetAndRotation(0.0F, 0.0F, -6.0F, -0.1745F, 0.0F, 0.0F));

        // The pivot at y -11 is the top of the upper slab. The first two 1-wide stalks end at -6.9
        // and -8.9, each 0.1 below the flat 7 by 7 plane it carries at -7 or -9. The third stalk
        // has a 2-unit cube overlapping its top by 0.1.
        body.addOrReplaceChild("sprouts", CubeListBuilder.create().texOffs(104, 0)
                        .addBox(3.0F, -6.9F, 1.0F, 1.0F, 7.0F, 1.0F).texOffs(68, 31)
                        .addBox(-0.5F, -7.0F, -1.5F, 7.0F, 0.0F, 7.0F).texOffs(100, 0)
                        .addBox(-4.0F, -8.9F, -3.0F, 1.0F, 9.0F, 1.0F).texOffs(96, 31)
                        .addBox(-7.0F, -9.0F, -5.5F, 7.0F, 0.0F, 7.0F).texOffs(124, 0)
                        .addBox(-1.0F, -5.0F, 5.0F, 1.0F, 5.0F, 1.0F).texOffs(120, 8)
                        .addBox(-1.5F, -6.9F, 4.5F, 2.0F, 2.0F, 2.0F),
                PartPose.offset(0.0F, -11.0F, 0.0F));

        root.addOrReplaceChild("left_front_leg", CubeListBuilder.create().texOffs(108, 0)
                        .addBox(-2.0F, 0.0F, -2.0F, 4.0F, 3.5F, 4.0F),
                PartPose.offset(5.0F, -3.5F, -4.0F));

        root.addOrReplaceChild("left_hind_leg", CubeListBuilder.create().texOffs(104, 8)
                        .addBox(-2.0F, 0.0F, -2.0F, 4.0F, 3.5F, 4.0F),
                PartPose.offset(5.0F, -3.5F, 5.0F));

        root.addOrReplaceChild("right_front_leg", CubeListBuilder.create().texOffs(104, 16).mirror()
                        .addBox(-2.0F, 0.0F, -2.0F, 4.0F, 3.5F, 4.0F).mirror(false),
                PartPose.offset(-5.0F, -3.5F, -4.0F));

        root.addOrReplaceChild("right_hind_leg", CubeListBuilder.create().texOffs(68, 22).mirror()
                        .addBox(-2.0F, 0.0F, -2.0F, 4.0F, 3.5F, 4.0F).mirror(false),
                PartPose.offset(-5.0F, -3.5F, 5.0F));

        return LayerDefinition.create(mesh, 128, 128);
    }
}
