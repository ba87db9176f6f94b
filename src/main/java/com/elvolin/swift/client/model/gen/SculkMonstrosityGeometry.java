/*
 * Builds the Sculk Monstrosity model layer as a tree of parts hanging from an empty "root" at
 * model y 24. The torso and both legs hang from that root, the head and arms from the torso, and
 * each fist and flame from its arm, so a parent's rotation carries its children. Right-side parts
 * repeat the left-side numbers with x negated and a mirrored texture.
 */
package com.elvolin.swift.client.model.gen;

import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;

/**
 * Sculk Monstrosity geometry: a root with torso, head, two arms (each with a fist
 * and a flame part) and two legs, on a 256x128 texture.
 */
public final class SculkMonstrosityGeometry {
    private SculkMonstrosityGeometry() {}

    /**
     * Builds a new mesh on each call and touches no shared state.
     */
    public static LayerDefinition create() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        // Carries no cubes; the parts below are offset from this pivot, so the torso at -14 sits
        // at model y 10.
        PartDefinition bodyRoot = root.addOrReplaceChild("root", CubeListBuilder.create(), PartPose.offset(0.0F, 24.0F, 0.0F));
        // A lower waist block, the large chest above it and three thin back spikes. The 0.1745 rad
        // pitch, about 10 degrees, leans the torso forward, and the head and arms inherit that
        // lean.
        PartDefinition torso = bodyRoot.addOrReplaceChild("torso", CubeListBuilder.create().texOffs(122, 53).addBox(-9.0F, -5.0F, -6.0F, 18.0F, 6.0F, 12.0F)
                .texOffs(0, 0).addBox(-14.0F, -25.0F, -10.0F, 28.0F, 20.0F, 18.0F)
                .texOffs(242, 10).addBox(-7.0F, -28.0F, 4.0F, 2.0F, 6.0F, 2.0F)
                .texOffs(242, 0).addBox(-1.0F, -30.0F, 5.0F, 2.0F, 8.0F, 2.0F)
                .texOffs(242, 18).addBox(5.0F, -28.0F, 4.0F, 2.0F, 6.0F, 2.0F), PartPose.offsetAndRotation(0.0F, -14.0F, 1.0F, 0.1745F, 0.0F, 0.0F));
        // A pitch of -0.1745 cancels the torso's lean, so the head ends up level.
        torso.addOrReplaceChild("head", CubeListBuilder.create().texOffs(182, 53).addBox(-5.0F, -3.0F, -5.0F, 10.0F, 9.0F, 6.0F)
                .texOffs(0, 61).addBox(-5.5F, -3.0F, -5.5F, 11.0F, 2.0F, 2.0F), PartPose.offsetAndRotation(0.0F, -19.0F, -9.0F, -0.1745F, 0.0F, 0.0F));
        // Pivot on the torso's side at x 15; the shoulder spans x -3 to 11 and the upper arm hangs
        // from y 5.
        PartDefinition leftArm = torso.addOrReplaceChild("left_arm", CubeListBuilder.create().texOffs(92, 0).addBox(-3.0F, -7.0F, -8.0F, 14.0F, 12.0F, 16.0F)
                .texOffs(36, 38).addBox(0.0F, 5.0F, -4.5F, 9.0F, 12.0F, 9.0F), PartPose.offset(15.0F, -21.0F, -1.0F));
        leftArm.addOrReplaceChild("left_fist", CubeListBuilder.create().texOffs(122, 28).addBox(-6.0F, 0.0F, -6.0F, 12.0F, 13.0F, 12.0F)
                .texOffs(72, 38).addBox(-5.5F, 12.0F, -6.5F, 2.0F, 3.0F, 2.0F)
                .texOffs(80, 38).addBox(-1.0F, 12.0F, -6.5F, 2.0F, 3.0F, 2.0F)
                .texOffs(72, 43).addBox(3.5F, 12.0F, -6.5F, 2.0F, 3.0F, 2.0F), PartPose.offset(4.5F, 17.0F, 0.0F));
        // Two 14x14 planes crossed at right angles, one thin in z and one thin in x, so the flame
        // shows from every side.
        leftArm.addOrReplaceChild("left_flame", CubeListBuilder.create().texOffs(72, 56).addBox(-7.0F, -14.0F, -0.5F, 14.0F, 14.0F, 1.0F)
                .texOffs(152, 0).addBox(-0.5F, -14.0F, -7.0F, 1.0F, 14.0F, 14.0F), PartPose.offset(4.0F, -7.0F, 0.0F));
        // Legs hang from the unrotated root, not the torso, so the lean does not tilt them; the
        // three small boxes are toes.
        bodyRoot.addOrReplaceChild("left_leg", CubeListBuilder.create().texOffs(218, 28).addBox(-4.5F, 0.0F, -4.5F, 9.0F, 14.0F, 9.0F)
                .texOffs(102, 56).addBox(-4.0F, 12.0F, -6.5F, 2.0F, 2.0F, 2.0F)
                .texOffs(110, 56).addBox(-1.0F, 12.0F, -6.5F, 2.0F, 2.0F, 2.0F)
                .texOffs(102, 60).addBox(2.0F, 12.0F, -6.5F, 2.0F, 2.0F, 2.0F), PartPose.offset(7.0F, -14.0F, 1.0F));
        // Each box calls mirror() before it and mirror(false) after it, so the flip covers that
        // box alone and the next texOffs starts unmirrored.
        PartDefinition rightArm = torso.addOrReplaceChild("right_arm", CubeListBuilder.create().texOffs(182, 0).mirror().addBox(-11.0F, -7.0F, -8.0F, 14.0F, 12.0F, 16.0F).mirror(false)
                .texOffs(218, 51).mirror().addBox(-9.0F, 5.0F, -4.5F, 9.0F, 12.0F, 9.0F).mirror(false), PartPose.offset(-15.0F, -21.0F, -1.0F));
        // Knuckles are listed from +x to -x, so each one sits at the reflected position of its
        // left-side counterpart.
        rightArm.addOrReplaceChild("right_fist", CubeListBuilder.create().texOffs(170, 28).mirror().addBox(-6.0F, 0.0F, -6.0F, 12.0F, 13.0F, 12.0F).mirror(false)
                .texOffs(80, 43).mirror().addBox(3.5F, 12.0F, -6.5F, 2.0F, 3.0F, 2.0F).mirror(false)
                .texOffs(72, 48).mirror().addBox(-1.0F, 12.0F, -6.5F, 2.0F, 3.0F, 2.0F).mirror(false)
                .texOffs(80, 48).mirror().addBox(-5.5F, 12.0F, -6.5F, 2.0F, 3.0F, 2.0F).mirror(false), PartPose.offset(-4.5F, 17.0F, 0.0F));
        rightArm.addOrReplaceChild("right_flame", CubeListBuilder.create().texOffs(36, 59).mirror().addBox(-7.0F, -14.0F, -0.5F, 14.0F, 14.0F, 1.0F).mirror(false)
                .texOffs(92, 28).mirror().addBox(-0.5F, -14.0F, -7.0F, 1.0F, 14.0F, 14.0F).mirror(false), PartPose.offset(-4.0F, -7.0F, 0.0F));
        bodyRoot.addOrReplaceChild("right_leg", CubeListBuilder.create().texOffs(0, 38).mirror().addBox(-4.5F, 0.0F, -4.5F, 9.0F, 14.0F, 9.0F).mirror(false)
                .texOffs(110, 60).mirror().addBox(2.0F, 12.0F, -6.5F, 2.0F, 2.0F, 2.0F).mirror(false)
                .texOffs(26, 61).mirror().addBox(-1.0F, 12.0F, -6.5F, 2.0F, 2.0F, 2.0F).mirror(false)
                .texOffs(102, 64).mirror().addBox(-4.0F, 12.0F, -6.5F, 2.0F, 2.0F, 2.0F).mirror(false), PartPose.offset(-7.0F, -14.0F, 1.0F));
        // The texture offsets above are measured against this 256x128 sheet.
        return LayerDefinition.create(mesh, 256, 128);
    }
}
