/*
 * Wraps a ServerBossEvent keyed to a mob's UUID and titled with its display name, with a ten-notch
 * overlay and no screen darkening. Progress changes only when tick is called and the title only
 * when setName is called.
 */
package com.elvolin.swift.entity;

import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.BossEvent;
import net.minecraft.world.entity.Mob;

/**
 * A simple boss bar.
 */
public final class BossBar {
    private final ServerBossEvent event;

    public BossBar(Mob mob, BossEvent.BossBarColor color) {
        this.event = new ServerBossEvent(mob.getUUID(), mob.getDisplayName(), color, BossEvent.BossBarOverlay.NOTCHED_10);
        this.event.setDarkenScreen(false);
    }

    public void tick(Mob mob) {
        // Fraction of max health, e.g. 30 of 120 gives 0.25.
        event.setProgress(mob.getHealth() / mob.getMaxHealth());
    }

    public void setName(Mob mob) {
        event.setName(mob.getDisplayName());
    }

    public void add(ServerPlayer player) {
        event.addPlayer(player);
    }

    public void remove(ServerPlayer player) {
        event.removePlayer(player);
    }
}
