// Stand-in for Minecraft's com.mojang.blaze3d.pipeline.RenderPipeline (plain host stand-in: a named pipeline).
package com.mojang.blaze3d.pipeline;

public record RenderPipeline(String name) {
}
