/*
 * Builds the cube geometry of a Minecraft entity model as a LayerDefinition: one static factory
 * assembles a part tree under a root pivot. The tree holds a box-shaped head, a ring of flat
 * petals around the head's base, eight hanging three-segment ribbons, a pair of branching antlers
 * and two small combs on top. Each part is a child of another, so its offsets and rotations are
 * relative to its parent's pivot, and rotating a parent carries its whole chain. The result
 * declares a 256 by 256 texture that every texOffs value is laid out against.
 */
package com.elvolin.swift.client.model.gen;

import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;

/**
 * Holds only the static geometry factory; there is no state, so every call to create produces an
 * independent mesh.
 */
public final class HarmonizerGeometry {

    /**
     * Private so the class is never instantiated and is used only through create.
     */
    private HarmonizerGeometry() {
    }

    /**
     * Returns a fresh definition each call; the string given to each addOrReplaceChild is the key
     * under which the baked part is found with getChild, so renaming one changes that key, and
     * reusing a name under the same parent replaces the earlier child.
     */
    public static LayerDefinition create() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();

        // Empty pivot at y 24, the entity-model ground line (y grows downward), so all other parts
        // hang off one node that can be moved as a unit.
        PartDefinition rootPart = root.addOrReplaceChild("root", CubeListBuilder.create(), PartPose.offset(0.0F, 24.0F, 0.0F));

        // Pivot sits 44 above the root, at model y -20; the 20-unit cube extends upward from it (y
        // -20 to 0), the 21-wide rim covers 0 to 2 below it and the 18-wide plate 2 to 6, so later
        // children use y -20 as the top face and y 6 as the underside.
        PartDefinition head = rootPart.addOrReplaceChild("head", CubeListBuilder.create()
                .texOffs(0, 0).addBox(-10.0F, -20.0F, -10.0F, 20.0F, 20.0F, 20.0F)
                .texOffs(80, 0).addBox(-10.5F, 0.0F, -10.5F, 21.0F, 2.0F, 21.0F)
                .texOffs(164, 0).addBox(-9.0F, 2.0F, -9.0F, 18.0F, 4.0F, 18.0F), PartPose.offset(0.0F, -44.0F, 0.0F));

        // Each petal is split into an empty yawed parent and a tilted child; the child's tilt
        // (0.5934 rad, about 34 degrees, pushed out 9 units along -z) is identical for all four,
        // and only the parent's yaw turns the finished petal to its side of the head.
        PartDefinition northPetal = head.addOrReplaceChild("petal_n", CubeListBuilder.create(), PartPose.offset(0.0F, 4.0F, 0.0F));
        northPetal.addOrReplaceChild("petal_n_r0", CubeListBuilder.create()
                .texOffs(164, 22).addBox(-8.0F, 0.0F, -16.0F, 16.0F, 0.0F, 16.0F), PartPose.offsetAndRotation(0.0F, 0.0F, -9.0F, 0.5934F, 0.0F, 0.0F));

        // Yaw of -1.5708 (about -pi/2) swings the same tilted petal a quarter turn from the
        // unrotated north one.
        PartDefinition eastPetal = head.addOrReplaceChild("petal_e", CubeListBuilder.create(), PartPose.offsetAndRotation(0.0F, 4.0F, 0.0F, 0.0F, -1.5708F, 0.0F));
        eastPetal.addOrReplaceChild("petal_e_r0", CubeListBuilder.create()
                .texOffs(80, 23).addBox(-8.0F, 0.0F, -16.0F, 16.0F, 0.0F, 16.0F), PartPose.offsetAndRotation(0.0F, 0.0F, -9.0F, 0.5934F, 0.0F, 0.0F));

        // Yaw of about pi turns the petal to face the opposite side from the north one.
        PartDefinition southPetal = head.addOrReplaceChild("petal_s", CubeListBuilder.create(), PartPose.offsetAndRotation(0.0F, 4.0F, 0.0F, 0.0F, 3.1416F, 0.0F));
        southPetal.addOrReplaceChild("petal_s_r0", CubeListBuilder.create()
                .texOffs(144, 38).addBox(-8.0F, 0.0F, -16.0F, 16.0F, 0.0F, 16.0F), PartPose.offsetAndRotation(0.0F, 0.0F, -9.0F, 0.5934F, 0.0F, 0.0F));

