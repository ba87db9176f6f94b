// Stand-in for Minecraft's net.minecraft.world.level.portal.TeleportTransition (plain host stand-in).
package net.minecraft.world.level.portal;

import java.util.Set;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Relative;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public record TeleportTransition(ServerLevel newLevel, Vec3 position, Vec3 deltaMovement, float yRot, float xRot,
        Set<Relative> relatives, PostTeleportTransition postTeleportTransition) {
    /**
     * Fires level event 1032 through the level for any entity, while Minecraft sends it only to a
     * teleported server player.
     */
    public static final PostTeleportTransition PLAY_PORTAL_SOUND = e -> e.level().levelEvent(1032, e.blockPosition(), 0);

    public static TeleportTransition createDefault(ServerPlayer player, PostTeleportTransition post) {
        ServerLevel level = player.level().getServer().getLevel(Level.OVERWORLD);
        return new TeleportTransition(level, Vec3.atBottomCenterOf(level.getRespawnData().pos()), Vec3.ZERO, 0.0F, 0.0F, Set.of(), post);
    }

    @FunctionalInterface
    public interface PostTeleportTransition {
        void onTransition(Entity entity);

        default PostTeleportTransition then(PostTeleportTransition next) { return e -> { onTransition(e); next.onTransition(e); }; }
    }
}
