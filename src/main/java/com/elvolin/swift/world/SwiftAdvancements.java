/*
 * Grants swift advancements by name. award looks up the id built by SwiftIds.id in the server's
 * advancements and grants its "trigger" criterion. awardNearby calls award for each player in the
 * level within the radius.
 */
package com.elvolin.swift.world;

import com.elvolin.swift.SwiftIds;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

/** Awarding swift advancements from gameplay code. */
public final class SwiftAdvancements {

    private SwiftAdvancements() {
    }

    public static void award(ServerPlayer player, String name) {
        AdvancementHolder advancement = player.level().getServer().getAdvancements().get(SwiftIds.id(name));
        // An unknown name matches nothing, so no advancement is granted.
        if (advancement != null) {
            player.getAdvancements().award(advancement, "trigger");
        }
    }

    /** Awards every player within {@code radius} blocks of {@code pos}. */
    public static void awardNearby(ServerLevel level, Vec3 pos, double radius, String name) {
        for (ServerPlayer p : level.players()) {
            if (p.position().closerThan(pos, radius)) {
                award(p, name);
            }
        }
    }
}
