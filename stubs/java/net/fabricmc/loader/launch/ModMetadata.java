// Stand-in for Fabric Loader's mod metadata: reads fabric.mod.json from the classpath.
package net.fabricmc.loader.launch;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public record ModMetadata(String id, List<String> main, List<String> client, List<String> mixins) {
    public static ModMetadata read() throws Exception {
        try (Reader in = new InputStreamReader(ModMetadata.class.getClassLoader().getResourceAsStream("fabric.mod.json"), StandardCharsets.UTF_8)) {
            JsonObject json = JsonParser.parseReader(in).getAsJsonObject();
            JsonObject entry = json.has("entrypoints") ? json.getAsJsonObject("entrypoints") : new JsonObject();
            return new ModMetadata(json.get("id").getAsString(), strings(entry.get("main")), strings(entry.get("client")), strings(json.get("mixins")));
        }
    }

    private static List<String> strings(JsonElement e) {
        List<String> out = new ArrayList<>();
        // The environment and adapter keys of object entries are ignored.
        if (e != null) for (JsonElement s : e.getAsJsonArray()) out.add(s.isJsonObject() ? s.getAsJsonObject().get(s.getAsJsonObject().has("config") ? "config" : "value").getAsString() : s.getAsString());
        return out;
    }

    /** Creates the entrypoint objects of one kind, in the order the file lists them. */
    public <T> List<T> entrypoints(List<String> names, Class<T> type) throws Exception {
        List<T> out = new ArrayList<>();
        // Each name must be a class with a no-argument constructor; Fabric Loader also accepts
        // Class::member forms, which fail here.
        for (String name : names) out.add(type.cast(Class.forName(name).getDeclaredConstructor().newInstance()));
        return out;
    }
}
