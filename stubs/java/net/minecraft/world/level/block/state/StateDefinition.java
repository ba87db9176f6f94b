// Stand-in for Minecraft's net.minecraft.world.level.block.state.StateDefinition (plain host stand-in).
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.level.block.state.properties.Property;

public final class StateDefinition<O, S> {
    public interface Factory<O, S> { S create(O owner, Map<Property<?>, Comparable<?>> values); }

    private final O owner;
    private final List<Property<?>> properties;
    private final Factory<O, S> factory;
    private final Map<Map<Property<?>, Comparable<?>>, S> states = new HashMap<>();

    private StateDefinition(O owner, List<Property<?>> properties, Factory<O, S> factory) { this.owner = owner; this.properties = List.copyOf(properties); this.factory = factory; }


    public S any() {
        Map<Property<?>, Comparable<?>> values = new LinkedHashMap<>();
        for (Property<?> p : properties) values.put(p, p.getPossibleValues().get(0));
        return state(values);
    }

    public S state(Map<Property<?>, Comparable<?>> values) {
        // Creates states lazily on first request, whereas Minecraft builds every combination up
        // front.
        return states.computeIfAbsent(Map.copyOf(values), v -> factory.create(owner, v));
    }

    public static class Builder<O, S> {
        private final O owner;
        private final List<Property<?>> properties = new ArrayList<>();

        public Builder(O owner) { this.owner = owner; }
        /**
         * Silently skips a property already added, whereas Minecraft throws on a duplicate name.
         */
        public Builder<O, S> add(Property<?>... props) { for (Property<?> p : props) if (!properties.contains(p)) properties.add(p); return this; }
        public StateDefinition<O, S> create(Factory<O, S> factory) { return new StateDefinition<>(owner, properties, factory); }
    }
}
