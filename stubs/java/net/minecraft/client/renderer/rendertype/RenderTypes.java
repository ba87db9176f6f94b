// Stand-in for Minecraft's net.minecraft.client.renderer.rendertype.RenderTypes (plain host stand-in).
package net.minecraft.client.renderer.rendertype;

import com.mojang.blaze3d.pipeline.RenderPipeline;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;

public class RenderTypes {
    /**
     * Builds a new RenderType on every call, where Minecraft memoizes these per texture.
     */
    private static RenderType textured(String name, RenderPipeline pipeline, Identifier texture) {
        return RenderType.create(name, RenderSetup.builder(pipeline).withTexture("Sampler0", texture).useLightmap().useOverlay().createRenderSetup());
    }

    public static RenderType entityCutout(Identifier texture) { return textured("entity_cutout", RenderPipelines.ENTITY_CUTOUT, texture); }
    public static RenderType entityTranslucentEmissive(Identifier texture) {
        return textured("entity_translucent_emissive", RenderPipelines.ENTITY_TRANSLUCENT_EMISSIVE, texture);
    }
    public static RenderType eyes(Identifier texture) { return textured("eyes", RenderPipelines.EYES, texture); }
}
