package com.elvolin.swift.world;

import static com.elvolin.swift.world.CommandsTest.lastOverlay;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elvolin.swift.SwiftIds;
import com.elvolin.swift.entity.EchoGolem;
import com.elvolin.swift.entity.Singer;
import com.elvolin.swift.entity.misc.NoteBeam;
import com.elvolin.swift.entity.misc.Rift;
import com.elvolin.swift.registry.SwiftBlocks;
import com.elvolin.swift.registry.SwiftEntities;
import com.elvolin.swift.registry.SwiftItems;

import java.util.List;

import net.fabricmc.loader.launch.GameStart;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/** P1-P5: frames lit by music, song and golems; swift_portal blocks and rifts carrying the player both ways. */
class PortalsTest {

    /** Runs /swift frame facing south; returns the frame's bottom corner (the opening is corner - (1..20, 0, 0) + (0, 1..6, 0)). */
    static BlockPos frame(GameStart game) throws Exception {
        game.player.setYRot(0f);
        game.command("swift frame");
        return game.player.blockPosition().offset(10, 0, 6);
    }

    static boolean lit(Level level, BlockPos corner) {
        for (int a = 1; a < 21; a++) for (int y = 1; y < 7; y++)
            if (!level.getBlockState(corner.offset(-a, y, 0)).is(SwiftBlocks.SWIFT_PORTAL)) return false;
        return true;
    }

    static void playNote(GameStart game, BlockPos pos) {
        game.player.gameMode.useItemOn(game.player, game.player.level(), ItemStack.EMPTY, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
    }

    static <T extends net.minecraft.world.entity.Entity> T spawn(ServerLevel level, net.minecraft.world.entity.EntityType<T> type, Vec3 at) {
        T e = type.create(level, EntitySpawnReason.SPAWN_ITEM_USE);
        e.snapTo(at.x, at.y, at.z, 0f, 0f);
        level.addFreshEntity(e);
        return e;
    }

    /** P1: five distinct notes played by the player (used, or hit like the last) near an unlit frame light it, each with a note beam. */
    @Test
    void fiveNotesLightTheFrame() throws Exception {
        GameStart game = GameStart.start(false, 42L);
        ServerLevel level = game.player.level();
        BlockPos corner = frame(game);
        BlockPos feet = game.player.blockPosition();
        for (int i = 0; i < 4; i++) playNote(game, feet.offset(2 - i, 0, 2));
        assertFalse(lit(level, corner));
        game.player.gameMode.attackBlock(feet.offset(-2, 0, 2)); // a hit plays the note as it is (13)
        assertTrue(lit(level, corner));
        assertEquals(5, level.getEntitiesOfClass(NoteBeam.class, new AABB(feet).inflate(8), b -> true).size());
        assertEquals("The portal hums awake.", lastOverlay(game.player));
        game.server.stopServer();
    }

    /** P1: a note counts for 240 ticks only. */
    @Test
    void notesOutsideTheWindowAreForgotten() throws Exception {
        GameStart game = GameStart.start(false, 42L);
        ServerLevel level = game.player.level();
        BlockPos corner = frame(game);
        BlockPos feet = game.player.blockPosition();
        for (int i = 0; i < 4; i++) playNote(game, feet.offset(2 - i, 0, 2));
        game.tick(241);
        playNote(game, feet.offset(-2, 0, 2));
        assertFalse(lit(level, corner));
        for (int i = 0; i < 4; i++) playNote(game, feet.offset(2 - i, 0, 2));
        assertTrue(lit(level, corner));
        game.server.stopServer();
    }

    /** P1: an awake golem near the frame chimes in with a pitch of its own, so four notes suffice. */
    @Test
    void golemChimesIn() throws Exception {
        GameStart game = GameStart.start(false, 42L);
        ServerLevel level = game.player.level();
        BlockPos corner = frame(game);
        BlockPos feet = game.player.blockPosition();
        EchoGolem golem = spawn(level, SwiftEntities.ECHO_GOLEM, Vec3.atBottomCenterOf(feet.offset(4, 0, 3)));
        for (int i = 4; i > 1; i--) playNote(game, feet.offset(2 - i, 0, 2)); // pitches 14, 11, 8; the golem adds 17
        assertTrue(golem.isDancing());
        assertFalse(lit(level, corner));
        playNote(game, feet.offset(1, 0, 2));
        assertTrue(lit(level, corner));
        game.server.stopServer();
    }

    /** P2: an echo shard given to a Singer opens a rift, the song wakes a golem and lights the frame, and the first song gifts the disc. */
    @Test
    void singerSongs() throws Exception {
        GameStart game = GameStart.start(false, 42L);
        ServerPlayer player = game.player;
        ServerLevel level = player.level();
        BlockPos corner = frame(game);
        BlockPos feet = player.blockPosition();
        Singer singer = spawn(level, SwiftEntities.SINGER, Vec3.atBottomCenterOf(feet.offset(-4, 0, 0)));
        EchoGolem golem = spawn(level, SwiftEntities.ECHO_GOLEM, Vec3.atBottomCenterOf(feet.offset(-4, 0, -4)));
        golem.setDormant(true);

        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.ECHO_SHARD));
        player.interactOn(singer, InteractionHand.MAIN_HAND);
        assertTrue(player.getItemInHand(InteractionHand.MAIN_HAND).isEmpty());
        assertEquals(1, level.getEntitiesOfClass(Rift.class, new AABB(feet).inflate(16), r -> true).size());
        assertTrue(singer.isSinging());
        game.tick(12);
        assertTrue(lit(level, corner));
        assertFalse(golem.isDormant());
        assertTrue(player.getAdvancements().isDone(game.server.getAdvancements().get(SwiftIds.id("rise_and_shine"))));
        game.tick(70);
        assertFalse(singer.isSinging());
        assertEquals(1, level.getEntitiesOfClass(ItemEntity.class, new AABB(feet).inflate(16),
                i -> i.getItem().is(SwiftItems.MUSIC_DISC_LULLABY)).size());
        assertTrue(player.getAdvancements().isDone(game.server.getAdvancements().get(SwiftIds.id("encore"))));
        assertEquals("The Singer leaves you a gift.", lastOverlay(player));

