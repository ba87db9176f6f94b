// Stand-in for Minecraft's net.minecraft.client.renderer.rendertype.RenderSetup (plain host stand-in).
package net.minecraft.client.renderer.rendertype;

import com.mojang.blaze3d.pipeline.RenderPipeline;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.resources.Identifier;

public final class RenderSetup {
    public final RenderPipeline pipeline;
    public final Map<String, Identifier> textures;
    public final boolean lightmap, overlay, translucent;

    private RenderSetup(Builder b) {
        pipeline = b.pipeline; textures = Map.copyOf(b.textures); lightmap = b.lightmap; overlay = b.overlay; translucent = b.translucent;
    }

    public static Builder builder(RenderPipeline pipeline) { return new Builder(pipeline); }

    public static final class Builder {
        private final RenderPipeline pipeline;
        private final Map<String, Identifier> textures = new LinkedHashMap<>();
        private boolean lightmap, overlay, translucent;

        private Builder(RenderPipeline pipeline) { this.pipeline = pipeline; }
        public Builder withTexture(String sampler, Identifier texture) { textures.put(sampler, texture); return this; }
        public Builder useLightmap() { lightmap = true; return this; }
        public Builder useOverlay() { overlay = true; return this; }
        public Builder sortOnUpload() { translucent = true; return this; }
        public RenderSetup createRenderSetup() { return new RenderSetup(this); }
    }
}
