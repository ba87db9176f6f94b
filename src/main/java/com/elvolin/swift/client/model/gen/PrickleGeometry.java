/*
 * Builds the layer definition for a low model: a body box carrying a snout, two tilted spikes and
 * two rows of flat foot plates, all under an empty root at ground height, on a 64 by 64 texture.
 */
package com.elvolin.swift.client.model.gen;

import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;

public final class PrickleGeometry {

    private PrickleGeometry() {}

    public static LayerDefinition create() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();

        PartDefinition rootPart = root.addOrReplaceChild("root", CubeListBuilder.create(),
                PartPose.offset(0.0F, 24.0F, 0.0F));

        // Body pivot at 24 - 1 = 23; the box rises 7 from there to y 16 and runs 11 deep along Z.
        PartDefinition bodyPart = rootPart.addOrReplaceChild("body", CubeListBuilder.create()
                .texOffs(0, 0).addBox(-3.5F, -7.0F, -5.5F, 7.0F, 7.0F, 11.0F),
                PartPose.offset(0.0F, -1.0F, 0.0F));

        bodyPart.addOrReplaceChild("snout", CubeListBuilder.create()
                .texOffs(48, 0).addBox(-2.0F, -1.5F, -2.0F, 4.0F, 3.0F, 2.0F),
                PartPose.offset(0.0F, -1.5F, -5.5F));

        // A box with 0 width is a single flat plane; the spike leans 0.2618 radians (15 degrees)
        // on both X and Z, outward here and with Z negated on the right.
        bodyPart.addOrReplaceChild("left_spike", CubeListBuilder.create()
                .texOffs(36, 0).addBox(0.0F, -5.0F, -1.5F, 0.0F, 5.0F, 3.0F),
                PartPose.offsetAndRotation(2.0F, -7.0F, -4.0F, -0.2618F, 0.0F, 0.2618F));

        // Four zero-height plates at z -5, -2, 1 and 4; the part sits at 23 - 0.5 = 22.5, half a
        // pixel above the body box's bottom.
        bodyPart.addOrReplaceChild("left_feet", CubeListBuilder.create()
                .texOffs(48, 5).addBox(0.0F, 0.0F, -5.0F, 3.0F, 0.0F, 1.0F)
                .texOffs(56, 5).addBox(0.0F, 0.0F, -2.0F, 3.0F, 0.0F, 1.0F)
                .texOffs(48, 6).addBox(0.0F, 0.0F, 1.0F, 3.0F, 0.0F, 1.0F)
                .texOffs(56, 6).addBox(0.0F, 0.0F, 4.0F, 3.0F, 0.0F, 1.0F),
                PartPose.offset(3.5F, -0.5F, 0.0F));

        bodyPart.addOrReplaceChild("right_spike", CubeListBuilder.create()
                .texOffs(42, 0).mirror().addBox(0.0F, -5.0F, -1.5F, 0.0F, 5.0F, 3.0F).mirror(false),
                PartPose.offsetAndRotation(-2.0F, -7.0F, -4.0F, -0.2618F, 0.0F, -0.2618F));

        // Mirrors the left feet: x runs -3 to 0 instead of 0 to 3, and mirror() flips each plate's
        // texture, reset after every box.
        bodyPart.addOrReplaceChild("right_feet", CubeListBuilder.create()
                .texOffs(48, 7).mirror().addBox(-3.0F, 0.0F, -5.0F, 3.0F, 0.0F, 1.0F).mirror(false)
                .texOffs(56, 7).mirror().addBox(-3.0F, 0.0F, -2.0F, 3.0F, 0.0F, 1.0F).mirror(false)
                .texOffs(36, 8).mirror().addBox(-3.0F, 0.0F, 1.0F, 3.0F, 0.0F, 1.0F).mirror(false)
                .texOffs(44, 8).mirror().addBox(-3.0F, 0.0F, 4.0F, 3.0F, 0.0F, 1.0F).mirror(false),
                PartPose.offset(-3.5F, -0.5F, 0.0F));

        return LayerDefinition.create(mesh, 64, 64);
    }
}