        // A second shard: the open rift nearby refuses it, and the shard is kept.
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.ECHO_SHARD));
        player.interactOn(singer, InteractionHand.MAIN_HAND);
        assertEquals("A rift is already open nearby.", lastOverlay(player));
        assertEquals(1, player.getItemInHand(InteractionHand.MAIN_HAND).getCount());
        assertFalse(singer.isSinging());
        game.server.stopServer();
    }

    /** P3: inside the Swift, four awake golems around an unlit frame chime it open. */
    @Test
    void golemsRelightInTheSwift() throws Exception {
        GameStart game = GameStart.start(false, 42L);
        ServerPlayer player = game.player;
        game.command("swift enter");
        ServerLevel swift = player.level();
        player.setPos(player.getX(), player.getY(), player.getZ() - 4); // out onto the terrace
        game.tick(20);
        player.setYRot(180f); // north
        game.command("swift frame");
        BlockPos feet = player.blockPosition(), corner = feet.offset(-10, 0, -6);
        for (int i = 0; i < 5; i++) playNote(game, feet.offset(i - 2, 0, -2)); // notes are ignored in the Swift
        for (int i = 0; i < 4; i++) spawn(swift, SwiftEntities.ECHO_GOLEM, Vec3.atBottomCenterOf(feet.offset(i * 2 - 3, 0, 0)));
        assertFalse(lit(swift, corner.offset(21, 0, 0)));
        game.tick(100);
        assertTrue(lit(swift, corner.offset(21, 0, 0)));
        game.server.stopServer();
    }

    /** P4: standing in swift_portal blocks carries the player to the Swift, and the arrival gate carries them back. */
    @Test
    void walkingThroughPortalsBothWays() throws Exception {
        GameStart game = GameStart.start(false, 42L);
        ServerPlayer player = game.player;
        frame(game);
        game.command("swift ignite");
        BlockPos entry = player.blockPosition().offset(0, 1, 6);
        player.setPos(Vec3.atBottomCenterOf(entry));
        player.setYRot(30f);
        player.setXRot(10f);
        game.tick(60);
        assertEquals(Level.OVERWORLD, player.level().dimension()); // a survival player waits 80 ticks
        game.tick(30);
        assertEquals(SwiftIds.THE_SWIFT, player.level().dimension());
        assertTrue(player.level().getBlockState(player.blockPosition()).is(SwiftBlocks.SWIFT_PORTAL));
        assertEquals(30f, player.getYRot()); // the look is kept, not added again
        assertEquals(10f, player.getXRot());

        Vec3 gate = player.position();
        player.setPos(gate.add(0, 0, -3)); // step out until the portal cooldown passes
        game.tick(310);
        assertEquals(SwiftIds.THE_SWIFT, player.level().dimension());
        player.setPos(gate);
        game.tick(90);
        assertEquals(Level.OVERWORLD, player.level().dimension());
        assertEquals(entry, player.blockPosition());
        assertEquals(30f, player.getYRot());
        assertEquals(10f, player.getXRot());

        // Any other entity crosses at once.
        Singer singer = spawn(player.level(), SwiftEntities.SINGER, Vec3.atBottomCenterOf(entry.offset(3, 0, 0)));
        game.tick(2);
        assertEquals(SwiftIds.THE_SWIFT, singer.level().dimension());
        game.server.stopServer();
    }

    /** P5: at night (clock 13000 to 23000) rifts open 24 to 48 blocks from overworld players now and then. */
    @Test
    void riftsOpenAtNight() throws Exception {
        GameStart game = GameStart.start(false, 42L);
        ServerLevel overworld = game.player.level();
        game.tick(12999);
        assertTrue(overworld.getEntitiesOfClass(Rift.class, new AABB(game.player.blockPosition()).inflate(64), r -> true).isEmpty());
        for (int i = 0; i < 60; i++) { // more players joining, so that some roll (1 in 48 each) comes up
            ServerPlayer p = new ServerPlayer(game.server, overworld);
            p.setPos(game.player.position().add((i + 1) * 200, 0, 0));
            game.server.getPlayerList().placeNewPlayer(p);
        }
        List<Rift> rifts = List.of();
        for (int t = 13000; t <= 23000 && rifts.isEmpty(); t += 600) {
            game.tick(600);
            rifts = overworld.getEntitiesOfClass(Rift.class, new AABB(-1e5, -64, -1e5, 1e5, 320, 1e5), r -> true);
        }
        assertFalse(rifts.isEmpty());
        Rift rift = rifts.get(0);
        ServerPlayer near = overworld.getPlayers(p -> true).stream().min(java.util.Comparator.comparingDouble(p -> p.distanceToSqr(rift))).orElseThrow();
        double d = Math.hypot(rift.getX() - near.getX(), rift.getZ() - near.getZ());
        assertTrue(d >= 23 && d <= 49, "distance " + d);
        assertEquals("A rift tears open nearby.", lastOverlay(near));
        game.server.stopServer();
    }

    /** P5: a player stepping into a rift reaches the Swift beside a return rift, which takes them home and clears the origin. */
    @Test
    void riftsBothWays() throws Exception {
        GameStart game = GameStart.start(false, 42L);
        ServerPlayer player = game.player;
        player.setYRot(0f);
        game.command("swift rift");
        Rift rift = player.level().getEntitiesOfClass(Rift.class, new AABB(player.blockPosition()).inflate(16), r -> true).get(0);
        player.setPos(rift.position());
        player.setYRot(30f);
        player.setXRot(10f);
        game.tick(45);
        assertEquals(SwiftIds.THE_SWIFT, player.level().dimension());
        assertNotNull(player.getAttached(SwiftData.RIFT_ORIGIN));
        assertEquals(30f, player.getYRot()); // the look is kept, not added again
        assertEquals(10f, player.getXRot());
        ServerLevel swift = player.level();
        List<Rift> back = swift.getEntitiesOfClass(Rift.class, new AABB(player.blockPosition()).inflate(8), r -> true);
        assertEquals(1, back.size());
        assertEquals(player.getZ() + 3, back.get(0).getZ(), 1e-6);

        player.setPos(back.get(0).position());
        game.tick(210);
        assertEquals(Level.OVERWORLD, player.level().dimension());
        assertTrue(player.position().closerThan(rift.position(), 8), player.position().toString());
        assertEquals(30f, player.getYRot());
        assertEquals(10f, player.getXRot());
        assertNull(player.getAttached(SwiftData.RIFT_ORIGIN));
        player.setPos(player.position().add(-10, 0, 0)); // walk off
        game.tick(440); // 600 idle ticks after its last crossing, and 40 to shut
        assertTrue(rift.isRemoved());
        game.server.stopServer();
    }
}
