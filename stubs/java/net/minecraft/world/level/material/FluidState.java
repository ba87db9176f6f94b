// Stand-in for Minecraft's net.minecraft.world.level.material.FluidState (plain host stand-in).
package net.minecraft.world.level.material;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.InsideBlockEffectApplier;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public class FluidState {
    private final Fluid owner;
    private final Map<Property<?>, Comparable<?>> values;

    public FluidState(Fluid owner, Map<Property<?>, Comparable<?>> values) { this.owner = owner; this.values = values; }

    public Fluid getType() { return owner; }
    public boolean isEmpty() { return owner.isEmpty(); }
    public boolean isSource() { return owner.isSource(this); }
    public int getAmount() { return owner.getAmount(this); }
    public float getOwnHeight() { return owner.getOwnHeight(this); }
    public boolean is(Fluid fluid) { return owner == fluid; }
    public boolean is(TagKey<Fluid> tag) { return !isEmpty() && BuiltInRegistries.FLUID.wrapAsHolder(owner).is(tag); }
    public BlockState createLegacyBlock() { return owner.createLegacyBlock(this); }
    public void tick(ServerLevel level, BlockPos pos, BlockState blockState) { owner.tick(level, pos, blockState, this); }
    public void entityInside(Level level, BlockPos pos, Entity entity, InsideBlockEffectApplier effects) { owner.entityInside(level, pos, entity, effects); }

    /**
     * A property this state lacks gives null here, where Minecraft's StateHolder throws.
     */
    public <T extends Comparable<T>> T getValue(Property<T> property) { return property.getValueClass().cast(values.get(property)); }
    /**
     * No check that the value is among the property's possible values, which Minecraft enforces
     * with an exception.
     */
    public <T extends Comparable<T>, V extends T> FluidState setValue(Property<T> property, V value) {
        if (!values.containsKey(property)) throw new IllegalArgumentException("Cannot set property " + property + " on " + owner);
        Map<Property<?>, Comparable<?>> next = new HashMap<>(values);
        next.put(property, value);
        return owner.getStateDefinition().state(next);
    }
}
