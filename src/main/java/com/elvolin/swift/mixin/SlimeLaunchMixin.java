/*
 * Calls `SlimePads.onJump` with the player once `ServerPlayer.jumpFromGround` has finished, so the
 * normal jump is already applied.
 */
package com.elvolin.swift.mixin;

import com.elvolin.swift.world.SlimePads;

import net.minecraft.server.level.ServerPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ServerPlayer.class)
public abstract class SlimeLaunchMixin {
    @Inject(method = "jumpFromGround", at = @At("TAIL"))
    private void swift$slimeLaunch(CallbackInfo ci) {
        // The cast through Object is needed because the mixin class isn't a ServerPlayer at
        // compile time.
        SlimePads.onJump((ServerPlayer) (Object) this);
    }
}