        PartDefinition westPetal = head.addOrReplaceChild("petal_w", CubeListBuilder.create(), PartPose.offsetAndRotation(0.0F, 4.0F, 0.0F, 0.0F, 1.5708F, 0.0F));
        westPetal.addOrReplaceChild("petal_w_r0", CubeListBuilder.create()
                .texOffs(80, 39).addBox(-8.0F, 0.0F, -16.0F, 16.0F, 0.0F, 16.0F), PartPose.offsetAndRotation(0.0F, 0.0F, -9.0F, 0.5934F, 0.0F, 0.0F));

        // Diagonal petals use yaws in quarter-pi steps (±0.7854, ±2.3562), sit 1.5 lower at y 5.5,
        // are only 12 deep and tilt more steeply at 0.8727 rad, about 50 degrees.
        PartDefinition northEastPetal = head.addOrReplaceChild("petal_ne", CubeListBuilder.create(), PartPose.offsetAndRotation(0.0F, 5.5F, 0.0F, 0.0F, -0.7854F, 0.0F));
        northEastPetal.addOrReplaceChild("petal_ne_r0", CubeListBuilder.create()
                .texOffs(0, 55).addBox(-8.0F, 0.0F, -12.0F, 16.0F, 0.0F, 12.0F), PartPose.offsetAndRotation(0.0F, 0.0F, -9.0F, 0.8727F, 0.0F, 0.0F));

        PartDefinition southEastPetal = head.addOrReplaceChild("petal_se", CubeListBuilder.create(), PartPose.offsetAndRotation(0.0F, 5.5F, 0.0F, 0.0F, -2.3562F, 0.0F));
        southEastPetal.addOrReplaceChild("petal_se_r0", CubeListBuilder.create()
                .texOffs(80, 55).addBox(-8.0F, 0.0F, -12.0F, 16.0F, 0.0F, 12.0F), PartPose.offsetAndRotation(0.0F, 0.0F, -9.0F, 0.8727F, 0.0F, 0.0F));

        PartDefinition southWestPetal = head.addOrReplaceChild("petal_sw", CubeListBuilder.create(), PartPose.offsetAndRotation(0.0F, 5.5F, 0.0F, 0.0F, 2.3562F, 0.0F));
        southWestPetal.addOrReplaceChild("petal_sw_r0", CubeListBuilder.create()
                .texOffs(0, 67).addBox(-8.0F, 0.0F, -12.0F, 16.0F, 0.0F, 12.0F), PartPose.offsetAndRotation(0.0F, 0.0F, -9.0F, 0.8727F, 0.0F, 0.0F));

        PartDefinition northWestPetal = head.addOrReplaceChild("petal_nw", CubeListBuilder.create(), PartPose.offsetAndRotation(0.0F, 5.5F, 0.0F, 0.0F, 0.7854F, 0.0F));
        northWestPetal.addOrReplaceChild("petal_nw_r0", CubeListBuilder.create()
                .texOffs(56, 67).addBox(-8.0F, 0.0F, -12.0F, 16.0F, 0.0F, 12.0F), PartPose.offsetAndRotation(0.0F, 0.0F, -9.0F, 0.8727F, 0.0F, 0.0F));

        // Eight ribbons hang from y 6, the head's underside, on a circle of radius about 6.5
        // (sqrt(2.49² + 6.01²)); each offset pair sits at 22.5 degrees plus a multiple of 45, so
        // the loop of positions runs through all eight.
        PartDefinition ribbon0 = head.addOrReplaceChild("ribbon0", CubeListBuilder.create()
                .texOffs(228, 22).addBox(-1.5F, 0.0F, -1.5F, 3.0F, 12.0F, 3.0F), PartPose.offset(2.49F, 6.0F, -6.01F));
        // Offset 12 is exactly the length of the segment above, so each joint pivots at its
        // parent's bottom end and bending the top segment carries the rest.
        PartDefinition ribbon0Mid = ribbon0.addOrReplaceChild("ribbon0_mid", CubeListBuilder.create()
                .texOffs(240, 22).addBox(-1.25F, 0.0F, -1.25F, 2.5F, 12.0F, 2.5F), PartPose.offset(0.0F, 12.0F, 0.0F));
        // Segments narrow from 3 to 2.5 to 2 wide; a whole ribbon is 12 + 12 + 11 = 35 units long.
        ribbon0Mid.addOrReplaceChild("ribbon0_tip", CubeListBuilder.create()
                .texOffs(156, 23).addBox(-1.0F, 0.0F, -1.0F, 2.0F, 11.0F, 2.0F), PartPose.offset(0.0F, 12.0F, 0.0F));

