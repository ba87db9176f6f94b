/*
 * Builds the model geometry for an upright two-legged body whose torso, shoulders, head, crown and
 * horns are turned 45° about the vertical axis, returned on a 128×64 texture. Each of those pieces
 * is an empty pivot part holding a child named with an _r0 suffix that carries the cube and the
 * 45° turn, so the pivot itself can be posed with no built-in rotation to undo. The parts stack
 * from the legs up through torso, head, crown and horns, with a shoulder slab and a three-prong
 * claw on each side of the torso.
 */
package com.elvolin.swift.client.model.gen;

import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;

public final class TrapperGeometry {
    private TrapperGeometry() {
    }

    public static LayerDefinition create() {
        final MeshDefinition meshDefinition = new MeshDefinition();
        final PartDefinition partDefinition = meshDefinition.getRoot();

        final PartDefinition root = partDefinition.addOrReplaceChild("root", CubeListBuilder.create(), PartPose.offset(0.0F, 24.0F, 0.0F));

        // Torso pivot at y -8 is the top of the 8-tall legs; torso_r0 sits at -4.5 with a box from
        // -4.5 to 4.5, spanning -9 to 0, so the torso rests directly on the legs.
        final PartDefinition torso = root.addOrReplaceChild("torso", CubeListBuilder.create(),
                PartPose.offset(0.0F, -8.0F, 0.0F));
        torso.addOrReplaceChild("torso_r0", CubeListBuilder.create()
                .texOffs(0, 0).addBox(-4.0F, -4.5F, -4.0F, 8.0F, 9.0F, 8.0F),
                PartPose.offsetAndRotation(0.0F, -4.5F, 0.0F, 0.0F, 0.7854F, 0.0F));

        final PartDefinition left_shoulder = torso.addOrReplaceChild("left_shoulder", CubeListBuilder.create(),
                PartPose.offset(7.955F, -9.5F, 0.1768F));
        // 3.0052 is 4.25·cos 45°, half the slab's 8.5 width projected onto x and onto z after the
        // 45° turn.
        left_shoulder.addOrReplaceChild("left_shoulder_r0", CubeListBuilder.create()
                .texOffs(32, 0).addBox(-4.25F, -5.0F, -1.5F, 8.5F, 10.0F, 3.0F),
                PartPose.offsetAndRotation(-3.0052F, 5.0F, -3.0052F, 0.0F, -0.7854F, 0.0F));
        // Hangs at y 10, the bottom of the shoulder slab (placed at y 5 with a box from -5 to 5);
        // the three prongs step about 1.2 in both x and z so they follow the same diagonal.
        left_shoulder.addOrReplaceChild("left_claw", CubeListBuilder.create()
                .texOffs(124, 10).addBox(-3.205F, 0.0F, -3.2068F, 1.0F, 3.0F, 1.0F)
                .texOffs(124, 0).addBox(-2.005F, 0.0F, -2.0068F, 1.0F, 4.0F, 1.0F)
                .texOffs(104, 13).addBox(-0.805F, 0.0F, -0.7968F, 1.0F, 3.0F, 1.0F),
                PartPose.offset(0.0F, 10.0F, 0.0F));

        final PartDefinition head = torso.addOrReplaceChild("head", CubeListBuilder.create(),
                PartPose.offset(0.0F, -8.0F, -1.0F));

        head.addOrReplaceChild("head_r0", CubeListBuilder.create()
                .texOffs(32, 13).addBox(-3.0F, -2.5F, -3.0F, 6.0F, 5.0F, 6.0F),
                PartPose.offsetAndRotation(0.0F, -2.5F, -0.5F, 0.0F, 0.7854F, 0.0F));

        // Starts at y -8 and is 8 tall, so the foot ends at the root's ground level.
        root.addOrReplaceChild("left_leg", CubeListBuilder.create()
                .texOffs(56, 13).addBox(-1.5F, 0.0F, -1.5F, 3.0F, 8.0F, 3.0F),
                PartPose.offset(1.75F, -8.0F, 0.0F));

        // Placed at y -5, the top of head_r0's box (y -2.5 with a box from -2.5 to 2.5).
        final PartDefinition crown = head.addOrReplaceChild("crown", CubeListBuilder.create(),
                PartPose.offset(0.0F, -5.0F, -0.5F));

        crown.addOrReplaceChild("crown_r0", CubeListBuilder.create()
                .texOffs(80, 13).addBox(-3.0F, -1.0F, -3.0F, 6.0F, 2.0F, 6.0F),
                PartPose.offsetAndRotation(0.0F, -1.0F, 0.0F, 0.0F, 0.7854F, 0.0F));

        // Horn pivots sit at x ±4.6 and z 3.54 from the crown centre; the only rotation lives in
        // the _r0 child.
        final PartDefinition left_horn =
                crown.addOrReplaceChild("left_horn", CubeListBuilder.create(), PartPose.offset(4.6F, -0.75F, 3.54F));
        left_horn.addOrReplaceChild("left_horn_r0", CubeListBuilder.create()
                .texOffs(56, 0).addBox(-2.25F, -3.25F, -2.75F, 4.5F, 6.5F, 5.5F),
                PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, 0.0F, 0.7854F, 0.0F));

        final PartDefinition right_shoulder = torso.addOrReplaceChild("right_shoulder", CubeListBuilder.create(),
                PartPose.offset(-7.955F, -9.5F, 0.1768F));
        right_shoulder.addOrReplaceChild("right_shoulder_r0", CubeListBuilder.create()
                .texOffs(78, 0).mirror().addBox(-4.25F, -5.0F, -1.5F, 8.5F, 10.0F, 3.0F).mirror(false),
                PartPose.offsetAndRotation(3.0052F, 5.0F, -3.0052F, 0.0F, 0.7854F, 0.0F));
        // Prong x positions mirror the left claw's across x 0: the left box at -3.205 spans to
        // -2.205, so the right one starts at 2.205.
        right_shoulder.addOrReplaceChild("right_claw", CubeListBuilder.create()
                .texOffs(108, 13).mirror().addBox(2.205F, 0.0F, -3.2068F, 1.0F, 3.0F, 1.0F).mirror(false)
                .texOffs(124, 5).mirror().addBox(1.005F, 0.0F, -2.0068F, 1.0F, 4.0F, 1.0F).mirror(false)
                .texOffs(112, 13).mirror().addBox(-0.195F, 0.0F, -0.7968F, 1.0F, 3.0F, 1.0F).mirror(false),
                PartPose.offset(0.0F, 10.0F, 0.0F));

        root.addOrReplaceChild("right_leg", CubeListBuilder.create()
                .texOffs(68, 13).mirror().addBox(-1.5F, 0.0F, -1.5F, 3.0F, 8.0F, 3.0F).mirror(false),
                PartPose.offset(-1.75F, -8.0F, 0.0F));

        final PartDefinition right_horn =
                crown.addOrReplaceChild("right_horn", CubeListBuilder.create(), PartPose.offset(-4.6F, -0.75F, 3.54F));

        right_horn.addOrReplaceChild("right_horn_r0", CubeListBuilder.create()
                .texOffs(102, 0).mirror().addBox(-2.25F, -3.25F, -2.75F, 4.5F, 6.5F, 5.5F).mirror(false),
                PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, 0.0F, -0.7854F, 0.0F));

        // Texture size in pixels used to turn each texOffs into UV coordinates.
        return LayerDefinition.create(meshDefinition, 128, 64);
    }
}
