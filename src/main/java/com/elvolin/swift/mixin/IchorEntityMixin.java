/*
 * Makes every Entity track the ichor fluid tag and treat ichor as a fluid it is in. The
 * constructor hook adds the tag to the set handed to the fluid interaction. The update hook then
 * reads that same fluidInteraction field to apply ichor's current and override the result, so it
 * depends on the constructor hook having run first.
 */
package com.elvolin.swift.mixin;

import com.elvolin.swift.registry.SwiftTags;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityFluidInteraction;
import net.minecraft.world.level.material.Fluid;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Entity.class)
public abstract class IchorEntityMixin {
    @Shadow
    @Final
    private EntityFluidInteraction fluidInteraction;

    /**
     * This mixin tracks the ichor fluid tag in the fluid interaction system
     * 
     * See {@link EntityFluidInteraction#EntityFluidInteraction(Set)}
     */
    @ModifyArg(
        method = "<init>",
        at = @At(
            value = "INVOKE",
            target = "Lnet/minecraft/world/entity/EntityFluidInteraction;<init>(Ljava/util/Set;)V"
        ),
        index = 0
    )
    private Set<TagKey<Fluid>> swift$trackIchor(Set<TagKey<Fluid>> fluids) {
        // The incoming set is copied rather than modified, which leaves the caller's set
        // unchanged.
        Set<TagKey<Fluid>> tracked = new HashSet<>(fluids);
        tracked.add(SwiftTags.ICHOR);
        return tracked;
    }

    /**
     * This part of the mixin applies the ichor current and reports the entity as in a fluid.
     *
     * See {@link Entity#updateFluidInteraction()}
     */
    @Inject(
        method = "updateFluidInteraction",
        at = @At(
            value = "RETURN"
        ),
        cancellable = true
    )
    private void swift$ichorCurrent(CallbackInfoReturnable<Boolean> cir) {
        // This runs at return, after vanilla's update, so it sees the interaction state that
        // update just computed.
        if (fluidInteraction.isInFluid(SwiftTags.ICHOR)) {
            Entity entity = (Entity) (Object) this;
            entity.resetFallDistance();
            // Entities that refuse fluid pushing still get their fall distance reset and the true
            // result.
            if (entity.isPushedByFluid()) {
                fluidInteraction.applyCurrentTo(SwiftTags.ICHOR, entity, 0.006);
            }
            // This only ever forces true; when the entity is not in ichor, vanilla's own result is
            // kept.
            cir.setReturnValue(true);
        }
    }
}
