/*
 * Builds the layer definition for a multi-part model as a tree of posed parts. An invisible root
 * pivot carries the torso and both legs; the torso carries the jaw, head and both arms; the head
 * carries two hooks; each arm carries four angled strips and a forearm. Each child's offset is
 * measured from its parent's pivot, so turning a parent swings its whole subtree. The right side
 * copies the left by negating X offsets and Z rotations and setting the mirror flag on its UVs.
 */
package com.elvolin.swift.client.model.gen;

import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;

/**
 * Hand-built mesh for the twisted warden: a torso carrying the jaw, head, hooks and arms, with the
 * legs hanging directly off the root pivot.
 */
public final class TwistedWardenGeometry {
    /**
     * Holds only a static factory, so no instances are made.
     */
    private TwistedWardenGeometry() {
    }

    /**
     * Each call builds a fresh mesh. addOrReplaceChild replaces an earlier child of the same name
     * under the same parent, so a name must stay unique per parent or the earlier part is lost.
     */
    public static LayerDefinition create() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        // Pivot at y=24 with no cubes of its own.
        PartDefinition rootPart = root.addOrReplaceChild("root",
                CubeListBuilder.create(), PartPose.offset(0.0F, 24.0F, 0.0F));
        // The torso pivot sits at y 24-10 = 14 in model space, tipped forward 0.0698 rad about X.
        // The base box spans local y -14..0 and the main body spans -46..-14 above it. The
        // zero-depth box renders as a single flat panel at z -14.5, just in front of the body's
        // front face at -14.
        PartDefinition torso = rootPart.addOrReplaceChild("torso",
                CubeListBuilder.create()
                        .texOffs(128, 39).addBox(-16.0F, -14.0F, -11.0F, 32.0F, 14.0F, 22.0F) /* base */
                        .texOffs(0, 0).addBox(-18.0F, -46.0F, -14.0F, 36.0F, 32.0F, 28.0F) /* torso */
                        .texOffs(194, 88).addBox(-14.0F, -26.0F, -14.5F, 28.0F, 14.0F, 0.0F)
                        .texOffs(132, 104).addBox(-16.0F, -29.0F, -17.5F, 32.0F, 3.0F, 3.5F)
                        .texOffs(194, 75).addBox(-15.0F, -26.0F, -17.0F, 7.0F, 7.0F, 2.5F)
                        .texOffs(214, 75).addBox(-7.5F, -26.0F, -17.0F, 7.0F, 7.0F, 2.5F)
                        .texOffs(136, 94).addBox(0.0F, -26.0F, -17.0F, 7.0F, 7.0F, 2.5F)
                        .texOffs(156, 94).addBox(7.5F, -26.0F, -17.0F, 7.0F, 7.0F, 2.5F),
                PartPose.offsetAndRotation(0.0F, -10.0F, 2.0F, 0.0698F, 0.0F, 0.0F));
        // The pivot is at the top of the jaw's 4-tall base slab. A rotation about X therefore
        // hinges the slab and the four boxes standing on it (y -7..0) together.
        torso.addOrReplaceChild("jaw",
                CubeListBuilder.create()
                        .texOffs(0, 94).addBox(-16.0F, 0.0F, -6.5F, 32.0F, 4.0F, 6.5F) /* base */
                        .texOffs(78, 94).addBox(-14.5F, -7.0F, -5.5F, 6.0F, 7.0F, 2.5F)
                        .texOffs(176, 94).addBox(-7.0F, -7.0F, -5.5F, 6.0F, 7.0F, 2.5F)
                        .texOffs(96, 95).addBox(0.5F, -7.0F, -5.5F, 6.0F, 7.0F, 2.5F)
                        .texOffs(114, 95).addBox(8.0F, -7.0F, -5.5F, 6.0F, 7.0F, 2.5F),
                PartPose.offset(0.0F, -12.0F, -11.0F));
        // Placed at z -14, the torso's front face, so the head box (local z -6..1) mostly sticks
        // out in front of the body.
        PartDefinition head = torso.addOrReplaceChild("head",
                CubeListBuilder.create()
                        .texOffs(136, 75).addBox(-11.0F, -6.0F, -6.0F, 22.0F, 12.0F, 7.0F),
                PartPose.offset(0.0F, -39.0F, -14.0F));
        // The hook is a child of the head, so it follows every head rotation. Its four boxes step
        // upward from the pivot to local y -12.
        head.addOrReplaceChild("left_hook", CubeListBuilder.create()
                .texOffs(204, 102).addBox(-2.0F, -2.0F, -1.0F, 4.0F, 2.0F, 2.0F)
                .texOffs(248, 56).addBox(0.0F, -7.0F, -1.0F, 2.0F, 5.0F, 2.0F)
                .texOffs(216, 102).addBox(-3.0F, -7.0F, -1.0F, 3.0F, 2.0F, 2.0F)
                .texOffs(120, 60).addBox(-3.0F, -12.0F, -1.0F, 2.0F, 5.0F, 2.0F),
                PartPose.offset(8.0F, -6.0F, -4.5F));
        // At x 19 the arm box (local x -1..11) covers torso-space x 18..30, starting right at the
        // body's edge at x 18.
        PartDefinition leftArm = torso.addOrReplaceChild("left_arm",
                CubeListBuilder.create()
                        .texOffs(0, 60).addBox(-1.0F, -2.0F, -6.0F, 12.0F, 22.0F, 12.0F) /* arm root */,
                PartPose.offset(19.0F, -40.0F, 0.0F));
        // The four strips share the pivot x 5, y 0 and sit 3 apart in z (-4.5, -1.5, 1.5, 4.5).
        // Each grows upward from its pivot and leans -0.1396 rad about Z. Their X tilt runs from
        // 0.1047 to -0.1047, which fans them front to back.
        leftArm.addOrReplaceChild("left_arm_r0",
                CubeListBuilder.create().texOffs(236, 56).addBox(
                        -1.5F, -13.0F, -1.25F, 3.0F, 13.0F, 2.5F),
                PartPose.offsetAndRotation(5.0F, 0.0F, -4.5F, 0.1047F, 0.0F, -0.1396F));
        // This inner strip is the longest (16), and its neighbour behind it is 15, so the fan is
        // tallest in the middle.
        leftArm.addOrReplaceChild("left_arm_r1",
                CubeListBuilder.create().texOffs(216, 20).addBox(
                        -1.5F, -16.0F, -1.25F, 3.0F, 16.0F, 2.5F),
                PartPose.offsetAndRotation(5.0F, 0.0F, -1.5F, 0.0349F, 0.0F, -0.1396F));
        leftArm.addOrReplaceChild("left_arm_r2",
                CubeListBuilder.create().texOffs(240, 20).addBox(
                        -1.5F, -15.0F, -1.25F, 3.0F, 15.0F, 2.5F),
                PartPose.offsetAndRotation(5.0F, 0.0F, 1.5F, -0.0349F, 0.0F, -0.1396F));
        leftArm.addOrReplaceChild("left_arm_r3",
                CubeListBuilder.create().texOffs(96, 60).addBox(
                        -1.5F, -12.0F, -1.25F, 3.0F, 12.0F, 2.5F),
                PartPose.offsetAndRotation(5.0F, 0.0F, 4.5F, -0.1047F, 0.0F, -0.1396F));
        // The pivot y 20 is the bottom of the arm box (y -2..20). The 28-tall forearm hangs below
        // it and bends at that joint.
        leftArm.addOrReplaceChild("left_forearm",
                CubeListBuilder.create()
                        .texOffs(128, 0).addBox(-5.5F, 0.0F, -5.5F, 11.0F, 28.0F, 11.0F) /* forearm */,
                PartPose.offset(5.0F, 20.0F, 0.0F));
        // The legs hang off the root, not the torso, so the torso's tilt does not move them. The
        // pivot is at 24-10 = 14 and the 10-tall box ends at y 24, the bottom of the model.
        rootPart.addOrReplaceChild("left_leg",
                CubeListBuilder.create()
                        .texOffs(216, 0).addBox(-5.0F, 0.0F, -5.0F, 10.0F, 10.0F, 10.0F),
                PartPose.offset(8.0F, -10.0F, 1.0F));
        // These boxes are the left hook's boxes reflected in X. For example, the width-2 box at x
        // 0 becomes x -2, and the width-3 box at -3 becomes 0. mirror(false) after each box keeps
        // the flag from carrying into the next one.
        head.addOrReplaceChild("right_hook", CubeListBuilder.create()
                .texOffs(226, 102).mirror().addBox(-2.0F, -2.0F, -1.0F, 4.0F, 2.0F, 2.0F)
                .mirror(false)
                .texOffs(248, 63).mirror().addBox(-2.0F, -7.0F, -1.0F, 2.0F, 5.0F, 2.0F)
                .mirror(false)
                .texOffs(238, 102).mirror().addBox(0.0F, -7.0F, -1.0F, 3.0F, 2.0F, 2.0F)
                .mirror(false)
                .texOffs(120, 67).mirror().addBox(1.0F, -12.0F, -1.0F, 2.0F, 5.0F, 2.0F)
                .mirror(false),
                PartPose.offset(-8.0F, -6.0F, -4.5F));
        // The box at local x -11..1 lands at torso-space x -30..-18, matching the left arm across
        // the centre line.
        PartDefinition rightArm = torso.addOrReplaceChild("right_arm",
                CubeListBuilder.create()
                        .texOffs(48, 60).mirror().addBox(-11.0F, -2.0F, -6.0F, 12.0F, 22.0F, 12.0F).mirror(false) /* arm root */,
                PartPose.offset(-19.0F, -40.0F, 0.0F));
        // The Z rotation is +0.1396 here, so these strips lean outward on the right side.
        rightArm.addOrReplaceChild("right_arm_r0",
                CubeListBuilder.create().texOffs(236, 72).mirror().addBox(
                        -1.5F, -13.0F, -1.25F, 3.0F, 13.0F, 2.5F).mirror(false),
                PartPose.offsetAndRotation(-5.0F, 0.0F, -4.5F, 0.1047F, 0.0F, 0.1396F));
        rightArm.addOrReplaceChild("right_arm_r1",
                CubeListBuilder.create().texOffs(228, 20).mirror().addBox(
                        -1.5F, -16.0F, -1.25F, 3.0F, 16.0F, 2.5F).mirror(false),
                PartPose.offsetAndRotation(-5.0F, 0.0F, -1.5F, 0.0349F, 0.0F, 0.1396F));
        rightArm.addOrReplaceChild("right_arm_r2",
                CubeListBuilder.create().texOffs(240, 38).mirror().addBox(
                        -1.5F, -15.0F, -1.25F, 3.0F, 15.0F, 2.5F).mirror(false),
                PartPose.offsetAndRotation(-5.0F, 0.0F, 1.5F, -0.0349F, 0.0F, 0.1396F));
        rightArm.addOrReplaceChild("right_arm_r3",
                CubeListBuilder.create().texOffs(108, 60).mirror().addBox(
                        -1.5F, -12.0F, -1.25F, 3.0F, 12.0F, 2.5F).mirror(false),
                PartPose.offsetAndRotation(-5.0F, 0.0F, 4.5F, -0.1047F, 0.0F, 0.1396F));
        // Offset -5 places this forearm under the right arm's box, as +5 does on the left.
        rightArm.addOrReplaceChild("right_forearm",
                CubeListBuilder.create()
                        .texOffs(172, 0).mirror().addBox(-5.5F, 0.0F, -5.5F, 11.0F, 28.0F, 11.0F).mirror(false) /* forearm */,
                PartPose.offset(-5.0F, 20.0F, 0.0F));
        // Same height and depth as the left leg with x negated, so both feet land on y 24.
        rootPart.addOrReplaceChild("right_leg",
                CubeListBuilder.create()
                        .texOffs(96, 75).mirror().addBox(-5.0F, 0.0F, -5.0F, 10.0F, 10.0F, 10.0F).mirror(false),
                PartPose.offset(-8.0F, -10.0F, 1.0F));
        // 256x256 texture atlas.
        return LayerDefinition.create(mesh, 256, 256);
    }
}
