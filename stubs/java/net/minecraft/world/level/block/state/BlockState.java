// Stand-in for Minecraft's net.minecraft.world.level.block.state.BlockState (plain host stand-in).
package net.minecraft.world.level.block.state;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.InsideBlockEffectApplier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.VoxelShape;

public class BlockState {
    private final Block owner;
    private final Map<Property<?>, Comparable<?>> values;

    public BlockState(Block owner, Map<Property<?>, Comparable<?>> values) { this.owner = owner; this.values = values; }

    public Block getBlock() { return owner; }
    public boolean is(Block block) { return owner == block; }
    public boolean is(TagKey<Block> tag) { return BuiltInRegistries.BLOCK.wrapAsHolder(owner).is(tag); }
    public boolean hasProperty(Property<?> property) { return values.containsKey(property); }

    public <T extends Comparable<T>> T getValue(Property<T> property) {
        Comparable<?> v = values.get(property);
        if (v == null) throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + owner);
        return property.getValueClass().cast(v);
    }


    public <T extends Comparable<T>, V extends T> BlockState setValue(Property<T> property, V value) {
        if (!values.containsKey(property)) throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + owner);
        if (!property.getPossibleValues().contains(value)) throw new IllegalArgumentException("Cannot set property " + property + " to " + value + " on " + owner);
        Map<Property<?>, Comparable<?>> next = new HashMap<>(values);
        next.put(property, value);
        return owner.getStateDefinition().state(next);
    }

    public <T extends Comparable<T>> BlockState cycle(Property<T> property) {
        java.util.List<T> values = property.getPossibleValues();
        return setValue(property, values.get((values.indexOf(getValue(property)) + 1) % values.size()));
    }

    public boolean isAir() { return owner.properties().isAir; }
    public int getLightEmission() { return owner.properties().lightEmission.applyAsInt(this); }
    public boolean canBeReplaced() { return owner.properties().replaceable; }
    /**
     * Only hasCollision and canOcclude decide this, whereas Minecraft also needs the occlusion
     * shape to fill the full cube.
     */
    public boolean isSolidRender() { return owner.hasCollision && owner.properties().canOcclude; }
    public boolean blocksMotion() { return owner.hasCollision && !isAir(); }
    /**
     * True for any non-empty collision shape, unlike Minecraft, which tests whether the face's
     * support shape is full.
     */
    public boolean isFaceSturdy(BlockGetter level, BlockPos pos, Direction direction) { return !getCollisionShape(level, pos).isEmpty(); }
    public boolean canSurvive(LevelReader level, BlockPos pos) { return owner.canSurvive(this, level, pos); }
    public FluidState getFluidState() { return owner.getFluidState(this); }
    public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos) { return owner.getCollisionShape(this, level, pos); }
    public void onPlace(Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) { owner.onPlace(this, level, pos, oldState, movedByPiston); }
    public InteractionResult useItemOn(ItemStack stack, Level level, Player player, InteractionHand hand, BlockHitResult hit) { return owner.useItemOn(stack, this, level, hit.getBlockPos(), player, hand, hit); }
    public InteractionResult useWithoutItem(Level level, Player player, BlockHitResult hit) { return owner.useWithoutItem(this, level, hit.getBlockPos(), player, hit); }
    public void attack(Level level, BlockPos pos, Player player) { owner.attack(this, level, pos, player); }
    public void entityInside(Level level, BlockPos pos, Entity entity, InsideBlockEffectApplier effects, boolean pastEdges) { owner.entityInside(this, level, pos, entity, effects, pastEdges); }

    @Override public String toString() { return owner + (values.isEmpty() ? "" : values.toString()); }
}
