/*
 * Builds the bloombud's jointed model for a 64x64 texture. The root part sits at the ground line
 * and carries the body and both legs; the body carries the head and both arms, and the head
 * carries the flower, so posing a parent moves everything under it. Each part is a named child
 * whose boxes are placed relative to that part's pivot.
 */
package com.elvolin.swift.client.model.gen;

import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;

/** Bloombud model geometry, on a 64x64 skin. */
public final class BloombudGeometry {
    private BloombudGeometry() {}

    public static LayerDefinition create() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        // Offset 24 puts the root at the model's ground line; since y grows downward here, the
        // negative offsets below lift parts up from the ground.
        PartDefinition rootPart = root.addOrReplaceChild("root", CubeListBuilder.create(), PartPose.offset(0.0F, 24.0F, 0.0F));
        // Pivot at root y -7 gives y 17; the box spans -8 to 0, so it covers y 9 to 17, resting
        // exactly on the legs, which run from 17 down to the ground at 24.
        PartDefinition body = rootPart.addOrReplaceChild("body", CubeListBuilder.create().texOffs(0, 17).addBox(-6.0F, -8.0F, -3.5F, 12.0F, 8.0F, 7.0F), PartPose.offset(0.0F, -7.0F, 0.0F));
        // Pivots at the body's top (body y -8); the four thin strips start at z -5 with depth 1,
        // so they sit flush against the head box's front face at z -4.
        PartDefinition head = body.addOrReplaceChild("head", CubeListBuilder.create().texOffs(0, 0).addBox(-4.0F, -10.0F, -4.0F, 8.0F, 10.0F, 7.0F).texOffs(30, 0).addBox(-3.5F, -6.0F, -5.0F, 1.0F, 9.0F, 1.0F).texOffs(58, 0).addBox(-1.5F, -6.0F, -5.0F, 1.0F, 8.0F, 1.0F).texOffs(34, 0).addBox(0.5F, -6.0F, -5.0F, 1.0F, 9.0F, 1.0F).texOffs(58, 9).addBox(2.5F, -6.0F, -5.0F, 1.0F, 7.0F, 1.0F), PartPose.offset(0.0F, -8.0F, -0.5F));
        // The stem starts at the head's top (y -10) and is turned -0.1745 rad, about 10 degrees,
        // around x; the 5-wide bloom sits directly above the 4-tall stem.
        head.addOrReplaceChild("flower", CubeListBuilder.create().texOffs(38, 18).addBox(-0.5F, -4.0F, -0.5F, 1.0F, 4.0F, 1.0F).texOffs(38, 0).addBox(-2.5F, -9.0F, -2.5F, 5.0F, 5.0F, 5.0F), PartPose.offsetAndRotation(0.0F, -10.0F, 2.0F, -0.1745F, 0.0F, 0.0F));
        // Pivots at x 6, the body box's outer edge, and reaches 13 pixels outward; a -0.384 rad
        // (about 22 degree) turn around z angles it, and the three small boxes near its tip hang
        // below it.
        body.addOrReplaceChild("left_arm", CubeListBuilder.create().texOffs(0, 32).addBox(0.0F, -1.5F, -1.5F, 13.0F, 3.0F, 3.0F).texOffs(42, 18).addBox(10.0F, 1.5F, -1.5F, 1.0F, 4.0F, 1.0F).texOffs(38, 23).addBox(11.5F, 1.5F, 0.0F, 1.0F, 3.0F, 1.0F).texOffs(46, 18).addBox(12.0F, 1.5F, -1.0F, 1.0F, 4.0F, 1.0F), PartPose.offsetAndRotation(6.0F, -7.0F, 0.0F, 0.0F, 0.0F, -0.384F));
        // Four 1-wide strands pivot at the body's bottom (root y -7 = y 17); the 7-tall ones reach
        // the ground at 24, the 6-tall one stops one pixel short.
        rootPart.addOrReplaceChild("left_leg", CubeListBuilder.create().texOffs(38, 10).addBox(-1.5F, 0.0F, -1.5F, 1.0F, 7.0F, 1.0F).texOffs(30, 10).addBox(0.0F, 0.0F, 0.0F, 1.0F, 6.0F, 1.0F).texOffs(42, 10).addBox(1.5F, 0.0F, -0.5F, 1.0F, 7.0F, 1.0F).texOffs(46, 10).addBox(0.0F, 0.0F, -2.0F, 1.0F, 7.0F, 1.0F), PartPose.offset(2.5F, -7.0F, 0.0F));
        // Mirror image of left_arm: pivot x -6, box reaching to x -13, opposite z turn, and
        // mirror() flips each box's texture, with mirror(false) after every box so the flag does
        // not carry over to the next box.
        body.addOrReplaceChild("right_arm", CubeListBuilder.create().texOffs(32, 32).mirror().addBox(-13.0F, -1.5F, -1.5F, 13.0F, 3.0F, 3.0F).mirror(false).texOffs(50, 18).mirror().addBox(-11.0F, 1.5F, -1.5F, 1.0F, 4.0F, 1.0F).mirror(false).texOffs(42, 23).mirror().addBox(-12.5F, 1.5F, 0.0F, 1.0F, 3.0F, 1.0F).mirror(false).texOffs(54, 18).mirror().addBox(-13.0F, 1.5F, -1.0F, 1.0F, 4.0F, 1.0F).mirror(false), PartPose.offsetAndRotation(-6.0F, -7.0F, 0.0F, 0.0F, 0.0F, 0.384F));
        // Mirrors left_leg across x, with each strand's texture flipped the same way as the right
        // arm.
        rootPart.addOrReplaceChild("right_leg", CubeListBuilder.create().texOffs(50, 10).mirror().addBox(0.5F, 0.0F, -1.5F, 1.0F, 7.0F, 1.0F).mirror(false).texOffs(34, 10).mirror().addBox(-1.0F, 0.0F, 0.0F, 1.0F, 6.0F, 1.0F).mirror(false).texOffs(54, 10).mirror().addBox(-2.5F, 0.0F, -0.5F, 1.0F, 7.0F, 1.0F).mirror(false).texOffs(58, 17).mirror().addBox(-1.0F, 0.0F, -2.0F, 1.0F, 7.0F, 1.0F).mirror(false), PartPose.offset(-2.5F, -7.0F, 0.0F));
        // 64 by 64 is the texture size the texOffs coordinates are measured against, so it has to
        // match the bloombud skin image.
        return LayerDefinition.create(mesh, 64, 64);
    }
}
