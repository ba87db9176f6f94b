/*
 * Builds the layer definition for an upright model: a tall body box carrying a cap, and two legs
 * hung directly from an empty root at ground height, on a 128 by 64 texture. Since the legs are
 * the root's children, not the body's, posing the body leaves them in place.
 */
package com.elvolin.swift.client.model.gen;

import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;

public final class RoamrootGeometry {

    private RoamrootGeometry() {}

    public static LayerDefinition create() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();

        PartDefinition rootPart = root.addOrReplaceChild("root", CubeListBuilder.create(),
                PartPose.offset(0.0F, 24.0F, 0.0F));

        // Body pivot at 24 - 14 = 10, the legs' top; the main box spans model y -4 to 10, with a 3
        // by 3 by 2 box jutting forward from z -4 to -6.
        PartDefinition bodyPart = rootPart.addOrReplaceChild("body", CubeListBuilder.create()
                .texOffs(0, 0).addBox(-4.5F, -14.0F, -4.0F, 9.0F, 14.0F, 8.0F)
                .texOffs(106, 0).addBox(-1.5F, -7.0F, -6.0F, 3.0F, 3.0F, 2.0F),
                PartPose.offset(0.0F, -14.0F, 0.0F));

        // The four zero-thickness panels sit at ±6.05, 0.05 outside the cap box's ±6 faces so no
        // plane is shared, and hang from y 1 below the box bottom.
        bodyPart.addOrReplaceChild("cap", CubeListBuilder.create()
                .texOffs(34, 18).addBox(-6.0F, -4.0F, -6.0F, 12.0F, 5.0F, 12.0F)
                .texOffs(82, 17).addBox(-4.0F, -6.0F, -4.0F, 8.0F, 2.0F, 8.0F)
                .texOffs(82, 27).addBox(-6.0F, 1.0F, -6.05F, 12.0F, 4.0F, 0.0F)
                .texOffs(0, 22).addBox(-6.0F, 1.0F, 6.05F, 12.0F, 6.0F, 0.0F)
                .texOffs(34, 0).addBox(-6.05F, 1.0F, -6.0F, 0.0F, 6.0F, 12.0F)
                .texOffs(58, 0).addBox(6.05F, 1.0F, -6.0F, 0.0F, 6.0F, 12.0F),
                PartPose.offset(0.0F, -13.0F, 0.0F));

        // Leg pivot at y 10 plus its 14-pixel height reaches the ground line at 24.
        rootPart.addOrReplaceChild("left_leg", CubeListBuilder.create()
                .texOffs(82, 0).addBox(-1.5F, 0.0F, -1.5F, 3.0F, 14.0F, 3.0F)
                .texOffs(116, 4).addBox(1.5F, 3.0F, -1.0F, 2.0F, 0.0F, 1.0F)
                .texOffs(116, 0).addBox(1.5F, 8.0F, 0.0F, 2.0F, 0.0F, 2.0F),
                PartPose.offset(2.5F, -14.0F, 0.0F));

        rootPart.addOrReplaceChild("right_leg", CubeListBuilder.create()
                .texOffs(94, 0).mirror().addBox(-1.5F, 0.0F, -1.5F, 3.0F, 14.0F, 3.0F).mirror(false)
                .texOffs(122, 4).mirror().addBox(-3.5F, 3.0F, -1.0F, 2.0F, 0.0F, 1.0F).mirror(false)
                .texOffs(116, 2).mirror().addBox(-3.5F, 8.0F, 0.0F, 2.0F, 0.0F, 2.0F).mirror(false),
                PartPose.offset(-2.5F, -14.0F, 0.0F));

        return LayerDefinition.create(mesh, 128, 64);
    }
}
