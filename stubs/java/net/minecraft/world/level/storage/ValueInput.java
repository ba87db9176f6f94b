// Stand-in for Minecraft's net.minecraft.world.level.storage.ValueInput (saved values read back from JSON).
package net.minecraft.world.level.storage;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import java.util.Optional;
import java.util.function.Function;

public class ValueInput {
    private final JsonObject data;

    public ValueInput(JsonObject data) { this.data = data; }

    private <T> T get(String key, T fallback, Function<JsonElement, T> read) {
        JsonElement e = data.get(key);
        // Here a string such as "5" reads as int 5; Minecraft's tag-based input gives the fallback
        // for non-numeric tags.
        try { return e != null && e.isJsonPrimitive() ? read.apply(e) : fallback; } catch (RuntimeException ex) { return fallback; }
    }
    public boolean getBooleanOr(String key, boolean fallback) { return get(key, fallback, JsonElement::getAsBoolean); }
    public int getIntOr(String key, int fallback) { return get(key, fallback, JsonElement::getAsInt); }
    public long getLongOr(String key, long fallback) { return get(key, fallback, JsonElement::getAsLong); }
    public String getStringOr(String key, String fallback) { return get(key, fallback, JsonElement::getAsString); }
    public <T> Optional<T> read(String key, Codec<T> codec) { JsonElement e = data.get(key); return e == null ? Optional.empty() : codec.parse(e).result(); }
}
