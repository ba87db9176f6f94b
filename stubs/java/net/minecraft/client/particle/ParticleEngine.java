// Stand-in for Minecraft's net.minecraft.client.particle.ParticleEngine (plain host stand-in: sprite sets from assets/*/particles/*.json, providers from the Fabric registry, ticking).
package net.minecraft.client.particle;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.fabricmc.fabric.api.client.particle.v1.ParticleProviderRegistry;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;

public class ParticleEngine {
    public static final Identifier ATLAS = Identifier.withDefaultNamespace("particles");
    private final ClientLevel level;
    private final RandomSource random = RandomSource.create();
    private final Map<ParticleType<?>, ParticleProvider<?>> providers = new HashMap<>();
    private final List<Particle> particles = new ArrayList<>();

    /**
     * Bound to one level here; the game keeps a single engine and switches it with setLevel.
     */
    public ParticleEngine(ClientLevel level) { this.level = level; }

    /**
     * Loads one type's sprite set lazily on first use here; the game loads all particle
     * definitions during resource reload.
     */
    public static SpriteSet loadSpriteSet(ParticleType<?> type) {
        Identifier id = BuiltInRegistries.PARTICLE_TYPE.getKey(type);
        if (id == null) throw new IllegalStateException("Unregistered particle type " + type);
        String path = "assets/" + id.getNamespace() + "/particles/" + id.getPath() + ".json";
        TextureAtlas atlas = Minecraft.getInstance().getAtlasManager().getAtlasOrThrow(ATLAS);
        List<TextureAtlasSprite> sprites = new ArrayList<>();
        try (InputStream in = ParticleEngine.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null) throw new IllegalStateException("Missing particle definition " + path);
            JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            for (JsonElement e : json.getAsJsonArray("textures")) {
                Identifier tex = Identifier.parse(e.getAsString());
                TextureAtlasSprite sprite = atlas.getSprite(tex.withPrefix("particle/"));
                if (sprite == atlas.missingSprite()) throw new IllegalStateException("Missing particle texture " + tex + " for " + id);
                sprites.add(sprite);
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        if (sprites.isEmpty()) throw new IllegalStateException("No textures in " + path);
        return SpriteSet.of(sprites);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public Particle createParticle(ParticleOptions options, double x, double y, double z, double xd, double yd, double zd) {
        ParticleType type = options.getType();
        if (!ParticleProviderRegistry.getInstance().factories().containsKey(type)) return null;
        ParticleProvider provider = providers.computeIfAbsent(type, t -> ParticleProviderRegistry.getInstance().provider(type, loadSpriteSet(type)));
        if (provider == null) return null;
        Particle particle = provider.createParticle(options, level, x, y, z, xd, yd, zd, random);
        if (particle != null) particles.add(particle);
        return particle;
    }

    public void tick() {
        for (Particle p : new ArrayList<>(particles)) p.tick();
        // No particle cap here; the game's engine drops the oldest particles past a per-group
        // limit.
        particles.removeIf(p -> !p.isAlive());
    }

    public List<Particle> particles() { return particles; }
}
