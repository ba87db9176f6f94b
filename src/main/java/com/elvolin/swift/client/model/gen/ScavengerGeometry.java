/*
 * Builds the layer definition for a model whose tilted body carries a head and two arms with
 * hands, while two short legs hang from an empty root at ground height, on a 128 by 64 texture.
 * Each hand is the child of its arm, so it stays at the arm's far end however the arm turns.
 */
package com.elvolin.swift.client.model.gen;

import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;

public final class ScavengerGeometry {

    private ScavengerGeometry() {}

    public static LayerDefinition create() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();

        PartDefinition rootPart = root.addOrReplaceChild("root", CubeListBuilder.create(),
                PartPose.offset(0.0F, 24.0F, 0.0F));

        // Legs pivot at y 20 and are 4 tall, reaching 24; the body shares pivot y 20, its box
        // rising 14 to y 6, tipped forward 0.1047 radians (about 6 degrees).
        PartDefinition bodyPart = rootPart.addOrReplaceChild("body", CubeListBuilder.create()
                .texOffs(0, 0).addBox(-7.0F, -14.0F, -6.0F, 14.0F, 14.0F, 12.0F),
                PartPose.offsetAndRotation(0.0F, -4.0F, 0.0F, 0.1047F, 0.0F, 0.0F));

        bodyPart.addOrReplaceChild("head", CubeListBuilder.create()
                .texOffs(52, 0).addBox(-3.0F, -5.0F, -3.5F, 6.0F, 5.0F, 6.0F)
                .texOffs(76, 0).addBox(-4.5F, -7.0F, -5.0F, 9.0F, 2.0F, 9.0F),
                PartPose.offset(0.0F, -12.0F, -2.0F));

        // The arm box starts at x 0 and extends 8 outward, so the hand's X offset of 8 puts it at
        // the tip; the arm turns 0.3491 (20 degrees) on Y and 0.4887 (28 degrees) on Z.
        PartDefinition leftArm = bodyPart.addOrReplaceChild("left_arm", CubeListBuilder.create()
                .texOffs(92, 16).addBox(0.0F, -1.25F, -1.25F, 8.0F, 2.5F, 2.5F),
                PartPose.offsetAndRotation(7.0F, -12.0F, -2.0F, 0.0F, -0.3491F, 0.4887F));
        leftArm.addOrReplaceChild("left_hand", CubeListBuilder.create()
                .texOffs(52, 11).addBox(-1.0F, -1.0F, -2.5F, 5.0F, 5.0F, 5.0F),
                PartPose.offset(8.0F, 0.0F, 0.0F));

        rootPart.addOrReplaceChild("left_leg", CubeListBuilder.create()
                .texOffs(112, 0).addBox(-1.75F, 0.0F, -1.75F, 3.5F, 4.0F, 3.5F),
                PartPose.offset(3.5F, -4.0F, 0.0F));

        // Mirror of the left arm: box runs -8 to 0, hand offset -8, Y and Z rotations negated,
        // texture flipped by mirror().
        PartDefinition rightArm = bodyPart.addOrReplaceChild("right_arm", CubeListBuilder.create()
                .texOffs(52, 21).mirror().addBox(-8.0F, -1.25F, -1.25F, 8.0F, 2.5F, 2.5F).mirror(false),
                PartPose.offsetAndRotation(-7.0F, -12.0F, -2.0F, 0.0F, 0.3491F, -0.4887F));
        rightArm.addOrReplaceChild("right_hand", CubeListBuilder.create()
                .texOffs(72, 11).mirror().addBox(-4.0F, -1.0F, -2.5F, 5.0F, 5.0F, 5.0F).mirror(false),
                PartPose.offset(-8.0F, 0.0F, 0.0F));

        rootPart.addOrReplaceChild("right_leg", CubeListBuilder.create()
                .texOffs(112, 8).mirror().addBox(-1.75F, 0.0F, -1.75F, 3.5F, 4.0F, 3.5F).mirror(false),
                PartPose.offset(-3.5F, -4.0F, 0.0F));

        return LayerDefinition.create(mesh, 128, 64);
    }
}
