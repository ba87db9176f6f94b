package com.elvolin.swift.world;

import static com.elvolin.swift.world.BlocksTest.use;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elvolin.swift.SwiftIds;
import com.elvolin.swift.entity.Lootkin;
import com.elvolin.swift.registry.SwiftBlocks;
import com.elvolin.swift.registry.SwiftEffects;
import com.elvolin.swift.registry.SwiftEntities;
import com.elvolin.swift.registry.SwiftFluids;
import com.elvolin.swift.registry.SwiftItems;

import java.util.List;

import net.fabricmc.loader.launch.GameStart;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.Test;

/** B3, B4, B6: the ichor fluid, its bucket, its effects and how entities move in it. */
class IchorTest {
    static BlockState ichor(int level) { return SwiftBlocks.ICHOR.defaultBlockState().setValue(LiquidBlock.LEVEL, level); }

    /** B3: the bucket places and takes a source; a survival player in it gets soul burn, a creative one none; a diamond spear in it is tempered. */
    @Test
    void bucketSoulBurnAndSpear() throws Exception {
        GameStart game = GameStart.start(false, 42L);
        ServerPlayer p = game.player;
        ServerLevel level = p.level();
        BlockPos feet = p.blockPosition();
        use(p, new ItemStack(SwiftItems.ICHOR_BUCKET), feet.below(), Direction.UP);
        assertTrue(level.getFluidState(feet).is(SwiftFluids.ICHOR));
        assertTrue(p.getItemInHand(InteractionHand.MAIN_HAND).is(Items.BUCKET));
        use(p, p.getItemInHand(InteractionHand.MAIN_HAND), feet, Direction.UP);
        assertTrue(level.getBlockState(feet).isAir());
        assertTrue(p.getItemInHand(InteractionHand.MAIN_HAND).is(SwiftItems.ICHOR_BUCKET));
        use(p, p.getItemInHand(InteractionHand.MAIN_HAND), feet.below(), Direction.UP);

        p.setGameMode(GameType.CREATIVE);
        game.tick(1);
        assertFalse(p.hasEffect(SwiftEffects.SOUL_BURN));
        p.setGameMode(GameType.SURVIVAL);
        game.tick(1);
        assertEquals(99, p.getEffect(SwiftEffects.SOUL_BURN).getDuration()); // given this tick, then ticked once

        // the player, on the edge of a pool two deep and facing it, drops a diamond spear towards it and walks off out of reach
        use(p, new ItemStack(Items.BUCKET), feet, Direction.UP);
        for (BlockPos b : BlockPos.betweenClosed(feet.offset(1, -2, -1), feet.offset(4, -1, 1))) level.setBlock(b, ichor(0), 3);
        p.setYRot(-90.0F);
        p.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.DIAMOND_SPEAR));
        ItemEntity spear = p.drop(false);
        p.teleportTo(feet.getX() + 20.5, feet.getY(), feet.getZ() + 0.5);
        game.tick(40);
        assertTrue(level.getFluidState(spear.blockPosition()).is(SwiftFluids.ICHOR), spear.position().toString());
        assertTrue(spear.getItem().is(Items.DIAMOND_SPEAR));
        game.tick(40);
        assertTrue(spear.getItem().is(SwiftItems.SPECTRAL_SPEAR));
        assertTrue(p.getAdvancements().isDone(game.server.getAdvancements().get(SwiftIds.id("tempered_in_ichor"))));
        game.server.stopServer();
    }

    /** B3: emptied ichor runs toward the nearest drop (a pit two blocks east), 2 less a block, and falls into it; scooping the source dries it all up. */
    @Test
    void ichorFlowsAndDriesUp() throws Exception {
        GameStart game = GameStart.start(false, 42L);
        ServerPlayer p = game.player;
        ServerLevel level = p.level();
        BlockPos at = p.blockPosition().offset(4, 0, 0), pit = at.offset(2, -1, 0);
        level.setBlock(pit, Blocks.AIR.defaultBlockState(), 3);
        use(p, new ItemStack(SwiftItems.ICHOR_BUCKET), at.below(), Direction.UP);
        game.tick(40);
        assertEquals(6, level.getFluidState(at.offset(1, 0, 0)).getAmount());
        assertEquals(4, level.getFluidState(at.offset(2, 0, 0)).getAmount());
        assertTrue(level.getFluidState(pit).is(SwiftFluids.FLOWING_ICHOR));
        assertEquals(8, level.getFluidState(pit).getAmount());
        for (Direction d : List.of(Direction.WEST, Direction.NORTH, Direction.SOUTH)) assertTrue(level.getBlockState(at.relative(d)).isAir(), d.toString());

        use(p, new ItemStack(Items.BUCKET), at, Direction.UP);
        assertTrue(p.getItemInHand(InteractionHand.MAIN_HAND).is(SwiftItems.ICHOR_BUCKET));
        game.tick(60);
        for (BlockPos b : List.of(at.offset(1, 0, 0), at.offset(2, 0, 0), pit)) assertTrue(level.getBlockState(b).isAir(), b.toString());
        game.server.stopServer();
    }

    /** B4: a mob at the bottom of deep ichor floats up (FloatGoal and the ichor's registered behaviour). */
    @Test
    void mobFloatsUpInIchor() throws Exception {
        GameStart game = GameStart.start(false, 42L);
        ServerLevel level = game.player.level();
        BlockPos top = game.player.blockPosition().offset(24, -1, 24);
        for (BlockPos b : BlockPos.betweenClosed(top.offset(-1, -5, -1), top.offset(1, 0, 1))) level.setBlock(b, ichor(0), 3);
        Lootkin lootkin = SwiftEntities.LOOTKIN.create(level, EntitySpawnReason.COMMAND);
        lootkin.setPos(top.getX() + 0.5, top.getY() - 5, top.getZ() + 0.5);
        level.addFreshEntity(lootkin);
        game.tick(100);
        assertTrue(lootkin.getY() > top.getY() - 2, "y " + lootkin.getY() + " pool top " + top.getY());
        game.server.stopServer();
    }

    /** B6: soul burn hurts once a second, twice as often one level up. */
    @Test
    void soulBurnHurtsOverTime() throws Exception {
        GameStart game = GameStart.start(false, 42L);
        ServerPlayer p = game.player;
        p.addEffect(new MobEffectInstance(SwiftEffects.SOUL_BURN, 100, 0));
        game.tick(100);
        assertEquals(15f, p.getHealth(), 1e-4);
        assertFalse(p.hasEffect(SwiftEffects.SOUL_BURN));
        p.setHealth(20f);
        p.addEffect(new MobEffectInstance(SwiftEffects.SOUL_BURN, 100, 1));
        game.tick(100);
        assertEquals(10f, p.getHealth(), 1e-4);
        game.server.stopServer();
    }

    /** B4: in a pool of ichor an entity loses its fall distance, sinks slowly and runs out of air; a current pushes it; it climbs out at a ledge. */
    @Test
    void entitiesMoveThroughIchor() throws Exception {
        GameStart game = GameStart.start(false, 42L);
        ServerPlayer p = game.player;
        ServerLevel level = p.level();
        // a pool three deep at x 30..33, z 30, its floor at y 60; the ground (top y 64) is a ledge on every side
        for (BlockPos b : BlockPos.betweenClosed(new BlockPos(30, 61, 30), new BlockPos(33, 63, 30))) level.setBlock(b, ichor(0), 3);
        p.teleportTo(31.5, 62.0, 30.5);
        p.fallDistance = 10;
        game.tick(10);
        assertTrue(p.fallDistance < 1, "fall " + p.fallDistance);
        assertTrue(p.getY() < 62.0 && p.getY() > 61.7, "y " + p.getY());
        assertEquals(290, p.getAirSupply());

        p.setYRot(-90f); // facing +x, the pool's east end
        p.zza = 1f;
        p.setJumping(true);
        for (int i = 0; i < 200 && p.getX() < 34.5; i++) game.tick(1);
        assertTrue(p.getX() >= 34.5 && p.getY() >= 64.0, p.position().toString());

        // a channel one deep at z 40: a source at x 30 running down to x 33
        p.zza = 0f;
        p.setJumping(false);
        for (int x = 30; x <= 33; x++) level.setBlock(new BlockPos(x, 63, 40), ichor((x - 30) * 2), 3);
        p.teleportTo(31.5, 63.0, 40.5);
        p.setDeltaMovement(0, 0, 0);
        game.tick(20);
        assertTrue(p.getX() > 31.6, "x " + p.getX());
        game.server.stopServer();
    }

    /** B4: the client start's own player cannot sprint in ichor and sinks faster sneaking there; out of it, it sprints again. */
    @Test
    void clientPlayerCannotSprintInIchor() throws Exception {
        GameStart game = GameStart.start(true, 42L);
        ServerLevel level = game.player.level();
        BlockPos feet = game.player.blockPosition();
        level.setBlock(feet, ichor(0), 3);
        level.setBlock(feet.above(), ichor(0), 3);
        LocalPlayer lp = Minecraft.getInstance().player;
        lp.setPos(feet.getX() + 0.5, feet.getY() + 0.5, feet.getZ() + 0.5);
        lp.sprintKeyDown = true;
        lp.tick();
        assertFalse(lp.isSprinting());
        assertTrue(lp.getDeltaMovement().y > -0.01, "drift " + lp.getDeltaMovement());
        lp.shiftKeyDown = true;
        lp.tick();
        assertTrue(lp.getDeltaMovement().y < -0.03, "sneaking " + lp.getDeltaMovement());
        lp.shiftKeyDown = false;
        level.setBlock(feet, Blocks.AIR.defaultBlockState(), 3);
        level.setBlock(feet.above(), Blocks.AIR.defaultBlockState(), 3);
        lp.tick();
        assertTrue(lp.isSprinting());
        game.server.stopServer();
    }
}
