/*
 * Builds the Monarch's part tree and returns it with a 128 by 128 texture. Two 34-tall legs lift
 * the torso, whose empty pivot children are the head and two shoulders, each shoulder holding a
 * four-box claw. Torso, head and shoulders keep their boxes in _r0 children yawed 45 degrees,
 * while the crown applies its own -45 degree yaw. Right parts mirror the left ones in X, in angle
 * sign and in UVs.
 */
package com.elvolin.swift.client.model.gen;

import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;

/**
 * Monarch mesh layer definition.
 */
public final class MonarchGeometry {
    private MonarchGeometry() {
    }

    public static LayerDefinition create() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition meshRoot = mesh.getRoot();

        PartDefinition root = meshRoot.addOrReplaceChild("root", CubeListBuilder.create(), PartPose.offset(0.0F, 24.0F, 0.0F));
        // With the root at 24, the torso pivot is at absolute y -10, exactly where the legs (pivot
        // -34, box 0..34) begin. torso_r0 fills y -17..0 above it, and the head pivot at -17 sits
        // on that top face.
        PartDefinition torso = root.addOrReplaceChild("torso", CubeListBuilder.create(), PartPose.offset(0.0F, -34.0F, 0.0F));

        torso.addOrReplaceChild("torso_r0", CubeListBuilder.create().texOffs(64, 0)
                .addBox(-6.5F, -8.5F, -6.5F, 13.0F, 17.0F, 13.0F), PartPose.offsetAndRotation(0.0F, -8.5F, 0.0F, 0.0F, 0.7854F, 0.0F));

        PartDefinition leftShoulder = torso.addOrReplaceChild("left_shoulder", CubeListBuilder.create(), PartPose.offset(12.0208F, -16.5F, 1.0607F));

        leftShoulder.addOrReplaceChild("left_shoulder_r0", CubeListBuilder.create().texOffs(64, 30)
                .addBox(-7.25F, -9.0F, -1.25F, 14.5F, 18.0F, 2.5F), PartPose.offsetAndRotation(-5.1265F, 9.0F, -5.1265F, 0.0F, -0.7854F, 0.0F));

        // The pivot at 18 is the bottom of the shoulder plate (offset 9 plus half of 18). Each
        // box's X and Z minimums agree to within 0.0001, so the four boxes step along the 45
        // degree diagonal, with heights 31, 31.5, 30 and 27.
        leftShoulder.addOrReplaceChild("left_claw", CubeListBuilder.create().texOffs(32, 0)
                        .addBox(-7.1508F, 0.0F, -7.1507F, 2.0F, 31.0F, 2.0F)
                        .texOffs(16, 0).addBox(-4.9008F, 0.0F, -4.9007F, 2.0F, 31.5F, 2.0F)
                        .texOffs(48, 0).addBox(-2.6408F, 0.0F, -2.6407F, 2.0F, 30.0F, 2.0F)
                        .texOffs(116, 0).addBox(-1.1008F, 0.0F, -1.1007F, 2.0F, 27.0F, 2.0F),
                PartPose.offset(0.0F, 18.0F, 0.0F));

        PartDefinition head = torso.addOrReplaceChild("head", CubeListBuilder.create(), PartPose.offset(0.0F, -17.0F, -1.0F));

        head.addOrReplaceChild("head_r0", CubeListBuilder.create().texOffs(52, 51)
                .addBox(-3.5F, -3.5F, -3.5F, 7.0F, 7.0F, 7.0F), PartPose.offsetAndRotation(0.0F, -3.0F, 0.0F, 0.0F, 0.7854F, 0.0F));

        // The pivot at -6.5 is the top of the head cube, since head_r0 spans -6.5..0.5. The crown
        // is a sibling of head_r0, so it does not inherit that box's +45 degree yaw and applies
        // -45 degrees itself.
        head.addOrReplaceChild("crown", CubeListBuilder.create().texOffs(80, 51)
                        .addBox(-4.0F, -1.0F, -3.5F, 9.0F, 1.0F, 7.0F).texOffs(52, 32)
                        .addBox(-3.75F, -8.0F, -0.75F, 1.5F, 7.0F, 1.5F).texOffs(108, 30)
                        .addBox(-0.25F, -11.5F, -0.75F, 1.5F, 10.5F, 1.5F).texOffs(100, 30)
                        .addBox(3.0F, -13.0F, -0.75F, 1.5F, 12.0F, 1.5F).texOffs(52, 41)
                        .addBox(3.5F, 1.0F, -0.75F, 3.5F, 1.5F, 1.5F).texOffs(0, 36)
                        .addBox(5.5F, -5.5F, -0.75F, 1.5F, 6.5F, 1.5F),
                PartPose.offsetAndRotation(0.0F, -6.5F, 0.0F, 0.0F, -0.7854F, 0.0F));

        root.addOrReplaceChild("left_leg", CubeListBuilder.create().texOffs(0, 0)
                .addBox(-1.0F, 0.0F, -1.0F, 2.0F, 34.0F, 2.0F), PartPose.offset(2.0F, -34.0F, 0.0F));

        PartDefinition rightShoulder = torso.addOrReplaceChild("right_shoulder", CubeListBuilder.create(), PartPose.offset(-12.0208F, -16.5F, 1.0607F));

        rightShoulder.addOrReplaceChild("right_shoulder_r0", CubeListBuilder.create().texOffs(16, 34).mirror()
                .addBox(-7.25F, -9.0F, -1.25F, 14.5F, 18.0F, 2.5F).mirror(false), PartPose.offsetAndRotation(5.1265F, 9.0F, -5.1265F, 0.0F, 0.7854F, 0.0F));

        // Each box is its left twin reflected in X, so new minX = -(old minX) - width. For
        // example, -(-7.1508) - 2 = 5.1508 and -(-1.1008) - 2 = -0.8992, while Z stays the same.
        rightShoulder.addOrReplaceChild("right_claw", CubeListBuilder.create().texOffs(40, 0).mirror()
                        .addBox(5.1508F, 0.0F, -7.1507F, 2.0F, 31.0F, 2.0F).mirror(false)
                        .texOffs(24, 0).mirror().addBox(2.9008F, 0.0F, -4.9007F, 2.0F, 31.5F, 2.0F).mirror(false)
                        .texOffs(56, 0).mirror().addBox(0.6408F, 0.0F, -2.6407F, 2.0F, 30.0F, 2.0F).mirror(false)
                        .texOffs(116, 29).mirror().addBox(-0.8992F, 0.0F, -1.1007F, 2.0F, 27.0F, 2.0F).mirror(false),
                PartPose.offset(0.0F, 18.0F, 0.0F));

        root.addOrReplaceChild("right_leg", CubeListBuilder.create().texOffs(8, 0).mirror()
                .addBox(-1.0F, 0.0F, -1.0F, 2.0F, 34.0F, 2.0F).mirror(false), PartPose.offset(-2.0F, -34.0F, 0.0F));

        // The texOffs values index a 128 by 128 texture. The lowest area, head_r0 at v 51, needs 7
        // + 7 = 14 rows and ends at v 65.
        return LayerDefinition.create(mesh, 128, 128);
    }
}
