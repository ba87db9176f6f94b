// Stand-in for Minecraft's net.minecraft.world.attribute.EnvironmentAttributeSystem (a level's attribute values, set by the host).
package net.minecraft.world.attribute;

import java.util.HashMap;
import java.util.Map;

public class EnvironmentAttributeSystem {
    private final Map<EnvironmentAttribute<?>, Object> values = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <T> T getDimensionValue(EnvironmentAttribute<T> attribute) { return (T) values.getOrDefault(attribute, attribute.defaultValue()); }
}
