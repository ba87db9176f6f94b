// Stand-in for Minecraft's net.minecraft.world.level.storage.ValueOutput (saved values, kept as JSON).
package net.minecraft.world.level.storage;

import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;

public class ValueOutput {
    private final JsonObject data;

    public ValueOutput() { this(new JsonObject()); }
    public ValueOutput(JsonObject data) { this.data = data; }

    public JsonObject data() { return data; }
    public void putBoolean(String key, boolean value) { data.addProperty(key, value); }
    public void putInt(String key, int value) { data.addProperty(key, value); }
    public void putLong(String key, long value) { data.addProperty(key, value); }
    public void putString(String key, String value) { data.addProperty(key, value); }
    public <T> void store(String key, Codec<T> codec, T value) { codec.encodeStart(value).result().ifPresent(e -> data.add(key, e)); }
}
