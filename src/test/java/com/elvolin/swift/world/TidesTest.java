package com.elvolin.swift.world;

import static com.elvolin.swift.world.CommandsTest.lastOverlay;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elvolin.swift.entity.Seedling;
import com.elvolin.swift.registry.SwiftEntities;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.launch.GameStart;
import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.level.NaturalSpawner;
import net.minecraft.world.level.levelgen.Heightmap;

import org.junit.jupiter.api.Test;

/** P6: tide greeting and change titles in the Swift; the undertow warps natural swiftling spawns, whose hits burn or freeze; the state resets at server stop. */
class TidesTest {
    /** The greeting comes 40 ticks after arrival; a later tide change is announced with a title and subtitle. */
    @Test
    void greetingAndChangeTitle() throws Exception {
        GameStart game = GameStart.start(false, 42L);
        ServerPlayer player = game.player;
        game.command("swift enter");
        game.tick(41);
        assertEquals("The tide is Slack. Soul blocks recharge at their usual pace.",
                player.overlayMessages().get(player.overlayMessages().size() - 1).getString());
        int before = player.connection.sent().size();
        game.command("swift tide thrive");
        game.tick(1);
        List<Packet<?>> sent = player.connection.sent().subList(before, player.connection.sent().size());
        assertTrue(sent.stream().anyMatch(p -> p instanceof ClientboundSetTitleTextPacket t && t.text().getString().equals("Surge")));
        assertTrue(sent.stream().anyMatch(p -> p instanceof ClientboundSetSubtitleTextPacket t
                && t.text().getString().equals("Soul blocks recharge twice as fast.")));
        game.server.stopServer();
    }

    /** The tide state resets when the server stops: the player of a new start is greeted again. */
    @Test
    void newStartGreetsAgain() throws Exception {
        for (int start = 0; start < 2; start++) {
            GameStart game = GameStart.start(false, 42L);
            ServerPlayer player = game.player;
            game.command("swift enter");
            game.tick(41);
            assertEquals("The tide is Slack. Soul blocks recharge at their usual pace.", lastOverlay(player), "start " + start);
            game.server.stopServer();
        }
    }

    static List<Seedling> spawnAround(ServerLevel level, BlockPos at, int tries) {
        List<Seedling> out = new ArrayList<>();
        for (int i = 0; i < tries; i++) {
            int x = at.getX() + i % 21 - 10, z = at.getZ() + (i / 21) % 21 - 10;
            Seedling s = NaturalSpawner.spawnAt(level, SwiftEntities.SEEDLING,
                    new BlockPos(x, level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z), z));
            if (s != null) out.add(s);
        }
        return out;
    }

    /** Natural spawns are warped only in the undertow; a burning one sets its target on fire, a freezing one
     *  slows and freezes it; the warp is cleansed once the undertow ends. */
    @Test
    void undertowWarpsNaturalSpawns() throws Exception {
        GameStart game = GameStart.start(false, 42L);
        ServerPlayer player = game.player;
        game.command("swift enter");
        ServerLevel swift = player.level();
        List<Seedling> calm = spawnAround(swift, player.blockPosition(), 120);
        assertTrue(calm.size() > 20);
        assertTrue(calm.stream().allMatch(s -> SwiftTides.warping(s) == null));

        game.command("swift tide endure");
        List<Seedling> spawned = spawnAround(swift, player.blockPosition(), 441);
        Seedling burning = spawned.stream().filter(s -> SwiftTides.warping(s) == SwiftTides.Trait.BURNING).findFirst().orElseThrow();
        Seedling freezing = spawned.stream().filter(s -> SwiftTides.warping(s) == SwiftTides.Trait.FREEZING).findFirst().orElseThrow();
        Seedling plain = spawned.stream().filter(s -> SwiftTides.warping(s) == null).findFirst().orElseThrow();
        assertEquals(plain.getMaxHealth() + 8, burning.getMaxHealth(), 1e-6);
        assertEquals(burning.getMaxHealth(), burning.getHealth(), 1e-6);

        assertFalse(player.isOnFire());
        burning.doHurtTarget(swift, player);
        assertTrue(player.isOnFire());
        freezing.doHurtTarget(swift, plain);
        assertTrue(plain.hasEffect(MobEffects.SLOWNESS));
        assertEquals(plain.getTicksRequiredToFreeze(), plain.getTicksFrozen());

        game.command("swift tide thrive");
        game.tick(20);
        assertNull(SwiftTides.warping(burning));
        assertEquals(plain.getMaxHealth(), burning.getMaxHealth(), 1e-6);
        game.server.stopServer();
    }
}
