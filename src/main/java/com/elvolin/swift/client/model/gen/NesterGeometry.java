/*
 * Builds the layer definition for a four-legged model with neck, head, jaw, antlers and
 * two-segment legs, by nesting named parts under an empty "root". Each pose is relative to its
 * parent, so offsets and rotations add up down the chains root, body, neck, head, antler and body,
 * leg, shin. The static create method returns the mesh with a 128 by 64 texture size.
 */
package com.elvolin.swift.client.model.gen;

import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;

public final class NesterGeometry {

    private NesterGeometry() {}

    public static LayerDefinition create() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();

        // The empty root sits at y 24, the model-space ground line, so every child's offset counts
        // upward from it with negative y.
        PartDefinition rootPart = root.addOrReplaceChild("root", CubeListBuilder.create(),
                PartPose.offset(0.0F, 24.0F, 0.0F));

        // Body pivot lands at 24 - 17 = 7; its box spans y -4 to 2 around that, so 3 to 9 in model
        // space, and all four legs hang from this pivot.
        PartDefinition bodyPart = rootPart.addOrReplaceChild("body", CubeListBuilder.create()
                .texOffs(92, 0)
                .addBox(-3.5F, -4.0F, -3.5F, 7.0F, 6.0F, 7.0F),
                PartPose.offset(0.0F, -17.0F, 0.0F));

        PartDefinition neckPart = bodyPart.addOrReplaceChild("neck", CubeListBuilder.create()
                .texOffs(56, 15)
                .addBox(-2.0F, -6.0F, -2.0F, 4.0F, 6.5F, 4.0F),
                PartPose.offsetAndRotation(0.0F, -4.0F, 0.0F, -0.1047F, 0.0F, 0.0F));

        // The four 1.5-pixel boxes start at z -7.9, 0.1 behind the jaw's front face at -8, and
        // rise from -4.5 to -3, standing on the jaw's top without sharing its face.
        neckPart.addOrReplaceChild("jaw", CubeListBuilder.create()
                .texOffs(0, 16).addBox(-5.5F, -3.0F, -8.0F, 11.0F, 3.0F, 9.0F)
                .texOffs(120, 10).addBox(-4.5F, -4.5F, -7.9F, 1.5F, 1.5F, 1.0F)
                .texOffs(80, 20).addBox(-2.0F, -4.5F, -7.9F, 1.5F, 1.5F, 1.0F)
                .texOffs(86, 20).addBox(0.5F, -4.5F, -7.9F, 1.5F, 1.5F, 1.0F)
                .texOffs(80, 23).addBox(3.0F, -4.5F, -7.9F, 1.5F, 1.5F, 1.0F),
                PartPose.offset(0.0F, -6.0F, 2.0F));

        // Rotations are radians: -0.2094 tilts the head about 12 degrees on X, on top of the
        // neck's own -0.1047 (about 6 degrees), since the head is the neck's child.
        PartDefinition headPart = neckPart.addOrReplaceChild("head", CubeListBuilder.create()
                .texOffs(0, 0).addBox(-6.0F, -6.0F, -9.0F, 12.0F, 6.0F, 10.0F)
                .texOffs(86, 23).addBox(-5.0F, -0.1F, -8.8F, 1.5F, 1.5F, 1.0F)
                .texOffs(72, 25).addBox(-2.5F, -0.1F, -8.8F, 1.5F, 1.5F, 1.0F)
                .texOffs(56, 26).addBox(1.0F, -0.1F, -8.8F, 1.5F, 1.5F, 1.0F)
                .texOffs(62, 26).addBox(3.5F, -0.1F, -8.8F, 1.5F, 1.5F, 1.0F),
                PartPose.offsetAndRotation(0.0F, -9.0F, 2.5F, -0.2094F, 0.0F, 0.0F));

        headPart.addOrReplaceChild("left_antler", CubeListBuilder.create()
                .texOffs(120, 0).addBox(-0.75F, -8.0F, -0.75F, 1.5F, 8.0F, 1.5F)
                .texOffs(80, 15).addBox(0.75F, -7.5F, 0.0F, 2.0F, 5.0F, 0.0F),
                PartPose.offsetAndRotation(3.0F, -6.0F, -1.5F, -0.1396F, 0.0F, 0.1745F));

