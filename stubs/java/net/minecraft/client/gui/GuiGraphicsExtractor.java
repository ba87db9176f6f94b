// Stand-in for Minecraft's net.minecraft.client.gui.GuiGraphicsExtractor (plain host stand-in: records what is drawn).
package net.minecraft.client.gui;

import com.mojang.blaze3d.pipeline.RenderPipeline;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.resources.Identifier;

public class GuiGraphicsExtractor {
    public record Blit(RenderPipeline pipeline, Identifier sprite, int x, int y, int width, int height, int color) {}

    private final int width, height;
    public final List<Blit> blits = new ArrayList<>();

    public GuiGraphicsExtractor(int width, int height) { this.width = width; this.height = height; }

    public int guiWidth() { return width; }
    public int guiHeight() { return height; }
    public void blitSprite(RenderPipeline pipeline, Identifier sprite, int x, int y, int width, int height, int color) {
        blits.add(new Blit(pipeline, sprite, x, y, width, height, color));
    }
}
