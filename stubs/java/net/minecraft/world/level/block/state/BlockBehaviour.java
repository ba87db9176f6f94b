// Stand-in for Minecraft's net.minecraft.world.level.block.state.BlockBehaviour (plain host stand-in).
package net.minecraft.world.level.block.state;

import java.util.Optional;
import java.util.function.Predicate;
import java.util.function.ToIntFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.InsideBlockEffectApplier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class BlockBehaviour {
    protected final Properties properties;
    protected final boolean hasCollision;
    protected final Optional<ResourceKey<?>> drops;
    protected final String descriptionId;

    protected BlockBehaviour(Properties properties) {
        this.properties = properties;
        this.hasCollision = properties.hasCollision;
        // Without an id this falls back to unknown, whereas Minecraft throws because the block id
        // must be set before construction.
        String id = properties.id == null ? "unknown" : properties.id.identifier().toString().replace(':', '.');
        this.descriptionId = properties.descriptionId != null ? properties.descriptionId : "block." + id;
        // Defaults to the block's own key, whereas Minecraft derives a loot-table key with the
        // blocks/ path prefix.
        this.drops = properties.drops != null ? properties.drops : Optional.ofNullable(properties.id);
    }

    public Properties properties() { return properties; }
    public Optional<ResourceKey<?>> getLootTable() { return drops; }

    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) { return true; }
    protected FluidState getFluidState(BlockState state) { return Fluids.EMPTY.defaultFluidState(); }
    /**
     * Gives a full cube whenever hasCollision is set, unlike Minecraft, which uses the state's
     * outline shape.
     */
    protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos) { return hasCollision ? Shapes.block() : Shapes.empty(); }
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {}
    /**
     * Returns PASS, whereas Minecraft's default returns TRY_WITH_EMPTY_HAND so that useWithoutItem
     * runs next.
     */
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) { return InteractionResult.PASS; }
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) { return InteractionResult.PASS; }
    protected void attack(BlockState state, Level level, BlockPos pos, Player player) {}
    protected void entityInside(BlockState state, Level level, BlockPos pos, Entity entity, InsideBlockEffectApplier effects, boolean pastEdges) {}

    public enum OffsetType { XZ, XYZ }

    @FunctionalInterface
    public interface StatePredicate { boolean test(BlockState state, BlockGetter level, BlockPos pos); }

    @FunctionalInterface
    public interface StateArgumentPredicate<A> { boolean test(BlockState state, BlockGetter level, BlockPos pos, A arg); }

    public static class Properties {
        ResourceKey<Block> id;
        boolean hasCollision = true, canOcclude = true, replaceable, isRandomlyTicking, isAir;
        ToIntFunction<BlockState> lightEmission = s -> 0;
        Optional<ResourceKey<?>> drops;
        String descriptionId;

        private Properties() {}

        public static Properties of() { return new Properties(); }

        public static Properties ofLegacyCopy(BlockBehaviour block) {
            Properties from = block.properties, p = new Properties();
            p.hasCollision = from.hasCollision; p.canOcclude = from.canOcclude; p.replaceable = from.replaceable;
            p.isRandomlyTicking = from.isRandomlyTicking; p.isAir = from.isAir; p.lightEmission = from.lightEmission;
            return p;
        }

        public Properties setId(ResourceKey<Block> id) { this.id = id; return this; }
        public Properties noCollision() { hasCollision = false; canOcclude = false; return this; }
        public Properties noOcclusion() { canOcclude = false; return this; }
        public Properties replaceable() { replaceable = true; return this; }
        public Properties randomTicks() { isRandomlyTicking = true; return this; }
        public Properties air() { isAir = true; return this; }
        public Properties lightLevel(ToIntFunction<BlockState> f) { lightEmission = f; return this; }
        public Properties noLootTable() { drops = Optional.empty(); return this; }
        public Properties overrideLootTable(Optional<ResourceKey<?>> table) { drops = table; return this; }
        public Properties overrideDescription(String id) { descriptionId = id; return this; }
        /**
         * These setters ignore their arguments and return this, whereas in Minecraft they record
         * hardness, sound, map color and the rest.
         */
        public Properties strength(float destroyTime, float explosionResistance) { return this; }
        public Properties strength(float strength) { return this; }
        public Properties instabreak() { return this; }
        public Properties mapColor(MapColor color) { return this; }
        public Properties sound(SoundType sound) { return this; }
        public Properties instrument(NoteBlockInstrument instrument) { return this; }
        public Properties pushReaction(PushReaction reaction) { return this; }
        public Properties forceSolidOn() { return this; }
        public Properties liquid() { return this; }
        public Properties ignitedByLava() { return this; }
        public Properties requiresCorrectToolForDrops() { return this; }
        public Properties offsetType(OffsetType type) { return this; }
        public Properties isValidSpawn(StateArgumentPredicate<EntityType<?>> predicate) { return this; }
        public Properties isSuffocating(StatePredicate predicate) { return this; }
        public Properties isRedstoneConductor(StatePredicate predicate) { return this; }
        public Properties isViewBlocking(StateArgumentPredicate<Object> predicate) { return this; }
        public Properties emissiveRendering(Predicate<BlockState> predicate) { return this; }
    }
}