        // Same three-segment chain as ribbon0, mirrored across the diagonal to (6.01, -2.49); only
        // the texture offsets differ.
        PartDefinition ribbon1 = head.addOrReplaceChild("ribbon1", CubeListBuilder.create()
                .texOffs(144, 23).addBox(-1.5F, 0.0F, -1.5F, 3.0F, 12.0F, 3.0F), PartPose.offset(6.01F, 6.0F, -2.49F));
        PartDefinition ribbon1Mid = ribbon1.addOrReplaceChild("ribbon1_mid", CubeListBuilder.create()
                .texOffs(228, 37).addBox(-1.25F, 0.0F, -1.25F, 2.5F, 12.0F, 2.5F), PartPose.offset(0.0F, 12.0F, 0.0F));
        ribbon1Mid.addOrReplaceChild("ribbon1_tip", CubeListBuilder.create()
                .texOffs(220, 38).addBox(-1.0F, 0.0F, -1.0F, 2.0F, 11.0F, 2.0F), PartPose.offset(0.0F, 12.0F, 0.0F));

        PartDefinition ribbon2 = head.addOrReplaceChild("ribbon2", CubeListBuilder.create()
                .texOffs(240, 37).addBox(-1.5F, 0.0F, -1.5F, 3.0F, 12.0F, 3.0F), PartPose.offset(6.01F, 6.0F, 2.49F));
        PartDefinition ribbon2Mid = ribbon2.addOrReplaceChild("ribbon2_mid", CubeListBuilder.create()
                .texOffs(208, 38).addBox(-1.25F, 0.0F, -1.25F, 2.5F, 12.0F, 2.5F), PartPose.offset(0.0F, 12.0F, 0.0F));
        ribbon2Mid.addOrReplaceChild("ribbon2_tip", CubeListBuilder.create()
                .texOffs(72, 40).addBox(-1.0F, 0.0F, -1.0F, 2.0F, 11.0F, 2.0F), PartPose.offset(0.0F, 12.0F, 0.0F));

        PartDefinition ribbon3 = head.addOrReplaceChild("ribbon3", CubeListBuilder.create()
                .texOffs(0, 40).addBox(-1.5F, 0.0F, -1.5F, 3.0F, 12.0F, 3.0F), PartPose.offset(2.49F, 6.0F, 6.01F));
        PartDefinition ribbon3Mid = ribbon3.addOrReplaceChild("ribbon3_mid", CubeListBuilder.create()
                .texOffs(12, 40).addBox(-1.25F, 0.0F, -1.25F, 2.5F, 12.0F, 2.5F), PartPose.offset(0.0F, 12.0F, 0.0F));
        ribbon3Mid.addOrReplaceChild("ribbon3_tip", CubeListBuilder.create()
                .texOffs(72, 53).addBox(-1.0F, 0.0F, -1.0F, 2.0F, 11.0F, 2.0F), PartPose.offset(0.0F, 12.0F, 0.0F));

        // The second half of the ring uses negative x, continuing the 45-degree steps through
        // (-2.49, 6.01) onward.
        PartDefinition ribbon4 = head.addOrReplaceChild("ribbon4", CubeListBuilder.create()
                .texOffs(24, 40).addBox(-1.5F, 0.0F, -1.5F, 3.0F, 12.0F, 3.0F), PartPose.offset(-2.49F, 6.0F, 6.01F));
        PartDefinition ribbon4Mid = ribbon4.addOrReplaceChild("ribbon4_mid", CubeListBuilder.create()
                .texOffs(36, 40).addBox(-1.25F, 0.0F, -1.25F, 2.5F, 12.0F, 2.5F), PartPose.offset(0.0F, 12.0F, 0.0F));
        ribbon4Mid.addOrReplaceChild("ribbon4_tip", CubeListBuilder.create()
                .texOffs(144, 54).addBox(-1.0F, 0.0F, -1.0F, 2.0F, 11.0F, 2.0F), PartPose.offset(0.0F, 12.0F, 0.0F));

