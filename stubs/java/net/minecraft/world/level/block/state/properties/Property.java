// Stand-in for Minecraft's net.minecraft.world.level.block.state.properties.Property (plain host stand-in).
package net.minecraft.world.level.block.state.properties;

import java.util.List;

public abstract class Property<T extends Comparable<T>> {
    private final String name;
    private final Class<T> clazz;

    protected Property(String name, Class<T> clazz) { this.name = name; this.clazz = clazz; }

    public Class<T> getValueClass() { return clazz; }
    public abstract List<T> getPossibleValues();
    /**
     * Gives only the name; Minecraft's adds class, values.
     */
    @Override public String toString() { return name; }
}
