// Stand-in for Minecraft's net.minecraft.network.chat.Component (literal or translatable text, rendered through a language map).
package net.minecraft.network.chat;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public interface Component {
    Map<String, String> LANGUAGE = new ConcurrentHashMap<>();

    String getString();

    static MutableComponent translatable(String key) { return new MutableComponent(key, null, new Object[0]); }
    static MutableComponent translatable(String key, Object... args) { return new MutableComponent(key, null, args); }
}
