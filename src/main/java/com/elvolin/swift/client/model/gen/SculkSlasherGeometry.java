/*
 * Builds the layer definition for a biped with a torso, two shoulders ending in three-prong claws,
 * a head with crown and horns, and two legs, on a 128 by 64 texture. Most joints are empty parts
 * holding only a pivot, with an "_r0" child carrying the box and a fixed 45-degree Y turn, so a
 * rotation later set on the joint combines with that turn instead of replacing it.
 */
package com.elvolin.swift.client.model.gen;

import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;

public final class SculkSlasherGeometry {

    private SculkSlasherGeometry() {}

    public static LayerDefinition create() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();

        PartDefinition rootPart = root.addOrReplaceChild("root", CubeListBuilder.create(),
                PartPose.offset(0.0F, 24.0F, 0.0F));

        PartDefinition torso = rootPart.addOrReplaceChild("torso", CubeListBuilder.create(),
                PartPose.offset(0.0F, -12.0F, 0.0F));
        // 0.7854 radians is 45 degrees, turning the square torso corner-forward; offset -4.5 with
        // box y -4.5 to 4.5 spans torso y -9 to 0.
        torso.addOrReplaceChild("torso_r0", CubeListBuilder.create()
                .texOffs(0, 0).addBox(-4.0F, -4.5F, -4.0F, 8.0F, 9.0F, 8.0F),
                PartPose.offsetAndRotation(0.0F, -4.5F, 0.0F, 0.0F, 0.7854F, 0.0F));

        PartDefinition leftShoulder = torso.addOrReplaceChild("left_shoulder", CubeListBuilder.create(),
                PartPose.offset(7.955F, -9.5F, 0.1768F));
        // The offset's length is √(3.0052² + 3.0052²) = 4.25, half the plate's 8.5 width.
        leftShoulder.addOrReplaceChild("left_shoulder_r0", CubeListBuilder.create()
                .texOffs(56, 0).addBox(-4.25F, -5.0F, -1.5F, 8.5F, 10.0F, 3.0F),
                PartPose.offsetAndRotation(-3.0052F, 5.0F, -3.0052F, 0.0F, -0.7854F, 0.0F));
        // The prongs step about 1.2 on both X and Z, along the diagonal of the turned plate,
        // hanging from y 10 with lengths 11, 11.5 and 10.
        leftShoulder.addOrReplaceChild("left_claw", CubeListBuilder.create()
                .texOffs(112, 0).addBox(-3.205F, 0.0F, -3.2068F, 1.0F, 11.0F, 1.0F)
                .texOffs(80, 0).addBox(-2.005F, 0.0F, -2.0068F, 1.0F, 11.5F, 1.0F)
                .texOffs(120, 0).addBox(-0.805F, 0.0F, -0.7968F, 1.0F, 10.0F, 1.0F),
                PartPose.offset(0.0F, 10.0F, 0.0F));

        PartDefinition head = torso.addOrReplaceChild("head", CubeListBuilder.create(),
                PartPose.offset(0.0F, -8.0F, -1.0F));
        head.addOrReplaceChild("head_r0", CubeListBuilder.create()
                .texOffs(56, 13).addBox(-3.0F, -2.5F, -3.0F, 6.0F, 5.0F, 6.0F),
                PartPose.offsetAndRotation(0.0F, -2.5F, -0.5F, 0.0F, 0.7854F, 0.0F));

        rootPart.addOrReplaceChild("left_leg", CubeListBuilder.create()
                .texOffs(32, 0).addBox(-1.5F, 0.0F, -1.5F, 3.0F, 12.0F, 3.0F),
                PartPose.offset(1.75F, -12.0F, 0.0F));

        // Crown nests under the head and horns under the crown, so a head rotation carries all of
        // them.
        PartDefinition crown = head.addOrReplaceChild("crown", CubeListBuilder.create(),
                PartPose.offset(0.0F, -5.0F, -0.5F));
        crown.addOrReplaceChild("crown_r0", CubeListBuilder.create()
                .texOffs(80, 13).addBox(-3.5F, -1.5F, -3.5F, 7.0F, 3.0F, 7.0F),
                PartPose.offsetAndRotation(0.0F, -1.0F, 0.0F, 0.0F, 0.7854F, 0.0F));

        PartDefinition leftHorn = crown.addOrReplaceChild("left_horn", CubeListBuilder.create(),
                PartPose.offset(4.41F, -1.75F, 2.65F));
        leftHorn.addOrReplaceChild("left_horn_r0", CubeListBuilder.create()
                .texOffs(108, 13).addBox(-3.0F, -2.25F, -1.5F, 6.0F, 4.5F, 3.0F),
                PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, 0.0F, 0.7854F, 0.0F));

        // Mirrors the left shoulder: X offsets negated, Y turns flipped, textures flipped; each
        // 1-wide prong is reflected, so -3.205 to -2.205 becomes 2.205 to 3.205.
        PartDefinition rightShoulder = torso.addOrReplaceChild("right_shoulder", CubeListBuilder.create(),
                PartPose.offset(-7.955F, -9.5F, 0.1768F));
        rightShoulder.addOrReplaceChild("right_shoulder_r0", CubeListBuilder.create()
                .texOffs(84, 0).mirror().addBox(-4.25F, -5.0F, -1.5F, 8.5F, 10.0F, 3.0F).mirror(false),
                PartPose.offsetAndRotation(3.0052F, 5.0F, -3.0052F, 0.0F, 0.7854F, 0.0F));
        rightShoulder.addOrReplaceChild("right_claw", CubeListBuilder.create()
                .texOffs(116, 0).mirror().addBox(2.205F, 0.0F, -3.2068F, 1.0F, 11.0F, 1.0F).mirror(false)
                .texOffs(108, 0).mirror().addBox(1.005F, 0.0F, -2.0068F, 1.0F, 11.5F, 1.0F).mirror(false)
                .texOffs(124, 0).mirror().addBox(-0.195F, 0.0F, -0.7968F, 1.0F, 10.0F, 1.0F).mirror(false),
                PartPose.offset(0.0F, 10.0F, 0.0F));

        rootPart.addOrReplaceChild("right_leg", CubeListBuilder.create()
                .texOffs(44, 0).mirror().addBox(-1.5F, 0.0F, -1.5F, 3.0F, 12.0F, 3.0F).mirror(false),
                PartPose.offset(-1.75F, -12.0F, 0.0F));

        PartDefinition rightHorn = crown.addOrReplaceChild("right_horn", CubeListBuilder.create(),
                PartPose.offset(-4.41F, -1.75F, 2.65F));
        rightHorn.addOrReplaceChild("right_horn_r0", CubeListBuilder.create()
                .texOffs(32, 15).mirror().addBox(-3.0F, -2.25F, -1.5F, 6.0F, 4.5F, 3.0F).mirror(false),
                PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, 0.0F, -0.7854F, 0.0F));

        return LayerDefinition.create(mesh, 128, 64);
    }
}
