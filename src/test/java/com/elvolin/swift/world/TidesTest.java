package com.elvolin.swift.world;

import static com.elvolin.swift.world.CommandsTest.lastOverlay;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elvolin.swift.entity.SwiftlingBase;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.fabricmc.loader.launch.GameStart;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;

/** P6: tide greeting and change titles in the Swift; the undertow warps natural swiftling spawns, whose hits burn or freeze; the state resets at server stop. */
public class TidesTest {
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

    /** Ticks until the server has spawned swiftlings of {@code kinds} warpings (plain counts as one) or 4000 ticks pass; the first
     *  of each stays, later ones are taken away as they come so that the monster cap leaves room. */
    static Map<String, SwiftlingBase> naturalSwiftlings(GameStart game, ServerLevel level, int kinds, int ticks) {
        Map<String, SwiftlingBase> first = new HashMap<>();
        for (int t = 0; t < ticks && first.size() < kinds; t++) {
            game.tick(1);
            for (SwiftlingBase s : level.getEntitiesOfClass(SwiftlingBase.class, new AABB(-1e4, -64, -1e4, 1e4, 320, 1e4), s -> true))
                if (first.computeIfAbsent(String.valueOf(SwiftTides.warping(s)), k -> s) != s) s.discard();
        }
        return first;
    }

    /** Swiftlings the server spawns at slack are plain; in the undertow (the Swift's night) some come warped: a burning one sets its
     *  target on fire, a freezing one slows and freezes it; the warp is cleansed once the undertow ends. */
    @Test
    void undertowWarpsNaturalSpawns() throws Exception {
        GameStart game = GameStart.start(false, 42L);
        ServerPlayer player = game.player;
        game.command("swift enter");
        ServerLevel swift = player.level();
        Map<String, SwiftlingBase> calm = naturalSwiftlings(game, swift, 4, 600);
        assertEquals(Set.of("null"), calm.keySet());
        calm.values().forEach(Entity::discard);

        game.command("swift tide endure");
        Map<String, SwiftlingBase> spawned = naturalSwiftlings(game, swift, 4, 4000);
        SwiftlingBase burning = spawned.get("BURNING"), freezing = spawned.get("FREEZING"), plain = spawned.get("null");
        float baseHealth = ((LivingEntity) burning.getType().create(swift, EntitySpawnReason.COMMAND)).getMaxHealth();
        assertEquals(baseHealth + 8, burning.getMaxHealth(), 1e-6);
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
        assertEquals(baseHealth, burning.getMaxHealth(), 1e-6);
        game.server.stopServer();
    }
}
