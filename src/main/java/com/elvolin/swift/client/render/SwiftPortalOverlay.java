package com.elvolin.swift.client.render;

import com.elvolin.swift.SwiftIds;
import com.elvolin.swift.registry.SwiftBlocks;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;
import net.minecraft.util.ARGB;
import net.minecraft.world.level.block.Portal;

/**
 * The Swift portal overlay, drawn full-screen while the player is in a Swift
 * portal.
 */
public final class SwiftPortalOverlay {
    private static final Identifier SPRITE = SwiftIds.id("portal_overlay");
    /**
     * Kept across frames. It changes only while the player is inside some portal, so it stays set
     * after they step out.
     */
    private static boolean inSwiftPortal;

    private SwiftPortalOverlay() {}

    /**
     * Draws the overlay when applicable; returns whether it drew. Which portal
     * the player is in is remembered until they are next inside a portal.
     */
    public static boolean extract(final GuiGraphicsExtractor graphics, float alpha) {
        final LocalPlayer player = Minecraft.getInstance().player;
        if (player != null && player.portalProcess != null && player.portalProcess.isInsidePortalThisTick()) {
            // The cast requires SWIFT_PORTAL to implement Portal.
            inSwiftPortal = player.portalProcess.isSamePortal((Portal) SwiftBlocks.SWIFT_PORTAL);
        }
        if (!inSwiftPortal) return false;

        // Ease the fade in, biased toward opaque.
        if (alpha < 1.0f) {
            // The alpha becomes alpha⁴ × 0.8 + 0.2. For example, 0.5 gives 0.0625, which becomes
            // 0.25. The result never drops below 0.2, and an alpha of 1.0 skips the curve and
            // draws fully opaque.
            alpha *= alpha;
            alpha *= alpha;
            alpha = alpha * 0.8f + 0.2f;
        }
        graphics.blitSprite(RenderPipelines.GUI_TEXTURED, SPRITE, 0, 0,
                graphics.guiWidth(), graphics.guiHeight(), ARGB.white(alpha));
        return true;
    }

}
