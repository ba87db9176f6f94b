// Stand-in for Minecraft's net.minecraft.world.attribute.EnvironmentAttributeSystem (a level's attribute values: its
// dimension type's timelines at their clocks' time, else the attribute's default).
package net.minecraft.world.attribute;

import net.minecraft.world.level.Level;
import net.minecraft.world.timeline.Timeline;

public class EnvironmentAttributeSystem {
    private final Level level;

    public EnvironmentAttributeSystem(Level level) { this.level = level; }

    @SuppressWarnings("unchecked")
    public <T> T getDimensionValue(EnvironmentAttribute<T> attribute) {
        for (Timeline timeline : level.dimensionType().timelines()) {
            Float value = timeline.valueAt(attribute, level.clockManager().getTotalTicks(timeline.clock()));
            if (value != null) return (T) value;
        }
        return attribute.defaultValue();
    }
}