        PartDefinition ribbon5 = head.addOrReplaceChild("ribbon5", CubeListBuilder.create()
                .texOffs(48, 40).addBox(-1.5F, 0.0F, -1.5F, 3.0F, 12.0F, 3.0F), PartPose.offset(-6.01F, 6.0F, 2.49F));
        PartDefinition ribbon5Mid = ribbon5.addOrReplaceChild("ribbon5_mid", CubeListBuilder.create()
                .texOffs(60, 40).addBox(-1.25F, 0.0F, -1.25F, 2.5F, 12.0F, 2.5F), PartPose.offset(0.0F, 12.0F, 0.0F));
        ribbon5Mid.addOrReplaceChild("ribbon5_tip", CubeListBuilder.create()
                .texOffs(152, 54).addBox(-1.0F, 0.0F, -1.0F, 2.0F, 11.0F, 2.0F), PartPose.offset(0.0F, 12.0F, 0.0F));

        PartDefinition ribbon6 = head.addOrReplaceChild("ribbon6", CubeListBuilder.create()
                .texOffs(220, 52).addBox(-1.5F, 0.0F, -1.5F, 3.0F, 12.0F, 3.0F), PartPose.offset(-6.01F, 6.0F, -2.49F));
        PartDefinition ribbon6Mid = ribbon6.addOrReplaceChild("ribbon6_mid", CubeListBuilder.create()
                .texOffs(232, 52).addBox(-1.25F, 0.0F, -1.25F, 2.5F, 12.0F, 2.5F), PartPose.offset(0.0F, 12.0F, 0.0F));
        ribbon6Mid.addOrReplaceChild("ribbon6_tip", CubeListBuilder.create()
                .texOffs(160, 54).addBox(-1.0F, 0.0F, -1.0F, 2.0F, 11.0F, 2.0F), PartPose.offset(0.0F, 12.0F, 0.0F));

        PartDefinition ribbon7 = head.addOrReplaceChild("ribbon7", CubeListBuilder.create()
                .texOffs(244, 52).addBox(-1.5F, 0.0F, -1.5F, 3.0F, 12.0F, 3.0F), PartPose.offset(-2.49F, 6.0F, -6.01F));
        PartDefinition ribbon7Mid = ribbon7.addOrReplaceChild("ribbon7_mid", CubeListBuilder.create()
                .texOffs(208, 53).addBox(-1.25F, 0.0F, -1.25F, 2.5F, 12.0F, 2.5F), PartPose.offset(0.0F, 12.0F, 0.0F));
        ribbon7Mid.addOrReplaceChild("ribbon7_tip", CubeListBuilder.create()
                .texOffs(168, 54).addBox(-1.0F, 0.0F, -1.0F, 2.0F, 11.0F, 2.0F), PartPose.offset(0.0F, 12.0F, 0.0F));

        // Pivot at y -20 puts the antler base on the head's top face; the beam box runs from 0 up
        // to -20, tilted back by -0.2443 rad (about 14 degrees) and outward by -0.2094 rad on z.
        PartDefinition antlerLeft = head.addOrReplaceChild("antler0", CubeListBuilder.create()
                .texOffs(236, 0).addBox(-1.0F, -20.0F, -1.0F, 2.0F, 20.0F, 2.0F), PartPose.offsetAndRotation(-6.0F, -20.0F, 5.0F, -0.2443F, 0.0F, -0.2094F));
        // Tines branch at beam heights 4, 10 and 15 with alternating z rotations, so each one
        // swings to a different side of the beam.
        antlerLeft.addOrReplaceChild("antler0_tine0", CubeListBuilder.create()
                .texOffs(176, 54).addBox(-0.75F, -9.0F, -0.75F, 1.5F, 9.0F, 1.5F), PartPose.offsetAndRotation(0.0F, -4.0F, 0.0F, 0.0F, 0.0F, 1.0123F));
        antlerLeft.addOrReplaceChild("antler0_tine1", CubeListBuilder.create()
                .texOffs(192, 54).addBox(-0.75F, -7.0F, -0.75F, 1.5F, 7.0F, 1.5F), PartPose.offsetAndRotation(0.0F, -10.0F, 0.0F, 0.0F, 0.0F, -0.8029F));
        antlerLeft.addOrReplaceChild("antler0_tine2", CubeListBuilder.create()
                .texOffs(136, 55).addBox(-0.75F, -6.0F, -0.75F, 1.5F, 6.0F, 1.5F), PartPose.offsetAndRotation(0.0F, -15.0F, 0.0F, 0.0F, 0.0F, 0.6981F));
        // Offset -20 equals the beam length, so the fork springs from the beam's tip.
        antlerLeft.addOrReplaceChild("antler0_fork", CubeListBuilder.create()
                .texOffs(136, 63).addBox(-0.75F, -6.0F, -0.75F, 1.5F, 6.0F, 1.5F), PartPose.offsetAndRotation(0.0F, -20.0F, 0.0F, 0.0F, 0.0F, -0.384F));

