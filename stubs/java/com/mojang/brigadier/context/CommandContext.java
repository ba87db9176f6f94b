// Replacement for Brigadier's com.mojang.brigadier.context.CommandContext (source and parsed arguments of one run).
package com.mojang.brigadier.context;

import java.util.LinkedHashMap;
import java.util.Map;

public class CommandContext<S> {
    private final S source;
    private final String input;
    private final Map<String, Object> arguments;

    public CommandContext(S source, String input, Map<String, Object> arguments) { this.source = source; this.input = input; this.arguments = new LinkedHashMap<>(arguments); }
    public S getSource() { return source; }
    public String getInput() { return input; }
    public <V> V getArgument(String name, Class<V> clazz) {
        Object v = arguments.get(name);
        if (v == null) throw new IllegalArgumentException("No such argument '" + name + "' exists on this command");
        // isInstance fails for primitive classes such as int.class, which Brigadier maps to their
        // wrapper types.
        if (!clazz.isInstance(v)) throw new IllegalArgumentException("Argument '" + name + "' is defined as " + v.getClass().getSimpleName() + ", not " + clazz);
        return clazz.cast(v);
    }
}
