/*
 * Lets living entities move, jump and drown in ichor as they do in water. shouldTravelInFluid is
 * widened so that travelInFluid runs in ichor. travelInFluid then uses its own physics when the
 * entity is in ichor but not in water. The aiStep and baseTick hooks widen existing fluid checks
 * to include ichor.
 */
package com.elvolin.swift.mixin;

import com.elvolin.swift.registry.SwiftTags;
import com.llamalad7.mixinextras.injector.ModifyExpressionValue;

import net.minecraft.tags.EntityTypeTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(LivingEntity.class)
public abstract class IchorLivingEntityMixin extends Entity {
    protected IchorLivingEntityMixin(EntityType<?> type, Level level) {
        super(type, level);
    }

    @Shadow
    public abstract boolean isAffectedByFluids();

    @Shadow
    public abstract boolean canStandOnFluid(FluidState fluidState);

    @Shadow
    protected abstract double getEffectiveGravity();

    @Inject(
        method = "shouldTravelInFluid",
        at = @At(
            value = "RETURN"
        ),
        cancellable = true
    )
    private void swift$travelInIchor(FluidState fluidState, CallbackInfoReturnable<Boolean> cir) {
        // This only upgrades the result to true and never clears it, so entities that ignore
        // fluids or can stand on this fluid keep vanilla's answer.
        if (this.getFluidHeight(SwiftTags.ICHOR) > 0.0 && isAffectedByFluids() && !this.canStandOnFluid(fluidState)) {
            cir.setReturnValue(true);
        }
    }

    @Inject(
        method = "travelInFluid",
        at = @At(
            value = "HEAD"
        ),
        cancellable = true
    )
    private void swift$ichorMovement(Vec3 travelVector, CallbackInfo ci) {
        if (this.isInWater() || this.getFluidHeight(SwiftTags.ICHOR) <= 0) {
            // Not only in ichor; the original movement runs
            return;
        }
        double oldY = this.getY();
        this.setSprinting(false);
        this.moveRelative(0.012f, travelVector);
        this.move(MoverType.SELF, this.getDeltaMovement());
        // Damping then gravity: motion (0.2, 0.1, 0.2) with effective gravity 0.08 becomes (0.1,
        // 0.07 - 0.0064, 0.1) = (0.1, 0.0636, 0.1).
        Vec3 movement = this.getDeltaMovement().multiply(0.5, 0.7, 0.5).add(0.0, -this.getEffectiveGravity() * 0.08, 0.0);

        // Subtracting getY() - oldY, the height move() already gained, tests open space 0.6 above
        // the starting height plus the next step. If that space is open, the entity gets 0.3
        // upward speed to climb out.
        if (this.horizontalCollision && this.isFree(movement.x, movement.y + 0.6 - this.getY() + oldY, movement.z)) {
            movement = new Vec3(movement.x, 0.3, movement.z);
        }

        // Ridden floating mounts get a 0.04 lift while the ichor is deeper than their jump
        // threshold.
        if (this.is(EntityTypeTags.CAN_FLOAT_WHILE_RIDDEN) && this.isVehicle() && this.getFluidHeight(SwiftTags.ICHOR) > this.getFluidJumpThreshold()) {
            movement = movement.add(0.0, 0.04, 0.0);
        }

        this.setDeltaMovement(movement);

        // Cancelling skips vanilla's travelInFluid so its fluid physics are not applied on top.
        ci.cancel();
    }

    @ModifyExpressionValue(
        method = "aiStep",
        at = @At(
            value = "INVOKE",
            target = "Lnet/minecraft/world/entity/LivingEntity;isInWater()Z"
        )
    )
    private boolean swift$canSwimUp(boolean isInWater) {
        return isInWater || this.getFluidHeight(SwiftTags.ICHOR) > 0;
    }

    @ModifyExpressionValue(
        method = "aiStep",
        at = @At(
            value = "INVOKE",
            target = "Lnet/minecraft/world/entity/LivingEntity;getFluidHeight(Lnet/minecraft/tags/TagKey;)D"
        )
    )
    private double swift$jumpHeight(double fluidHeight) {
        // No ordinal is given, so this applies to every getFluidHeight call in aiStep, whatever
        // its tag. For example, water at 0.2 and ichor at 0.5 gives 0.5.
        return Math.max(fluidHeight, this.getFluidHeight(SwiftTags.ICHOR));
    }

    @ModifyExpressionValue(
        method = "baseTick",
        at = @At(
            value = "INVOKE",
            target = "Lnet/minecraft/world/entity/LivingEntity;isEyeInFluid(Lnet/minecraft/tags/TagKey;)Z"
        )
    )
    private boolean swift$canDrown(boolean eyesInFluid) {
        // This widens every isEyeInFluid call in baseTick, so eyes under ichor count the same as
        // the tag being checked.
        return eyesInFluid || this.isEyeInFluid(SwiftTags.ICHOR);
    }
}
