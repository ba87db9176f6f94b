/*
 * Drives a freshly started game's player through block and item uses and checks the world's
 * response: effects, attachments, overlay keys, particles, placed or changed blocks, spawned
 * entities, advancements and the creative tab's order. Every interaction goes through use, which
 * hands a stack to the server game mode as a right-click on a block face. Each test starts its own
 * game with seed 42 and stops the server when it ends.
 */
package com.elvolin.swift.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elvolin.swift.SwiftIds;
import com.elvolin.swift.block.EchoTotemBlock;
import com.elvolin.swift.entity.Blub;
import com.elvolin.swift.entity.EchoGolem;
import com.elvolin.swift.registry.SwiftBlocks;
import com.elvolin.swift.registry.SwiftCreativeTab;
import com.elvolin.swift.registry.SwiftParticles;

import java.util.List;

import net.fabricmc.loader.launch.GameStart;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.vehicle.boat.Boat;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoublePlantBlock;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/** B1, B2, B7, B8: blocks and items used by the player of the start. */
class BlocksTest {
    /** The player uses the stack in the main hand on a face of the block at pos. */
    static InteractionResult use(ServerPlayer p, ItemStack stack, BlockPos pos, Direction face) {
        // Putting the stack in the main hand first makes the hand hold the same stack passed to
        // useItemOn, so callers can check what a use consumed on their own stack, as the egg, boat
        // and bone meal checks do.
        p.setItemInHand(InteractionHand.MAIN_HAND, stack);
        // The hit lands at the block's centre on the given face, with the inside flag false.
        return p.gameMode.useItemOn(p, p.level(), stack, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.atCenterOf(pos), face, pos, false));
    }

    /**
     * Yields the translation key of the newest overlay message, or an empty string if none was
     * sent, so tests compare keys rather than rendered text.
     */
    static String lastOverlay(ServerPlayer p) {
        List<Component> m = p.overlayMessages();
        return m.isEmpty() ? "" : ((MutableComponent) m.get(m.size() - 1)).getKey();
    }

    /**
     * Looks up a registered item by its mod id, for items that have no constant in the registries
     * imported here.
     */
    static Item item(String name) { return BuiltInRegistries.ITEM.getValue(SwiftIds.id(name)); }

    /** B1: power for 3600 ticks and the recharge; a second use only sparks; the recharge halts in the undertow. */
    @Test
    void soulBlockGrantsPowerThenRests() throws Exception {
        GameStart game = GameStart.start(false, 42L);
        ServerPlayer p = game.player;
        BlockPos soul = p.blockPosition().offset(2, 0, 0);
        p.level().setBlock(soul, SwiftBlocks.SOUL_BLOCK.defaultBlockState(), Block.UPDATE_ALL);
        // Empty-handed use on the top face; the power comes from the block itself, not from a held
        // item.
        use(p, ItemStack.EMPTY, soul, Direction.UP);
        assertEquals(1, p.getActiveEffects().size());
        MobEffectInstance power = p.getActiveEffects().iterator().next();
        assertEquals(3600, power.getDuration());
        assertEquals("message.swift.soul_block.power", lastOverlay(p));
        // The recharge attachment is set to the full cooldown on the same use that grants the
        // power.
        assertEquals(SoulPowers.COOLDOWN, p.getAttached(SwiftData.SOUL_RECHARGE));
        game.tick(20);
        // After 20 ticks the recharge has dropped by exactly 20, so it counts down once per tick.
        assertEquals(SoulPowers.COOLDOWN - 20, p.getAttached(SwiftData.SOUL_RECHARGE));

        // The message count is taken before the second use so the next check proves that use sent
        // no overlay.
        int told = p.overlayMessages().size();
        // Clearing the recorded particles leaves only those from the second use, whose second
        // field is checked for the spark type.
        p.level().recorded.clear();
        use(p, ItemStack.EMPTY, soul, Direction.UP);
        assertEquals(told, p.overlayMessages().size());
        // 3600 minus the 20 ticks already run; the duration is unchanged, so the second use did
        // not renew the power.
        assertEquals(3580, power.getDuration());
        assertTrue(p.level().recorded.stream().anyMatch(r -> r[1] == SwiftParticles.SOUL_SPARK));

        // Enters the Swift and forces the undertow tide, the case where the recharge must stop
        // counting.
        game.command("swift enter");
        game.command("swift tide undertow");
        BlockPos there = p.blockPosition().above(12);
        p.level().setBlock(there, SwiftBlocks.SOUL_BLOCK.defaultBlockState(), Block.UPDATE_ALL);
        use(p, ItemStack.EMPTY, there, Direction.UP);
        // With the recharge still running, the use yields the resting message instead of a new
        // power.
        assertEquals("message.swift.soul_block.resting", lastOverlay(p));
        game.tick(20);
        // Twenty more ticks have passed, yet the value is still cooldown minus 20, so the
        // countdown was frozen during the undertow.
        assertEquals(SoulPowers.COOLDOWN - 20, p.getAttached(SwiftData.SOUL_RECHARGE));
        game.server.stopServer();
    }

    /** B2 (and B7's totem facing): a totem placed by the player faces it; a soul block set on it becomes a golem. */
    @Test
    void soulBlockOnTotemBuildsGolem() throws Exception {
        GameStart game = GameStart.start(false, 42L);
        ServerPlayer p = game.player;
        ServerLevel level = p.level();
        // Yaw 90 faces west, and the ground block is two blocks west, so a totem facing east
        // points back at the player.
        p.setYRot(90f); // looking west
        BlockPos ground = p.blockPosition().below().offset(-2, 0, 0);
        // Using the totem item on the top face of the ground places it one block higher, at totem.
        use(p, new ItemStack(SwiftBlocks.ECHO_TOTEM), ground, Direction.UP);
        BlockPos totem = ground.above();
        assertEquals(Direction.EAST, level.getBlockState(totem).getValue(EchoTotemBlock.FACING));

        use(p, new ItemStack(SwiftBlocks.SOUL_BLOCK), totem, Direction.UP);
        // Both the totem and the spot above it are air afterwards, so the whole build was consumed
        // into the golem.
        assertTrue(level.getBlockState(totem).isAir());
        assertTrue(level.getBlockState(totem.above()).isAir());
        List<EchoGolem> golems = level.getEntitiesOfClass(EchoGolem.class, new AABB(totem).inflate(4), g -> true);
        assertEquals(1, golems.size());
        // The golem's yaw equals the totem's facing converted to a rotation.
        assertEquals(Direction.EAST.toYRot(), golems.get(0).getYRot());
        assertTrue(p.getAdvancements().isDone(game.server.getAdvancements().get(SwiftIds.id("some_assembly_required"))));
        game.server.stopServer();
    }

    /** B7: bonemeal spreads turf grass, grows short grass tall and a sapling into a tree; an axe strips a log; a chimebell is refused on stone, kept on turf. */
    @Test
    void bonemealGrowsPlantsAndAxeStrips() throws Exception {
        GameStart game = GameStart.start(false, 42L);
        ServerPlayer p = game.player;
        ServerLevel level = p.level();
        ItemStack meal = new ItemStack(Items.BONE_MEAL, 64);
        // Lays a 7 by 7 turf patch centred on c; the flag 3 is the same update mode as
        // Block.UPDATE_ALL.
        BlockPos c = new BlockPos(20, 63, 20);
        for (BlockPos t : BlockPos.betweenClosed(c.offset(-3, 0, -3), c.offset(3, 0, 3))) level.setBlock(t, SwiftBlocks.SCULK_GRASS_BLOCK.defaultBlockState(), 3);
        use(p, meal, c, Direction.UP);
        int grown = 0;
        // Scans an 11 by 11 layer above the turf, wider than the patch, so any plant grown off the
        // patch is caught by the check that each plant sits on turf.
        for (BlockPos t : BlockPos.betweenClosed(c.offset(-5, 1, -5), c.offset(5, 1, 5))) {
            Block b = level.getBlockState(t).getBlock();
            if (b == SwiftBlocks.SCULK_GRASS || b == SwiftBlocks.TALL_SCULK_GRASS) {
                grown++;
                assertTrue(level.getBlockState(t.below()).is(SwiftBlocks.SCULK_GRASS_BLOCK), t.toString());
            }
        }
        // Growth is random, so only a lower bound of three plants is asserted.
        assertTrue(grown >= 3, "grown " + grown);
        // A single use spends exactly one bone meal: 64 becomes 63.
        assertEquals(63, meal.getCount());

        BlockPos g = new BlockPos(30, 64, 30);
        level.setBlock(g.below(), SwiftBlocks.GREEN_SCULK_GRASS_BLOCK.defaultBlockState(), 3);
        level.setBlock(g, SwiftBlocks.GREEN_SCULK_GRASS.defaultBlockState(), 3);
        use(p, meal, g, Direction.UP);
        assertEquals(SwiftBlocks.TALL_GREEN_SCULK_GRASS.defaultBlockState(), level.getBlockState(g));
        // The tall grass keeps its lower half at g and puts the upper half one block above.
        assertEquals(DoubleBlockHalf.UPPER, level.getBlockState(g.above()).getValue(DoublePlantBlock.HALF));

        BlockPos s = new BlockPos(40, 64, 40);
        level.setBlock(s.below(), SwiftBlocks.SCULK_GRASS_BLOCK.defaultBlockState(), 3);
        level.setBlock(s, SwiftBlocks.WHITE_WILLOW_SAPLING.defaultBlockState(), 3);
        // Sapling growth is chance-based, so bone meal is applied up to 40 times, stopping as soon
        // as the sapling is gone.
        for (int i = 0; i < 40 && level.getBlockState(s).is(SwiftBlocks.WHITE_WILLOW_SAPLING); i++) use(p, meal, s, Direction.UP);
        assertTrue(level.getBlockState(s).is(SwiftBlocks.WHITE_WILLOW_LOG), level.getBlockState(s).toString());
        // A log both at the sapling's spot and four blocks above it shows a trunk at least five
        // blocks tall.
        assertTrue(level.getBlockState(s.above(4)).is(SwiftBlocks.WHITE_WILLOW_LOG));

        BlockPos log = new BlockPos(50, 64, 50);
        level.setBlock(log, SwiftBlocks.WHITE_WILLOW_LOG.defaultBlockState().setValue(RotatedPillarBlock.AXIS, Direction.Axis.X), 3);
        use(p, new ItemStack(Items.IRON_AXE), log, Direction.NORTH);
        // Stripping keeps the log's X axis rather than resetting it to the default state.
        assertEquals(SwiftBlocks.STRIPPED_WHITE_WILLOW_LOG.defaultBlockState().setValue(RotatedPillarBlock.AXIS, Direction.Axis.X), level.getBlockState(log));

        BlockPos bell = new BlockPos(60, 64, 60);
        level.setBlock(bell.below(), Blocks.STONE.defaultBlockState(), 3);
        // Placement on stone is refused with FAIL and leaves the target spot empty.
        assertEquals(InteractionResult.FAIL, use(p, new ItemStack(SwiftBlocks.CHIMEBELL), bell.below(), Direction.UP));
        assertTrue(level.getBlockState(bell).isAir());
        level.setBlock(bell.below(), SwiftBlocks.SCULK_GRASS_BLOCK.defaultBlockState(), 3);
        use(p, new ItemStack(SwiftBlocks.CHIMEBELL), bell.below(), Direction.UP);
        assertTrue(level.getBlockState(bell).is(SwiftBlocks.CHIMEBELL));
        game.server.stopServer();
    }

    /** B8: a spawn egg used on the ground spawns its mob, a boat item puts its boat there; the tab lists every block item, then the other items. */
    @Test
    void spawnEggAndCreativeTab() throws Exception {
        GameStart game = GameStart.start(false, 42L);
        ServerPlayer p = game.player;
        // A ground block three blocks east of the player, one below its feet.
        BlockPos ground = p.blockPosition().below().offset(3, 0, 0);
        ItemStack egg = new ItemStack(item("blub_spawn_egg"));
        use(p, egg, ground, Direction.UP);
        assertEquals(1, p.level().getEntitiesOfClass(Blub.class, new AABB(ground).inflate(2), b -> true).size());
        // One use spends the single spawn egg.
        assertTrue(egg.isEmpty());
        ItemStack boat = new ItemStack(item("white_willow_boat"));
        use(p, boat, ground.offset(0, 0, -2), Direction.UP);
        List<Boat> boats = p.level().getEntitiesOfClass(Boat.class, new AABB(ground).inflate(3), b -> true);
        assertEquals(1, boats.size());
        // The boat stands in the block above the one it was used on, two blocks north of the egg's
        // target.
        assertEquals(ground.offset(0, 0, -2).above(), boats.get(0).blockPosition());
        assertTrue(boat.isEmpty());

        List<ItemStack> shown = SwiftCreativeTab.TAB.getDisplayItems();
        // Walks the list until the first item that is not a block item; firstItem ends as that
        // item's index and as the number of leading block items.
        int firstItem = 0;
        while (shown.get(firstItem).getItem() instanceof BlockItem) firstItem++;
        assertTrue(firstItem > 50, "block items " + firstItem);
        // The tab starts with swiftstone, its first non-block entry is the ichor bucket and it
        // ends with the prickle spawn egg.
        assertEquals(item("swiftstone"), shown.get(0).getItem());
        assertEquals(item("ichor_bucket"), shown.get(firstItem).getItem());
        assertEquals(item("prickle_spawn_egg"), shown.get(shown.size() - 1).getItem());
        // No block item comes after the first plain item, so all block items precede the other
        // items.
        for (ItemStack s : shown.subList(firstItem, shown.size())) assertFalse(s.getItem() instanceof BlockItem, s.toString());
        // These items must appear somewhere in the tab, in any position.
        for (String name : List.of("music_disc_lullaby", "spectral_spear", "white_willow_boat", "white_willow_chest_boat"))
            assertTrue(shown.stream().anyMatch(s -> s.getItem() == item(name)), name);
        game.server.stopServer();
    }
}
