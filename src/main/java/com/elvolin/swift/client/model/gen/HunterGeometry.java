/*
 * Builds the Hunter's part tree and returns it as a LayerDefinition with a 128 by 64 texture; each
 * call makes a new mesh, so no state is shared between calls. A root at the ground line carries
 * two legs and a torso. The torso carries the head, which holds a crown with two two-stage horns,
 * and two shoulders that each hold a claw of three thin boxes. Torso, shoulders, head and crown
 * are empty pivots whose _r0 child holds the real box turned 45 degrees about Y, so the pivot
 * keeps an unrotated pose. Right-side parts repeat the left ones with X and angle signs flipped
 * and UVs mirrored.
 */
package com.elvolin.swift.client.model.gen;

import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;

/**
 * Hunter mesh layer definition.
 */
public final class HunterGeometry {
    private HunterGeometry() {
    }

    /**
     * addOrReplaceChild stores each part under its name in the parent, so reusing a name under one
     * parent would replace the earlier part rather than add a second.
     */
    public static LayerDefinition create() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition meshRoot = mesh.getRoot();

        // Y points down in this model space, and the offset of 24 is the ground line. For example,
        // legs hang from 24 - 12 = 12 and are 12 tall, so their boxes end at 24.
        PartDefinition root = meshRoot.addOrReplaceChild("root", CubeListBuilder.create(), PartPose.offset(0.0F, 24.0F, 0.0F));
        PartDefinition torso = root.addOrReplaceChild("torso", CubeListBuilder.create(), PartPose.offset(0.0F, -12.0F, 0.0F));

        // 0.7854 rad is 45 degrees. The 9-tall box is centred at -4.5, so it fills y -9..0 under
        // the torso pivot, which is absolute 3..12, and rests on the leg tops at 12.
        torso.addOrReplaceChild("torso_r0", CubeListBuilder.create().texOffs(0, 0)
                .addBox(-4.0F, -4.5F, -4.0F, 8.0F, 9.0F, 8.0F), PartPose.offsetAndRotation(0.0F, -4.5F, 0.0F, 0.0F, 0.7854F, 0.0F));

        PartDefinition leftShoulder = torso.addOrReplaceChild("left_shoulder", CubeListBuilder.create(), PartPose.offset(7.955F, -9.5F, 0.1768F));

        leftShoulder.addOrReplaceChild("left_shoulder_r0", CubeListBuilder.create().texOffs(56, 0)
                .addBox(-4.25F, -5.0F, -1.5F, 8.5F, 10.0F, 3.0F), PartPose.offsetAndRotation(-3.0052F, 5.0F, -3.0052F, 0.0F, -0.7854F, 0.0F));

        // The claw pivot at y 10 is the bottom of the shoulder plate (offset 5 plus half of 10).
        // Traced from the shoulder's absolute y of 2.5, the claw pivot is at 12.5, so the 11, 11.5
        // and 10 tall boxes end at 23.5, 24.0 and 22.5, and only the middle one reaches the ground
        // line.
        leftShoulder.addOrReplaceChild("left_claw", CubeListBuilder.create().texOffs(72, 13)
                .addBox(-3.205F, 0.0F, -3.2068F, 1.0F, 11.0F, 1.0F)
                .texOffs(80, 0).addBox(-2.005F, 0.0F, -2.0068F, 1.0F, 11.5F, 1.0F)
                .texOffs(80, 13).addBox(-0.805F, 0.0F, -0.7968F, 1.0F, 10.0F, 1.0F), PartPose.offset(0.0F, 10.0F, 0.0F));

        PartDefinition head = torso.addOrReplaceChild("head", CubeListBuilder.create(), PartPose.offset(0.0F, -8.0F, -1.0F));

        head.addOrReplaceChild("head_r0", CubeListBuilder.create().texOffs(84, 13)
                .addBox(-3.0F, -2.5F, -3.0F, 6.0F, 5.0F, 6.0F), PartPose.offsetAndRotation(0.0F, -2.5F, -0.5F, 0.0F, 0.7854F, 0.0F));

        root.addOrReplaceChild("left_leg", CubeListBuilder.create().texOffs(32, 0)
                .addBox(-1.5F, 0.0F, -1.5F, 3.0F, 12.0F, 3.0F), PartPose.offset(1.75F, -12.0F, 0.0F));

        PartDefinition crown = head.addOrReplaceChild("crown", CubeListBuilder.create(), PartPose.offset(0.0F, -5.0F, -0.5F));

