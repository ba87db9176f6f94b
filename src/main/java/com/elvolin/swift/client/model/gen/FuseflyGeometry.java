/*
 * Builds the fusefly model for a 128x64 texture. Under a root at the ground line, the body carries
 * three shells named small, medium and large, all centred on the same pivot 7 pixels above the
 * ground, plus a head; two short legs hang from the root. All three shells are always built and
 * overlap one another. The medium shell carries studs and the large shell carries spikes that poke
 * out past their faces, each with its own texOffs.
 */
package com.elvolin.swift.client.model.gen;

import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;

/**
 * Fusefly model geometry, on a 128x64 skin. The body holds small, medium and
 * large variants of the shell.
 */
public final class FuseflyGeometry {
    private FuseflyGeometry() {}

    public static LayerDefinition create() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        PartDefinition rootPart = root.addOrReplaceChild("root", CubeListBuilder.create(), PartPose.offset(0.0F, 24.0F, 0.0F));
        PartDefinition body = rootPart.addOrReplaceChild("body", CubeListBuilder.create(), PartPose.offset(0.0F, -3.0F, 0.0F));
        // With the pivot at y 17 (24 - 3 - 4), the 6x8x6 box spans y 13 to 21, so its bottom
        // touches the legs' top at 21.
        body.addOrReplaceChild("small", CubeListBuilder.create().texOffs(76, 0).addBox(-3.0F, -4.0F, -3.0F, 6.0F, 8.0F, 6.0F), PartPose.offset(0.0F, -4.0F, 0.0F));
        // An 8-pixel cube on the same pivot; each 1-pixel stud sits just outside a face, at z -5
        // on the front, x 4 and x -5 on the sides and z 4 on the back, because the cube runs from
        // -4 to 4 on every axis.
        body.addOrReplaceChild("medium", CubeListBuilder.create().texOffs(44, 0).addBox(-4.0F, -4.0F, -4.0F, 8.0F, 8.0F, 8.0F).texOffs(124, 8).addBox(2.0F, -2.0F, -5.0F, 1.0F, 1.0F, 1.0F).texOffs(124, 10).addBox(-2.0F, 1.0F, -5.0F, 1.0F, 1.0F, 1.0F).texOffs(124, 12).addBox(0.0F, -1.0F, -5.0F, 1.0F, 1.0F, 1.0F).texOffs(124, 14).addBox(-4.0F, 2.0F, -5.0F, 1.0F, 1.0F, 1.0F).texOffs(52, 16).addBox(2.0F, -4.0F, -5.0F, 1.0F, 1.0F, 1.0F).texOffs(56, 16).addBox(2.0F, 1.0F, -5.0F, 1.0F, 1.0F, 1.0F).texOffs(60, 16).addBox(4.0F, 2.0F, -2.0F, 1.0F, 1.0F, 1.0F).texOffs(64, 16).addBox(4.0F, -4.0F, 3.0F, 1.0F, 1.0F, 1.0F).texOffs(68, 16).addBox(4.0F, -4.0F, -3.0F, 1.0F, 1.0F, 1.0F).texOffs(72, 16).addBox(4.0F, 3.0F, 2.0F, 1.0F, 1.0F, 1.0F).texOffs(100, 16).addBox(4.0F, -4.0F, 1.0F, 1.0F, 1.0F, 1.0F).texOffs(104, 16).addBox(4.0F, -1.0F, -3.0F, 1.0F, 1.0F, 1.0F).texOffs(108, 16).addBox(1.0F, 0.0F, 4.0F, 1.0F, 1.0F, 1.0F).texOffs(112, 16).addBox(-3.0F, 3.0F, 4.0F, 1.0F, 1.0F, 1.0F).texOffs(116, 16).addBox(0.0F, 2.0F, 4.0F, 1.0F, 1.0F, 1.0F).texOffs(120, 16).addBox(1.0F, -2.0F, 4.0F, 1.0F, 1.0F, 1.0F).texOffs(124, 16).addBox(-2.0F, -2.0F, 4.0F, 1.0F, 1.0F, 1.0F).texOffs(52, 18).addBox(-1.0F, 0.0F, 4.0F, 1.0F, 1.0F, 1.0F).texOffs(56, 18).addBox(-5.0F, -2.0F, -4.0F, 1.0F, 1.0F, 1.0F).texOffs(60, 18).addBox(-5.0F, 0.0F, -1.0F, 1.0F, 1.0F, 1.0F).texOffs(64, 18).addBox(-5.0F, -4.0F, 0.0F, 1.0F, 1.0F, 1.0F).texOffs(68, 18).addBox(-5.0F, -2.0F, -1.0F, 1.0F, 1.0F, 1.0F).texOffs(72, 18).addBox(-5.0F, 3.0F, 0.0F, 1.0F, 1.0F, 1.0F).texOffs(76, 18).addBox(-5.0F, 0.0F, 1.0F, 1.0F, 1.0F, 1.0F), PartPose.offset(0.0F, -4.0F, 0.0F));
        // An 11-pixel cube spanning y 11.5 to 22.5, so it reaches 1.5 pixels below the legs' top;
        // each 3-long spike starts on a face at plus or minus 5.5 and ends at plus or minus 8.5,
        // for example z -8.5 to -5.5 on the front.
        body.addOrReplaceChild("large", CubeListBuilder.create().texOffs(0, 0).addBox(-5.5F, -5.5F, -5.5F, 11.0F, 11.0F, 11.0F).texOffs(116, 0).addBox(2.5F, -1.5F, -8.5F, 1.0F, 1.0F, 3.0F).texOffs(116, 4).addBox(-5.5F, 2.5F, -8.5F, 1.0F, 1.0F, 3.0F).texOffs(100, 8).addBox(4.5F, 4.5F, -8.5F, 1.0F, 1.0F, 3.0F).texOffs(108, 8).addBox(-1.5F, -5.5F, -8.5F, 1.0F, 1.0F, 3.0F).texOffs(116, 8).addBox(-2.5F, 4.5F, -8.5F, 1.0F, 1.0F, 3.0F).texOffs(100, 12).addBox(-2.5F, 0.5F, -8.5F, 1.0F, 1.0F, 3.0F).texOffs(80, 18).addBox(5.5F, -3.5F, -5.5F, 3.0F, 1.0F, 1.0F).texOffs(88, 18).addBox(5.5F, -0.5F, 0.5F, 3.0F, 1.0F, 1.0F).texOffs(96, 18).addBox(5.5F, -2.5F, 3.5F, 3.0F, 1.0F, 1.0F).texOffs(104, 18).addBox(5.5F, 3.5F, -2.5F, 3.0F, 1.0F, 1.0F).texOffs(112, 18).addBox(5.5F, 0.5F, -1.5F, 3.0F, 1.0F, 1.0F).texOffs(120, 18).addBox(5.5F, 4.5F, 3.5F, 3.0F, 1.0F, 1.0F).texOffs(108, 12).addBox(-1.5F, -4.5F, 5.5F, 1.0F, 1.0F, 3.0F).texOffs(116, 12).addBox(-4.5F, -1.5F, 5.5F, 1.0F, 1.0F, 3.0F).texOffs(76, 14).addBox(0.5F, -3.5F, 5.5F, 1.0F, 1.0F, 3.0F).texOffs(84, 14).addBox(2.5F, -4.5F, 5.5F, 1.0F, 1.0F, 3.0F).texOffs(92, 14).addBox(-0.5F, -1.5F, 5.5F, 1.0F, 1.0F, 3.0F).texOffs(44, 16).addBox(4.5F, -4.5F, 5.5F, 1.0F, 1.0F, 3.0F).texOffs(44, 20).addBox(-8.5F, 4.5F, -5.5F, 3.0F, 1.0F, 1.0F).texOffs(52, 20).addBox(-8.5F, 2.5F, 2.5F, 3.0F, 1.0F, 1.0F).texOffs(60, 20).addBox(-8.5F, -2.5F, -3.5F, 3.0F, 1.0F, 1.0F).texOffs(68, 20).addBox(-8.5F, -4.5F, 3.5F, 3.0F, 1.0F, 1.0F).texOffs(76, 20).addBox(-8.5F, -2.5F, 0.5F, 3.0F, 1.0F, 1.0F).texOffs(84, 20).addBox(-8.5F, -2.5F, -5.5F, 3.0F, 1.0F, 1.0F), PartPose.offset(0.0F, -4.0F, 0.0F));
        // Pivots at y 13 (body -8), and its 4-pixel box rises to y 9; it rests exactly on the
        // small and medium shells' tops at 13 but is sunk 1.5 pixels into the large shell, whose
        // top is at 11.5.
        body.addOrReplaceChild("head", CubeListBuilder.create().texOffs(100, 0).addBox(-2.0F, -4.0F, -2.0F, 4.0F, 4.0F, 4.0F), PartPose.offset(0.0F, -8.0F, 0.0F));
        // Pivots at y 21 (root -3), the same height as the body pivot, 1.5 pixels from centre, and
        // its 3-tall box ends at the ground line at 24.
        rootPart.addOrReplaceChild("left_leg", CubeListBuilder.create().texOffs(124, 0).addBox(-0.5F, 0.0F, -0.5F, 1.0F, 3.0F, 1.0F), PartPose.offset(1.5F, -3.0F, 0.0F));
        // Mirrors the left leg across x, with mirror(false) resetting the texture flip after the
        // box.
        rootPart.addOrReplaceChild("right_leg", CubeListBuilder.create().texOffs(124, 4).mirror().addBox(-0.5F, 0.0F, -0.5F, 1.0F, 3.0F, 1.0F).mirror(false), PartPose.offset(-1.5F, -3.0F, 0.0F));
        // The texture must be 128 wide because texOffs x values reach 124, which would not fit on
        // a 64-wide texture.
        return LayerDefinition.create(mesh, 128, 64);
    }
}
