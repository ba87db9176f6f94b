// Stand-in for Minecraft's net.minecraft.network.chat.MutableComponent (text with a translation key, arguments and colour).
package net.minecraft.network.chat;

import java.util.Arrays;
import java.util.Locale;

public class MutableComponent implements Component {
    private final String key, text;
    private final Object[] args;
    private Integer color;

    MutableComponent(String key, String text, Object[] args) { this.key = key; this.text = text; this.args = args; }
    public String getKey() { return key; }
    public MutableComponent withColor(int color) { this.color = color; return this; }
    @Override public String getString() {
        if (key == null) return text;
        String template = LANGUAGE.getOrDefault(key, key);
        Object[] shown = Arrays.stream(args).map(a -> a instanceof Component c ? c.getString() : String.valueOf(a)).toArray();
        // Uses String.format, which takes any Java specifier, while Minecraft's parser takes only
        // %s and %n$s.
        try { return String.format(Locale.ROOT, template, shown); } catch (RuntimeException e) { return template; }
    }
    @Override public boolean equals(Object o) { return o instanceof MutableComponent m && java.util.Objects.equals(m.key, key) && java.util.Objects.equals(m.text, text) && Arrays.equals(m.args, args); }
    @Override public int hashCode() { return java.util.Objects.hash(key, text) * 31 + Arrays.hashCode(args); }
    @Override public String toString() { return getString(); }
}
