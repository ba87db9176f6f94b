// Stand-in for Minecraft's net.minecraft.client.renderer.texture.TextureAtlas (plain host stand-in: sprites for the textures found on the classpath).
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.Identifier;

public class TextureAtlas {
    private static final int GRID = 64;
    private final Identifier location;
    private final Map<Identifier, TextureAtlasSprite> sprites = new HashMap<>();
    private final TextureAtlasSprite missing;

    public TextureAtlas(Identifier location) {
        this.location = location;
        this.missing = slot(null, 0);
    }

    private static TextureAtlasSprite slot(Identifier name, int index) {
        float u = (index % GRID) / (float) GRID, v = (index / GRID) / (float) GRID, s = 1f / GRID;
        return new TextureAtlasSprite(name, u, u + s, v, v + s);
    }

    public TextureAtlasSprite missingSprite() { return missing; }

    public synchronized TextureAtlasSprite getSprite(Identifier name) {
        TextureAtlasSprite sprite = sprites.get(name);
        if (sprite != null) return sprite;
        String path = "assets/" + name.getNamespace() + "/textures/" + name.getPath() + ".png";
        if (TextureAtlas.class.getClassLoader().getResource(path) == null) return missing;
        // Sprites get grid cells lazily, on the first lookup of an existing PNG, unlike Minecraft,
        // which stitches every sprite when resources load.
        sprite = slot(name, sprites.size() + 1);
        sprites.put(name, sprite);
        return sprite;
    }
}
