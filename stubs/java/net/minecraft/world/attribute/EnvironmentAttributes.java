// Stand-in for Minecraft's net.minecraft.world.attribute.EnvironmentAttributes (plain host stand-in; by id for timelines).
package net.minecraft.world.attribute;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.Identifier;

/**
 * Declares only star brightness, where Minecraft's class holds many more attributes.
 */
public class EnvironmentAttributes {
    public static final Map<Identifier, EnvironmentAttribute<?>> BY_ID = new HashMap<>();
    public static final EnvironmentAttribute<Float> STAR_BRIGHTNESS = register("visual/star_brightness", 0.0F);

    private static <T> EnvironmentAttribute<T> register(String path, T defaultValue) {
        EnvironmentAttribute<T> attribute = new EnvironmentAttribute<>(defaultValue);
        BY_ID.put(Identifier.withDefaultNamespace(path), attribute);
        return attribute;
    }
}
