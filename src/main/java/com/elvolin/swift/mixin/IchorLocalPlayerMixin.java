/*
 * Client-side player hooks: aiStep's isInWater checks also count ichor, and sprinting is refused
 * while the player is in ichor.
 */
package com.elvolin.swift.mixin;

import com.elvolin.swift.registry.SwiftTags;
import com.llamalad7.mixinextras.injector.ModifyExpressionValue;

import net.minecraft.client.player.LocalPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(LocalPlayer.class)
public abstract class IchorLocalPlayerMixin {
    @ModifyExpressionValue(
        method = "aiStep",
        at = @At(
            value = "INVOKE",
            target = "Lnet/minecraft/client/player/LocalPlayer;isInWater()Z"
        )
    )
    private boolean swift$swimDown(boolean isInWater) {
        // Every isInWater call in aiStep is widened, since no ordinal is given.
        return isInWater || ((LocalPlayer)(Object)this).getFluidHeight(SwiftTags.ICHOR) > 0;
    }

    @Inject(
        method = "isSprintingPossible",
        at = @At(
            value = "RETURN"
        ),
        cancellable = true
    )
    private void swift$noIchorSprint(boolean isPassenger, CallbackInfoReturnable<Boolean> cir) {
        // This applies after vanilla decides, so ichor can only turn sprinting off, never on, and
        // any ichor height above zero is enough.
        if (((LocalPlayer)(Object)this).getFluidHeight(SwiftTags.ICHOR) > 0) {
            cir.setReturnValue(false);
        }
    }
}
