// Stand-in for Minecraft's net.minecraft.world.entity.ai.attributes.AttributeInstance (plain host stand-in).
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;

public class AttributeInstance {
    private final Holder<Attribute> attribute;
    private final Map<Identifier, AttributeModifier> modifiers = new LinkedHashMap<>();
    private double baseValue;

    public AttributeInstance(Holder<Attribute> attribute, double baseValue) { this.attribute = attribute; this.baseValue = baseValue; }

    public void setBaseValue(double value) { this.baseValue = value; }
    public boolean hasModifier(Identifier id) { return modifiers.containsKey(id); }
    public void addTransientModifier(AttributeModifier m) { if (modifiers.putIfAbsent(m.id(), m) != null) throw new IllegalArgumentException("Modifier is already applied on this attribute!"); }
    /**
     * Permanent modifiers are stored just like transient ones here, while the game's
     * AttributeInstance keeps them apart so they are saved with the entity.
     */
    public void addPermanentModifier(AttributeModifier m) { addTransientModifier(m); }
    public boolean removeModifier(Identifier id) { return modifiers.remove(id) != null; }

    public double getValue() {
        double v = baseValue;
        for (AttributeModifier m : modifiers.values()) if (m.operation() == AttributeModifier.Operation.ADD_VALUE) v += m.amount();
        double r = v;
        for (AttributeModifier m : modifiers.values()) if (m.operation() == AttributeModifier.Operation.ADD_MULTIPLIED_BASE) r += v * m.amount();
        for (AttributeModifier m : modifiers.values()) if (m.operation() == AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL) r *= 1.0 + m.amount();
        return attribute.value().sanitizeValue(r);
    }
}
