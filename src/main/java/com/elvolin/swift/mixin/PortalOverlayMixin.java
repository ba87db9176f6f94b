/*
 * Runs at the start of `Hud.extractPortalOverlay`. When `SwiftPortalOverlay.extract` returns true,
 * the call is cancelled and the game's own portal overlay is skipped; when it returns false, the
 * normal overlay draws.
 */
package com.elvolin.swift.mixin;

import com.elvolin.swift.client.render.SwiftPortalOverlay;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.Hud;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Hud.class)
public abstract class PortalOverlayMixin {
    @Inject(method = "extractPortalOverlay", at = @At("HEAD"), cancellable = true)
    private void swift$portalOverlay(GuiGraphicsExtractor graphics, float alpha, CallbackInfo ci) {
        if (SwiftPortalOverlay.extract(graphics, alpha)) {
            ci.cancel();
        }
    }
}
