// Stand-in for Minecraft's net.minecraft.client.gui.Hud (plain host stand-in: the portal overlay only).
package net.minecraft.client.gui;

import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;

public class Hud {
    private static final Identifier NETHER_PORTAL = Identifier.withDefaultNamespace("block/nether_portal");

    public void extractPortalOverlay(GuiGraphicsExtractor graphics, float alpha) {
        // Alpha is used only after clamping to 0 to 1, whereas the game first eases values below 1
        // before drawing.
        int a = (int) (Math.min(Math.max(alpha, 0f), 1f) * 255f);
        graphics.blitSprite(RenderPipelines.GUI_TEXTURED, NETHER_PORTAL, 0, 0, graphics.guiWidth(), graphics.guiHeight(), a << 24 | 0xFFFFFF);
    }
}
