package com.elvolin.swift.compat;

import com.elvolin.swift.registry.SwiftFuel;
import com.elvolin.swift.registry.SwiftTags;

import net.fabricmc.fabric.api.item.v1.BlockTransformerHelper;
import net.fabricmc.fabric.api.registry.fluid.EntityFluidInteractionRegistry;
import net.fabricmc.fabric.api.registry.fluid.FluidBehavior;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.HangingSignItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.StandingAndWallBlockItem;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.entity.BlockEntityTypes;
import net.minecraft.world.level.block.entity.HangingSignBlockEntity;
import net.minecraft.world.level.block.entity.ShelfBlockEntity;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.level.storage.loot.providers.number.ints.ContextIntProvider;
import net.minecraft.world.level.storage.loot.providers.number.ints.ContextIntProviders;

/**
 * Version seam: game and Fabric API touch points that differ between game
 * versions, collected behind one stable API.
 */
public final class Compat {
    /** Push reaction for blocks that pop when pushed. */
    public static final PushReaction PUSH_DESTROY = PushReaction.DESTROY;
    /** Push reaction for blocks pistons can't move. */
    public static final PushReaction PUSH_BLOCK = PushReaction.BLOCK;

    /**
     * Static holder only; it is never instantiated.
     */
    private Compat() {}

    /**
     * Registers how entities move in ichor: slowed, low gravity, no fall
     * damage, swimmable, no boats or sprinting, mobs float, drowning enabled.
     */
    public static void registerIchorBehavior() {
        // A gravity multiplier of 0.08 gives 8% of normal gravity. A fall distance modifier of 0
        // is what removes fall damage.
        EntityFluidInteractionRegistry.register(SwiftTags.ICHOR,
                FluidBehavior.simple()
                        .movementSpeed(0.012f)
                        .movementSlowdown(0.5f, 0.7f)
                        .gravityMultiplier(0.08f)
                        .flowingPushScale(0.006)
                        .fallDistanceModifier(0.0f)
                        .allowSwimming(true)
                        .allowMovingDown(true)
                        .allowBoats(false)
                        .allowSprinting(false)
                        .makeMobsFloat(true)
                        .makeRiddenMobsFloat(true)
                        .enableDrowning(true)
                        .build());
    }

    /** Render the block emissive regardless of light level. */
    public static BlockBehaviour.Properties emissive(final BlockBehaviour.Properties p) {
        // Applies to every state of the block.
        return p.emissiveRendering(state -> true);
    }

    /** Never counts as view-blocking. */
    public static BlockBehaviour.Properties notViewBlocking(final BlockBehaviour.Properties p) {
        // Applies to every state, position and level.
        return p.isViewBlocking((state, level, pos, box) -> false);
    }

    /** Register an axe stripping pair (from → to). */
    public static void registerStripping(final Block from, final Block to) {
        BlockTransformerHelper.registerStripping(from, to);
    }

    /** Compostability mapped from the chance to the nearest compost tier. */
    public static Item.Properties compostable(final Item.Properties p, final Block block, final float chance) {
        // Thresholds: ≥0.85 maps to medium-high, ≥0.65 to medium, ≥0.5 to low-medium, and anything
        // else to low. For example, 0.7 maps to medium, and both 0.3 and a negative chance map to
        // low. The range is not checked.
        final ResourceKey<ContextIntProvider> key = chance >= 0.85f ? ContextIntProviders.COMPOSTABLE_MEDIUM_HIGH
                : chance >= 0.65f ? ContextIntProviders.COMPOSTABLE_MEDIUM
                : chance >= 0.5f ? ContextIntProviders.COMPOSTABLE_LOW_MEDIUM : ContextIntProviders.COMPOSTABLE_LOW;
        return p.compostable(key);
    }

    /** No-op in this version. */
    public static void finishItemRegistration() {}

    /**
     * Fuel burn time from the fuel class; {@code null} leaves the properties
     * unchanged.
     */
    public static Item.Properties fuel(final Item.Properties p, final SwiftFuel fuel) {
        if (fuel == null) return p;
        // This switch expression has no default, so every SwiftFuel constant needs a case here or
        // the file will not compile.
        final ResourceKey<ContextIntProvider> key = switch (fuel) {
            case WOOD_BLOCK -> ContextIntProviders.COOKING_TIME_WOOD_BLOCKS;
            case WOOD_SLAB -> ContextIntProviders.COOKING_TIME_WOOD_SLABS;
            case WOOD_ITEM_LARGE -> ContextIntProviders.COOKING_TIME_WOOD_ITEMS_LARGE;
            case WOOD_ITEM_EXTRA_SMALL -> ContextIntProviders.COOKING_TIME_WOOD_ITEMS_EXTRA_SMALL;
            case HANGING_SIGN -> ContextIntProviders.COOKING_TIME_HANGING_SIGNS;
            case BOAT -> ContextIntProviders.COOKING_TIME_BOATS;
            case DRY_PLANT -> ContextIntProviders.COOKING_TIME_DRY_PLANTS;
        };
        return p.cookingFuel(key);
    }

    /** Sign item (standing/wall), stacking to 16 with editable sign text. */
    public static Item signItem(final Block sign, final Block wallSign, final Item.Properties p) {
        // stacksTo(16) is applied last, so it replaces any stack size already set on p.
        return new StandingAndWallBlockItem(sign, wallSign, Direction.DOWN,
                p.stacksTo(16).signText());
    }

    /** Hanging-sign item, stacking to 16 with editable sign text. */
    public static Item hangingSignItem(final Block sign, final Block wallSign, final Item.Properties p) {
        // As with signItem, the stack size of 16 replaces any stack size already on p.
        return new HangingSignItem(sign, wallSign, p.stacksTo(16).signText());
    }

    /** Add blocks to a BlockEntityType's valid set after registration. */
    public static void addBlockEntityBlocks(final BlockEntityType<?> type, final Block... blocks) {
        // addValidBlock comes from Fabric API's FabricBlockEntityType interface, present on every
        // BlockEntityType. Passing no blocks does nothing.
        for (final Block block : blocks) {
            type.addValidBlock(block);
        }
    }

    /** Flags the entity so its velocity is synced to clients. */
    public static void syncVelocity(final Entity entity) {
        // Only sets the flag; nothing is sent from here.
        entity.hurtMarked = true;
    }

    /** Knocks the target back. */
    public static void knockback(final LivingEntity target, final double power,
                                 final double xd, final double zd, final DamageSource source,
                                 final float damage) {
        // Straight pass-through, so callers go through this seam rather than calling the game
        // method directly.
        target.knockback(power, xd, zd, source, damage);
    }

    /**
     * Aliases of the game's block entity types, exposed so callers reference them through this
     * seam.
     */
    public static final BlockEntityType<SignBlockEntity> SIGN = BlockEntityTypes.SIGN;
    public static final BlockEntityType<HangingSignBlockEntity> HANGING_SIGN = BlockEntityTypes.HANGING_SIGN;
    public static final BlockEntityType<ShelfBlockEntity> SHELF = BlockEntityTypes.SHELF;
}
