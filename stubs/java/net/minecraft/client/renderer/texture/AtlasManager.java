// Stand-in for Minecraft's atlas manager (net.minecraft.client.renderer.texture.AtlasManager; plain host stand-in).
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.Identifier;

public class AtlasManager {
    private final Map<Identifier, TextureAtlas> atlases = new HashMap<>();

    public synchronized TextureAtlas getAtlasOrThrow(Identifier id) { return atlases.computeIfAbsent(id, TextureAtlas::new); }
}
