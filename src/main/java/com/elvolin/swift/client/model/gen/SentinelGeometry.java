/*
 * Builds the model geometry for a four-legged body with a separately posed head and jaw, returned
 * as a LayerDefinition on a 128×64 texture. create() hangs every part from one offset root: the
 * body carries the head and jaw, whiskers attach to the head or the jaw, and each leg is a thigh
 * with a shin child so the two segments bend independently. Right-side parts repeat the left ones
 * with x offsets and the y and z rotation angles negated, and with mirror() flipping their
 * texture.
 */
package com.elvolin.swift.client.model.gen;

import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;

public final class SentinelGeometry {
    private SentinelGeometry() {
    }

    public static LayerDefinition create() {
        final MeshDefinition meshDefinition = new MeshDefinition();
        final PartDefinition partDefinition = meshDefinition.getRoot();

        // Minecraft entity models use a downward y axis, and y 24 is the floor of the block, so
        // offsetting the root there lets every child measure height upward from the ground as a
        // negative y.
        final PartDefinition root = partDefinition.addOrReplaceChild("root", CubeListBuilder.create(), PartPose.offset(0.0F, 24.0F, 0.0F));

        final PartDefinition body = root.addOrReplaceChild("body", CubeListBuilder.create()
                .texOffs(60, 0).addBox(-4.0F, -7.0F, -4.0F, 8.0F, 8.0F, 8.0F),
                PartPose.offset(0.0F, -11.0F, 0.0F));

        // Jaw and head are both children of body, so they follow its pose but can each be rotated
        // alone; the jaw pivots at its back edge (z 5) with its 13-deep slab reaching forward to z
        // -13, so a pitch change (here 0.0698 rad, about 4°) swings the front edge up or down; the
        // four 2×1.5×1 boxes at z -12.8 sit just inside that front edge.
        final PartDefinition jaw = body.addOrReplaceChild("jaw", CubeListBuilder.create()
                .texOffs(60, 16).addBox(-7.5F, -3.0F, -13.0F, 15.0F, 3.0F, 13.0F)
                .texOffs(0, 28).addBox(-6.5F, -6.5F, -2.0F, 13.0F, 3.5F, 1.5F)
                .texOffs(92, 9).addBox(-6.0F, -4.5F, -12.8F, 2.0F, 1.5F, 1.0F)
                .texOffs(98, 9).addBox(-2.5F, -4.5F, -12.8F, 2.0F, 1.5F, 1.0F)
                .texOffs(104, 9).addBox(0.5F, -4.5F, -12.8F, 2.0F, 1.5F, 1.0F)
                .texOffs(110, 9).addBox(4.0F, -4.5F, -12.8F, 2.0F, 1.5F, 1.0F),
                PartPose.offsetAndRotation(0.0F, -7.0F, 5.0F, 0.0698F, 0.0F, 0.0F));

        // Pitched -0.2094 rad (about 12°), the opposite way to the jaw; its three small boxes at z
        // -13.3 sit just inside the front of the 13.5-deep slab, facing those on the jaw.
        final PartDefinition head = body.addOrReplaceChild("head", CubeListBuilder.create()
                .texOffs(0, 0).addBox(-8.0F, -4.5F, -13.5F, 16.0F, 4.5F, 14.0F)
                .texOffs(92, 12).addBox(-5.0F, -0.1F, -13.3F, 2.0F, 1.5F, 1.0F)
                .texOffs(98, 12).addBox(-1.0F, -0.1F, -13.3F, 2.0F, 1.5F, 1.0F)
                .texOffs(104, 12).addBox(3.0F, -0.1F, -13.3F, 2.0F, 1.5F, 1.0F),
                PartPose.offsetAndRotation(0.0F, -12.5F, 5.0F, -0.2094F, 0.0F, 0.0F));

        // Each whisker is two zero-thickness planes, one with depth 0 and one with height 0,
        // crossed along the 10-long x axis so it shows from the side and from above; left whiskers
        // start at x 8, the outer face of the 16-wide head.
        head.addOrReplaceChild("left_whisker0", CubeListBuilder.create()
                .texOffs(36, 19).addBox(0.0F, -1.0F, 0.0F, 10.0F, 2.0F, 0.0F)
                .texOffs(36, 21).addBox(0.0F, 0.0F, -1.0F, 10.0F, 0.0F, 2.0F),
                PartPose.offsetAndRotation(8.0F, -2.0F, -10.5F, 0.0F, 0.1396F, -0.2094F));
        // Parented to the jaw rather than the head, so this whisker and the next move when the jaw
        // is posed.
        jaw.addOrReplaceChild("left_whisker1", CubeListBuilder.create()
                .texOffs(36, 23).addBox(0.0F, -1.0F, 0.0F, 10.0F, 2.0F, 0.0F)
                .texOffs(36, 25).addBox(0.0F, 0.0F, -1.0F, 10.0F, 0.0F, 2.0F),
                PartPose.offsetAndRotation(8.0F, -3.5F, -9.0F, 0.0F, -0.0698F, 0.0698F));
        jaw.addOrReplaceChild("left_whisker2", CubeListBuilder.create()
                .texOffs(36, 27).addBox(0.0F, -1.0F, 0.0F, 10.0F, 2.0F, 0.0F)
                .texOffs(30, 29).addBox(0.0F, 0.0F, -1.0F, 10.0F, 0.0F, 2.0F),
                PartPose.offsetAndRotation(8.0F, -1.0F, -8.0F, 0.0F, -0.2094F, 0.2793F));

        // Thigh and shin together reach the ground: pivot at y -11, thigh 5.5 long, shin pivot 5.5
        // further down and shin box from -0.5 to 5.5, so the foot ends at -11 + 5.5 + 5.5 = 0, the
        // root's ground level.
        final PartDefinition left_front_leg = root.addOrReplaceChild("left_front_leg", CubeListBuilder.create()
                .texOffs(92, 0).addBox(-1.5F, 0.0F, -1.5F, 3.0F, 5.5F, 3.0F),
                PartPose.offsetAndRotation(3.0F, -11.0F, -2.5F, -0.0698F, 0.0F, 0.0524F));
        // Rolled -0.2443 rad (about 14°) about z at the knee, bending the shin against the thigh's
        // 0.0524 rad outward roll.
        left_front_leg.addOrReplaceChild("left_front_shin", CubeListBuilder.create()
                .texOffs(104, 0).addBox(-1.5F, -0.5F, -1.5F, 3.0F, 6.0F, 3.0F),
                PartPose.offsetAndRotation(0.0F, 5.5F, 0.0F, 0.0F, 0.0F, -0.2443F));

        final PartDefinition left_hind_leg = root.addOrReplaceChild("left_hind_leg", CubeListBuilder.create()
                .texOffs(116, 0).addBox(-1.5F, 0.0F, -1.5F, 3.0F, 5.5F, 3.0F),
                PartPose.offsetAndRotation(3.0F, -11.0F, 2.5F, 0.0698F, 0.0F, 0.0524F));
        left_hind_leg.addOrReplaceChild("left_hind_shin", CubeListBuilder.create()
                .texOffs(116, 9).addBox(-1.5F, -0.5F, -1.5F, 3.0F, 6.0F, 3.0F),
                PartPose.offsetAndRotation(0.0F, 5.5F, 0.0F, 0.0F, 0.0F, -0.2443F));

        // mirror() affects only the boxes added before mirror(false), which resets it so later
        // boxes keep normal UVs; the boxes run from x -10 to 0 so the whisker grows outward from x
        // -8.
        head.addOrReplaceChild("right_whisker0", CubeListBuilder.create()
                .texOffs(30, 31).mirror().addBox(-10.0F, -1.0F, 0.0F, 10.0F, 2.0F, 0.0F).mirror(false)
                .texOffs(50, 32).mirror().addBox(-10.0F, 0.0F, -1.0F, 10.0F, 0.0F, 2.0F).mirror(false),
                PartPose.offsetAndRotation(-8.0F, -2.0F, -10.5F, 0.0F, -0.1396F, 0.2094F));
        jaw.addOrReplaceChild("right_whisker1", CubeListBuilder.create()
                .texOffs(74, 32).mirror().addBox(-10.0F, -1.0F, 0.0F, 10.0F, 2.0F, 0.0F).mirror(false)
                .texOffs(94, 32).mirror().addBox(-10.0F, 0.0F, -1.0F, 10.0F, 0.0F, 2.0F).mirror(false),
                PartPose.offsetAndRotation(-8.0F, -3.5F, -9.0F, 0.0F, 0.0698F, -0.0698F));
        jaw.addOrReplaceChild("right_whisker2", CubeListBuilder.create()
                .texOffs(30, 33).mirror().addBox(-10.0F, -1.0F, 0.0F, 10.0F, 2.0F, 0.0F).mirror(false)
                .texOffs(0, 34).mirror().addBox(-10.0F, 0.0F, -1.0F, 10.0F, 0.0F, 2.0F).mirror(false),
                PartPose.offsetAndRotation(-8.0F, -1.0F, -8.0F, 0.0F, 0.2094F, -0.2793F));

        final PartDefinition right_front_leg = root.addOrReplaceChild("right_front_leg", CubeListBuilder.create()
                .texOffs(116, 18).mirror().addBox(-1.5F, 0.0F, -1.5F, 3.0F, 5.5F, 3.0F).mirror(false),
                PartPose.offsetAndRotation(-3.0F, -11.0F, -2.5F, -0.0698F, 0.0F, -0.0524F));
        right_front_leg.addOrReplaceChild("right_front_shin", CubeListBuilder.create()
                .texOffs(0, 19).mirror().addBox(-1.5F, -0.5F, -1.5F, 3.0F, 6.0F, 3.0F).mirror(false),
                PartPose.offsetAndRotation(0.0F, 5.5F, 0.0F, 0.0F, 0.0F, 0.2443F));

        final PartDefinition right_hind_leg = root.addOrReplaceChild("right_hind_leg", CubeListBuilder.create()
                .texOffs(12, 19).mirror().addBox(-1.5F, 0.0F, -1.5F, 3.0F, 5.5F, 3.0F).mirror(false),
                PartPose.offsetAndRotation(-3.0F, -11.0F, 2.5F, 0.0698F, 0.0F, -0.0524F));
        right_hind_leg.addOrReplaceChild("right_hind_shin", CubeListBuilder.create()
                .texOffs(24, 19).mirror().addBox(-1.5F, -0.5F, -1.5F, 3.0F, 6.0F, 3.0F).mirror(false),
                PartPose.offsetAndRotation(0.0F, 5.5F, 0.0F, 0.0F, 0.0F, 0.2443F));

        // 128 and 64 are the texture's pixel width and height, which turn each texOffs pair into
        // UV coordinates.
        return LayerDefinition.create(meshDefinition, 128, 64);
    }
}
