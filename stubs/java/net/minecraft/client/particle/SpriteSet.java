// Stand-in for Minecraft's net.minecraft.client.particle.SpriteSet (plain host stand-in).
package net.minecraft.client.particle;

import java.util.List;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;

public interface SpriteSet {
    TextureAtlasSprite get(int age, int lifetime);
    TextureAtlasSprite first();

    static SpriteSet of(List<TextureAtlasSprite> sprites) {
        return new SpriteSet() {
            @Override public TextureAtlasSprite get(int age, int lifetime) {
                // Clamps the index and treats a zero lifetime as one, whereas the game divides by
                // lifetime without either.
                return sprites.get(Math.min(sprites.size() - 1, Math.max(0, age * (sprites.size() - 1) / Math.max(1, lifetime))));
            }
            @Override public TextureAtlasSprite first() { return sprites.get(0); }
        };
    }
}
