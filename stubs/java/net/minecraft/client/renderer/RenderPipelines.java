// Stand-in for Minecraft's net.minecraft.client.renderer.RenderPipelines (plain host stand-in).
package net.minecraft.client.renderer;

import com.mojang.blaze3d.pipeline.RenderPipeline;

public class RenderPipelines {
    public static final RenderPipeline GUI_TEXTURED = new RenderPipeline("gui_textured");
    public static final RenderPipeline ENTITY_CUTOUT = new RenderPipeline("entity_cutout");
    public static final RenderPipeline ENTITY_TRANSLUCENT_EMISSIVE = new RenderPipeline("entity_translucent_emissive");
    public static final RenderPipeline EYES = new RenderPipeline("eyes");
}
