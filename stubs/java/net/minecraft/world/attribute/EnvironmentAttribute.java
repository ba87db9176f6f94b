// Stand-in for Minecraft's net.minecraft.world.attribute.EnvironmentAttribute (plain host stand-in).
package net.minecraft.world.attribute;

public class EnvironmentAttribute<T> {
    private final T defaultValue;

    public EnvironmentAttribute(T defaultValue) { this.defaultValue = defaultValue; }

    public T defaultValue() { return defaultValue; }
}
