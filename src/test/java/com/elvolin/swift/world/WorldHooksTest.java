/*
 * Starts a seeded game server per test through GameStart, edits blocks or structure data directly
 * in the level, then ticks and reads the result. A slime jump in the Swift must beat the plain
 * 0.42 jump and clear a six-block ledge, while a sneaking jump or one after /swift leave stays
 * plain. An ancient city start at the player yields one Twisted Warden after 100 ticks and never a
 * second, and each listed advancement must be loaded. Each test stops its server at its end.
 */
package com.elvolin.swift.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elvolin.swift.SwiftIds;
import com.elvolin.swift.entity.TwistedWarden;

import java.util.List;

import net.fabricmc.loader.launch.GameStart;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.BuiltinStructures;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;

/** B5, B9, B10: slime pads, ancient city wardens and the advancements the code awards. */
class WorldHooksTest {
    /** B5: in the Swift a jump from slime rises to the ledge beside it; sneaking, or in the overworld, a plain jump. */
    @Test
    void slimePadLaunchesToLedge() throws Exception {
        GameStart game = GameStart.start(false, 42L);
        ServerPlayer p = game.player;
        game.command("swift enter");
        ServerLevel swift = p.level();
        // The pad is eight blocks east of the player at y 250; flooring keeps negative coordinates
        // right, since a cast alone would turn -3.5 into -3 instead of -4.
        BlockPos pad = new BlockPos((int) Math.floor(p.getX()) + 8, 250, (int) Math.floor(p.getZ()));
        // Clears a 5 by 5 column from one to thirty blocks above the pad so terrain cannot cut the
        // rise short.
        for (BlockPos b : BlockPos.betweenClosed(pad.offset(-2, 1, -2), pad.offset(2, 30, 2))) swift.setBlock(b, Blocks.AIR.defaultBlockState(), 3);
        swift.setBlock(pad, Blocks.SLIME_BLOCK.defaultBlockState(), 3);
        // A stone ledge one block east with its top block at pad y+6, so feet reaching pad y+7 are
        // level with its top face.
        for (int y = 1; y <= 6; y++) swift.setBlock(pad.offset(1, y, 0), Blocks.STONE.defaultBlockState(), 3);
        p.teleportTo(pad.getX() + 0.5, pad.getY() + 1, pad.getZ() + 0.5);
        p.setDeltaMovement(0, 0, 0);
        p.jumpFromGround();
        // Above 0.42, the vanilla jump speed, only if the slime boost was added.
        assertTrue(p.getDeltaMovement().y > 0.42);
        double top = p.getY();
        // Forty ticks of flight, keeping the highest feet height seen.
        for (int i = 0; i < 40; i++) { game.tick(1); top = Math.max(top, p.getY()); }
        assertTrue(top >= pad.getY() + 7, "apex " + top);

        p.teleportTo(pad.getX() + 0.5, pad.getY() + 1, pad.getZ() + 0.5);
        p.setShiftKeyDown(true);
        p.jumpFromGround();
        // Sneaking cancels the boost, leaving exactly the plain jump.
        assertEquals(0.42, p.getDeltaMovement().y, 1e-9);
        p.setShiftKeyDown(false);

        game.command("swift leave");
        // Slime goes under the feet in the level the player returned to, and the jump there must
        // stay plain too.
        p.level().setBlock(p.getOnPos(), Blocks.SLIME_BLOCK.defaultBlockState(), 3);
        p.jumpFromGround();
        assertEquals(0.42, p.getDeltaMovement().y, 1e-9);
        game.server.stopServer();
    }

    /** B9: a player inside an ancient city gets one Twisted Warden guard, and no second one for the same city. */
    @Test
    void ancientCityGetsOneGuard() throws Exception {
        GameStart game = GameStart.start(false, 42L);
        ServerLevel level = game.player.level();
        BlockPos at = game.player.blockPosition();
        Structure city = level.registryAccess().lookupOrThrow(Registries.STRUCTURE).getValue(BuiltinStructures.ANCIENT_CITY);
        // The box centre is (at.x+10, 66, at.z): x spans 41 blocks and 41/2 = 20 from at.x-10, z
        // spans 21 giving 10 from at.z-10, and the guard check uses y 64 rather than the centre's
        // 66.
        BoundingBox piece = new BoundingBox(at.getX() - 10, 52, at.getZ() - 10, at.getX() + 30, 80, at.getZ() + 10);
        // Registers the start directly in the level's structure manager at the player's chunk,
        // with no generated blocks.
        level.structureManager().addStart(new StructureStart(city, new ChunkPos(at), List.of(new StructurePiece(piece))));
        AABB around = new AABB(at).inflate(64);
        // Nothing after 99 ticks; the guard appears on the 100th.
        game.tick(99);
        assertEquals(0, level.getEntitiesOfClass(TwistedWarden.class, around, w -> true).size());
        game.tick(1);
        List<TwistedWarden> guards = level.getEntitiesOfClass(TwistedWarden.class, around, w -> true);
        assertEquals(1, guards.size());
        assertEquals(new BlockPos(piece.getCenter().getX(), 64, piece.getCenter().getZ()), guards.get(0).blockPosition());
        // A further 100 ticks must not add a second guard for the same city.
        game.tick(100);
        assertEquals(1, level.getEntitiesOfClass(TwistedWarden.class, around, w -> true).size());
        game.server.stopServer();
    }

    /** B10: every advancement the code awards by name exists in the mod's data (each job's test sees it granted). */
    @Test
    void awardedAdvancementsExist() throws Exception {
        GameStart game = GameStart.start(false, 42L);
        for (String name : List.of("tempered_in_ichor", "some_assembly_required", "tuned_in", "uncrowned", "encore", "bubble_bath",
                "tame_blub", "the_bigger_they_are", "harmonized", "rise_and_shine", "golem_groove")) {
            // The name is the failure message, so a missing advancement is reported by name.
            assertNotNull(game.server.getAdvancements().get(SwiftIds.id(name)), name);
        }
        game.server.stopServer();
    }
}
