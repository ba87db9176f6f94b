package com.elvolin.swift.world;

import static com.elvolin.swift.world.BlocksTest.use;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elvolin.swift.SwiftIds;
import com.elvolin.swift.registry.SwiftBlocks;
import com.elvolin.swift.registry.SwiftEffects;
import com.elvolin.swift.registry.SwiftFluids;
import com.elvolin.swift.registry.SwiftItems;

import net.fabricmc.loader.launch.GameStart;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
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

        BlockPos pool = feet.offset(2, 0, 0);
        level.setBlock(pool, ichor(0), 3);
        ItemEntity spear = new ItemEntity(level, pool.getX() + 0.5, pool.getY(), pool.getZ() + 0.5, new ItemStack(Items.DIAMOND_SPEAR));
        level.addFreshEntity(spear);
        game.tick(59);
        assertTrue(spear.getItem().is(Items.DIAMOND_SPEAR));
        game.tick(1);
        assertTrue(spear.getItem().is(SwiftItems.SPECTRAL_SPEAR));
        assertTrue(p.getAdvancements().isDone(game.server.getAdvancements().get(SwiftIds.id("tempered_in_ichor"))));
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

    /** B4: the client player cannot sprint in ichor and sinks faster sneaking there; out of it, it sprints again. */
    @Test
    void clientPlayerCannotSprintInIchor() throws Exception {
        GameStart game = GameStart.start(true, 42L);
        ClientLevel level = new ClientLevel(Level.OVERWORLD, game.server.overworld().dimensionType());
        level.setBlock(new BlockPos(0, 62, 0), Blocks.STONE.defaultBlockState(), 3);
        level.setBlock(new BlockPos(0, 63, 0), ichor(0), 3);
        level.setBlock(new BlockPos(0, 64, 0), ichor(0), 3);
        LocalPlayer lp = new LocalPlayer(level);
        lp.setPos(0.5, 63.5, 0.5);
        lp.sprintKeyDown = true;
        lp.tick();
        assertFalse(lp.isSprinting());
        assertTrue(lp.getDeltaMovement().y > -0.01, "drift " + lp.getDeltaMovement());
        lp.shiftKeyDown = true;
        lp.tick();
        assertTrue(lp.getDeltaMovement().y < -0.03, "sneaking " + lp.getDeltaMovement());
        lp.shiftKeyDown = false;
        level.setBlock(new BlockPos(0, 63, 0), Blocks.AIR.defaultBlockState(), 3);
        level.setBlock(new BlockPos(0, 64, 0), Blocks.AIR.defaultBlockState(), 3);
        lp.tick();
        assertTrue(lp.isSprinting());
        game.server.stopServer();
    }
}
