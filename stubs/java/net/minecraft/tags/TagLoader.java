// Stand-in for Minecraft's net.minecraft.tags.TagLoader (binds every known tag key from data/<ns>/tags/<registry>/<name>.json on the classpath).
package net.minecraft.tags;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.Identifier;

public final class TagLoader {
    private TagLoader() {}

    public static void loadAll(RegistryAccess access, ClassLoader loader) {
        DamageTypeTags.BYPASSES_INVULNERABILITY.location(); // host: the vanilla tag keys exist from bootstrap
        for (TagKey<?> key : TagKey.all()) bind(access.lookupOrThrow(key.registry()), key, loader);
    }

    private static <T> void bind(Registry<T> registry, TagKey<?> key, ClassLoader loader) {
        @SuppressWarnings("unchecked") TagKey<T> tag = (TagKey<T>) key;
        Set<T> into = registry.tag(tag);
        into.clear();
        collect(registry, tag.registry().identifier().getPath(), tag.location(), loader, into, new HashSet<>());
    }

    private static <T> void collect(Registry<T> registry, String dir, Identifier id, ClassLoader loader, Set<T> into, Set<Identifier> seen) {
        if (!seen.add(id)) return;
        String path = "data/" + id.getNamespace() + "/tags/" + dir + "/" + id.getPath() + ".json";
        // Reads only the first matching classpath file, where Minecraft merges every pack's file
        // of that name.
        try (InputStream in = loader.getResourceAsStream(path)) {
            if (in == null) return;
            JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            for (JsonElement e : json.getAsJsonArray("values")) {
                // Object entries give only their id; their required flag, and any replace field,
                // are ignored here, unlike Minecraft.
                String s = e.isJsonObject() ? e.getAsJsonObject().get("id").getAsString() : e.getAsString();
                if (s.startsWith("#")) collect(registry, dir, Identifier.parse(s.substring(1)), loader, into, seen);
                else { T v = registry.getValue(Identifier.parse(s)); if (v != null) into.add(v); }
            }
        } catch (Exception ex) {
            throw new IllegalStateException("Bad tag file " + path, ex);
        }
    }
}