        // Each leg pivots at x ±3, z ±2.5, swings ±0.5236 (30 degrees) on X and splays 0.7854 (45
        // degrees) outward on Z; its shin hangs from y 10, the bottom of the 10-long upper leg.
        PartDefinition leftFrontLeg = bodyPart.addOrReplaceChild("left_front_leg", CubeListBuilder.create()
                .texOffs(92, 13).addBox(-1.5F, 0.0F, -1.5F, 3.0F, 10.0F, 3.0F),
                PartPose.offsetAndRotation(3.0F, 0.0F, -2.5F, -0.5236F, 0.0F, -0.7854F));
        leftFrontLeg.addOrReplaceChild("left_front_shin", CubeListBuilder.create()
                .texOffs(44, 0).addBox(-1.25F, -0.6F, -1.25F, 2.5F, 12.0F, 2.5F),
                PartPose.offsetAndRotation(0.0F, 10.0F, 0.0F, 0.3142F, 0.0F, 0.384F));

        PartDefinition leftHindLeg = bodyPart.addOrReplaceChild("left_hind_leg", CubeListBuilder.create()
                .texOffs(104, 13).addBox(-1.5F, 0.0F, -1.5F, 3.0F, 10.0F, 3.0F),
                PartPose.offsetAndRotation(3.0F, 0.0F, 2.5F, 0.5236F, 0.0F, -0.7854F));
        leftHindLeg.addOrReplaceChild("left_hind_shin", CubeListBuilder.create()
                .texOffs(56, 0).addBox(-1.25F, -0.6F, -1.25F, 2.5F, 12.0F, 2.5F),
                PartPose.offsetAndRotation(0.0F, 10.0F, 0.0F, -0.3142F, 0.0F, 0.384F));

        // The right side repeats the left with x and Z rotation negated; mirror() flips the
        // texture of the next box and mirror(false) restores normal mapping for boxes after it.
        headPart.addOrReplaceChild("right_antler", CubeListBuilder.create()
                .texOffs(72, 15).mirror().addBox(-0.75F, -8.0F, -0.75F, 1.5F, 8.0F, 1.5F).mirror(false)
                .texOffs(84, 15).mirror().addBox(-2.75F, -7.5F, 0.0F, 2.0F, 5.0F, 0.0F).mirror(false),
                PartPose.offsetAndRotation(-3.0F, -6.0F, -1.5F, -0.1396F, 0.0F, -0.1745F));

        PartDefinition rightFrontLeg = bodyPart.addOrReplaceChild("right_front_leg", CubeListBuilder.create()
                .texOffs(116, 13).mirror().addBox(-1.5F, 0.0F, -1.5F, 3.0F, 10.0F, 3.0F).mirror(false),
                PartPose.offsetAndRotation(-3.0F, 0.0F, -2.5F, -0.5236F, 0.0F, 0.7854F));
        rightFrontLeg.addOrReplaceChild("right_front_shin", CubeListBuilder.create()
                .texOffs(68, 0).mirror().addBox(-1.25F, -0.6F, -1.25F, 2.5F, 12.0F, 2.5F).mirror(false),
                PartPose.offsetAndRotation(0.0F, 10.0F, 0.0F, 0.3142F, 0.0F, -0.384F));

        PartDefinition rightHindLeg = bodyPart.addOrReplaceChild("right_hind_leg", CubeListBuilder.create()
                .texOffs(44, 15).mirror().addBox(-1.5F, 0.0F, -1.5F, 3.0F, 10.0F, 3.0F).mirror(false),
                PartPose.offsetAndRotation(-3.0F, 0.0F, 2.5F, 0.5236F, 0.0F, 0.7854F));
        rightHindLeg.addOrReplaceChild("right_hind_shin", CubeListBuilder.create()
                .texOffs(80, 0).mirror().addBox(-1.25F, -0.6F, -1.25F, 2.5F, 12.0F, 2.5F).mirror(false),
                PartPose.offsetAndRotation(0.0F, 10.0F, 0.0F, -0.3142F, 0.0F, -0.384F));

        // Each texOffs must keep its box's UV layout inside this sheet: (120, 10) with size 1.5,
        // 1.5, 1 needs 2 × (1 + 1.5) = 5 by 1 + 1.5 = 2.5, ending at u 125 and v 12.5.
        return LayerDefinition.create(mesh, 128, 64);
    }
}