        // Mirror of antler0: x offset and every z rotation are negated while the backward x tilt
        // stays the same.
        PartDefinition antlerRight = head.addOrReplaceChild("antler1", CubeListBuilder.create()
                .texOffs(244, 0).addBox(-1.0F, -20.0F, -1.0F, 2.0F, 20.0F, 2.0F), PartPose.offsetAndRotation(6.0F, -20.0F, 5.0F, -0.2443F, 0.0F, 0.2094F));
        antlerRight.addOrReplaceChild("antler1_tine0", CubeListBuilder.create()
                .texOffs(184, 54).addBox(-0.75F, -9.0F, -0.75F, 1.5F, 9.0F, 1.5F), PartPose.offsetAndRotation(0.0F, -4.0F, 0.0F, 0.0F, 0.0F, -1.0123F));
        antlerRight.addOrReplaceChild("antler1_tine1", CubeListBuilder.create()
                .texOffs(200, 54).addBox(-0.75F, -7.0F, -0.75F, 1.5F, 7.0F, 1.5F), PartPose.offsetAndRotation(0.0F, -10.0F, 0.0F, 0.0F, 0.0F, 0.8029F));
        antlerRight.addOrReplaceChild("antler1_tine2", CubeListBuilder.create()
                .texOffs(192, 63).addBox(-0.75F, -6.0F, -0.75F, 1.5F, 6.0F, 1.5F), PartPose.offsetAndRotation(0.0F, -15.0F, 0.0F, 0.0F, 0.0F, -0.6981F));
        antlerRight.addOrReplaceChild("antler1_fork", CubeListBuilder.create()
                .texOffs(200, 63).addBox(-0.75F, -6.0F, -0.75F, 1.5F, 6.0F, 1.5F), PartPose.offsetAndRotation(0.0F, -20.0F, 0.0F, 0.0F, 0.0F, 0.384F));

        // Pivot near the front-left corner of the top face (head spans -10 to 10); the first box
        // is a thin 7-tall stalk and the second a zero-depth 2 by 5 quad placed on its outer side.
        head.addOrReplaceChild("comb0", CubeListBuilder.create()
                .texOffs(56, 55).addBox(-0.75F, -7.0F, -0.75F, 1.5F, 7.0F, 1.5F)
                .texOffs(252, 0).addBox(-2.75F, -7.0F, 0.0F, 2.0F, 5.0F, 0.0F), PartPose.offsetAndRotation(-8.5F, -20.0F, -7.0F, -0.1745F, 0.0F, 0.2443F));

        // Mirror of comb0: x offset and z rotation are negated, and the flat quad moves to x 0.75
        // to 2.75 so it again faces outward.
        head.addOrReplaceChild("comb1", CubeListBuilder.create()
                .texOffs(64, 55).addBox(-0.75F, -7.0F, -0.75F, 1.5F, 7.0F, 1.5F)
                .texOffs(252, 5).addBox(0.75F, -7.0F, 0.0F, 2.0F, 5.0F, 0.0F), PartPose.offsetAndRotation(8.5F, -20.0F, -7.0F, -0.1745F, 0.0F, -0.2443F));

        // Declares the 256 by 256 texture size; every texOffs above must stay inside that sheet,
        // so shrinking it or enlarging a box needs the UV layout checked.
        return LayerDefinition.create(mesh, 256, 256);
    }
}
