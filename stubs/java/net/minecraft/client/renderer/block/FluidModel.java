// Stand-in for Minecraft's net.minecraft.client.renderer.block.FluidModel (plain host stand-in).
package net.minecraft.client.renderer.block;

import net.minecraft.client.color.block.BlockTintSource;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.sprite.Material;

public record FluidModel(TextureAtlasSprite still, TextureAtlasSprite flowing, TextureAtlasSprite overlay, BlockTintSource tint) {
    public record Unbaked(Material still, Material flowing, Material overlay, BlockTintSource tint) {}
}