        crown.addOrReplaceChild("crown_r0", CubeListBuilder.create().texOffs(80, 24)
                .addBox(-3.0F, -0.75F, -3.0F, 6.0F, 1.5F, 6.0F), PartPose.offsetAndRotation(0.0F, -0.75F, 0.0F, 0.0F, 0.7854F, 0.0F));

        // The horn turns in two stages: this empty pivot yaws -45 degrees, then left_horn rolls
        // 1.3963 rad (80 degrees) about Z inside that turned frame. The curl adds a further 1.7453
        // rad (100 degrees) from y -8.5, near the top of the 9-tall horn box.
        PartDefinition leftHornTurn = crown.addOrReplaceChild("left_horn_turn", CubeListBuilder.create(), PartPose.offsetAndRotation(1.5F, -1.0F, 1.5F, 0.0F, -0.7854F, 0.0F));

        PartDefinition leftHorn = leftHornTurn.addOrReplaceChild("left_horn", CubeListBuilder.create().texOffs(84, 0)
                .addBox(-1.75F, -9.0F, -1.75F, 3.5F, 9.0F, 3.5F), PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.3963F));

        leftHorn.addOrReplaceChild("left_horn_curl", CubeListBuilder.create().texOffs(32, 15)
                .addBox(-2.25F, -4.0F, -2.25F, 4.5F, 4.5F, 4.5F), PartPose.offsetAndRotation(0.0F, -8.5F, 0.0F, 0.0F, 0.0F, 1.7453F));

        PartDefinition rightShoulder = torso.addOrReplaceChild("right_shoulder", CubeListBuilder.create(), PartPose.offset(-7.955F, -9.5F, 0.1768F));

        // mirror() flips the UV mapping only for boxes added before mirror(false). Resetting it
        // keeps later boxes on this builder unmirrored. The offset and yaw are the left ones with
        // X and sign negated.
        rightShoulder.addOrReplaceChild("right_shoulder_r0", CubeListBuilder.create().texOffs(100, 0).mirror()
                .addBox(-4.25F, -5.0F, -1.5F, 8.5F, 10.0F, 3.0F).mirror(false), PartPose.offsetAndRotation(3.0052F, 5.0F, -3.0052F, 0.0F, 0.7854F, 0.0F));

        // Each box is its left twin reflected in X, so new minX = -(old minX) - width. For
        // example, -(-3.205) - 1 = 2.205 and -(-0.805) - 1 = -0.195, while Z stays the same.
        rightShoulder.addOrReplaceChild("right_claw", CubeListBuilder.create().texOffs(76, 13).mirror()
                .addBox(2.205F, 0.0F, -3.2068F, 1.0F, 11.0F, 1.0F).mirror(false)
                .texOffs(124, 0).mirror().addBox(1.005F, 0.0F, -2.0068F, 1.0F, 11.5F, 1.0F).mirror(false)
                .texOffs(108, 13).mirror().addBox(-0.195F, 0.0F, -0.7968F, 1.0F, 10.0F, 1.0F).mirror(false), PartPose.offset(0.0F, 10.0F, 0.0F));

        root.addOrReplaceChild("right_leg", CubeListBuilder.create().texOffs(44, 0).mirror()
                .addBox(-1.5F, 0.0F, -1.5F, 3.0F, 12.0F, 3.0F).mirror(false), PartPose.offset(-1.75F, -12.0F, 0.0F));

        PartDefinition rightHornTurn = crown.addOrReplaceChild("right_horn_turn", CubeListBuilder.create(), PartPose.offsetAndRotation(-1.5F, -1.0F, 1.5F, 0.0F, 0.7854F, 0.0F));

        PartDefinition rightHorn = rightHornTurn.addOrReplaceChild("right_horn", CubeListBuilder.create().texOffs(56, 13).mirror()
                .addBox(-1.75F, -9.0F, -1.75F, 3.5F, 9.0F, 3.5F).mirror(false), PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, -1.3963F));

        rightHorn.addOrReplaceChild("right_horn_curl", CubeListBuilder.create().texOffs(0, 17).mirror()
                .addBox(-2.25F, -4.0F, -2.25F, 4.5F, 4.5F, 4.5F).mirror(false), PartPose.offsetAndRotation(0.0F, -8.5F, 0.0F, 0.0F, 0.0F, -1.7453F));

        // A box of w,h,d uses a 2(w+d) by (d+h) texture area. For example, torso_r0 (8,9,8) at
        // (0,0) covers 32 by 17, so every texOffs must leave room inside 128 by 64.
        return LayerDefinition.create(mesh, 128, 64);
    }
}
