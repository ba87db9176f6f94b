// Stand-in for Minecraft's net.minecraft.server.level.ServerPlayer (plain host stand-in).
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import net.fabricmc.fabric.api.entity.event.v1.ServerEntityLevelChangeEvents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.portal.TeleportTransition;
import net.minecraft.world.level.storage.LevelData;
import net.minecraft.world.phys.Vec3;

/**
 * Game mode, advancements, overlay and chat messages and boss bars are only kept in fields and
 * lists, and no packets are sent. Drop throws the item straight along the look direction with no
 * random spread, unlike Minecraft. The respawn search ignores useCharge and never checks the spawn
 * block or the space at the stored position. A teleport to another level moves the player between
 * the levels and then fires the level-change event.
 */
public class ServerPlayer extends Player {
    public record RespawnConfig(LevelData.RespawnData respawnData, boolean forced) {}

    public final MinecraftServer server;
    public ServerGamePacketListenerImpl connection = new ServerGamePacketListenerImpl(this);
    public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode(this);
    private final PlayerAdvancements advancements = new PlayerAdvancements();
    private final List<Component> overlayMessages = new ArrayList<>(), chatMessages = new ArrayList<>();
    private RespawnConfig respawnConfig;

    public ServerPlayer(MinecraftServer server, ServerLevel level) { super(EntityType.PLAYER, level); this.server = server; }

    public ServerLevel level() { return (ServerLevel) super.level(); }
    public void jumpFromGround() { super.jumpFromGround(); }
    public PlayerAdvancements getAdvancements() { return advancements; }
    // Host: the game mode, survival at first, set as the /gamemode command sets it.
    public boolean setGameMode(GameType type) { return gameMode.changeGameModeForPlayer(type); }
    @Override public boolean isCreative() { return gameMode.getGameModeForPlayer() == GameType.CREATIVE; }
    @Override public boolean isSpectator() { return gameMode.getGameModeForPlayer() == GameType.SPECTATOR; }
    // Host: the player's drop (the Q key): one of the main hand's stack, or all of it, becomes an item entity at the player's eyes,
    // with the player as its thrower, thrown 0.3 a tick along where the player looks and 0.1 up.
    public ItemEntity drop(boolean fullStack) {
        ItemStack held = getItemInHand(InteractionHand.MAIN_HAND);
        if (held.isEmpty()) return null;
        ItemStack dropped = held;
        if (fullStack || held.getCount() == 1) setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        else { held.shrink(1); dropped = new ItemStack(held.getItem(), 1); dropped.setDamageValue(held.getDamageValue()); }
        ItemEntity item = new ItemEntity(level(), getX(), getEyeY() - 0.3, getZ(), dropped);
        item.setThrower(this);
        double yaw = Math.toRadians(getYRot()), pitch = Math.toRadians(getXRot());
        item.setDeltaMovement(-Math.sin(yaw) * Math.cos(pitch) * 0.3, -Math.sin(pitch) * 0.3 + 0.1, Math.cos(yaw) * Math.cos(pitch) * 0.3);
        level().addFreshEntity(item);
        return item;
    }
    public void sendOverlayMessage(Component message) { overlayMessages.add(message); }
    public List<Component> overlayMessages() { return overlayMessages; }
    public List<Component> chatMessages() { return chatMessages; }
    private final Set<net.minecraft.world.BossEvent> bossEvents = new java.util.LinkedHashSet<>();
    public Set<net.minecraft.world.BossEvent> bossEvents() { return bossEvents; }
    public RespawnConfig getRespawnConfig() { return respawnConfig; }
    public TeleportTransition findRespawnPositionAndUseSpawnBlock(boolean useCharge, TeleportTransition.PostTeleportTransition post) {
        ServerLevel at = respawnConfig == null ? null : server.getLevel(respawnConfig.respawnData().dimension());
        if (at == null) return TeleportTransition.createDefault(this, post);
        LevelData.RespawnData d = respawnConfig.respawnData();
        return new TeleportTransition(at, Vec3.atBottomCenterOf(d.pos()), Vec3.ZERO, d.yaw(), d.pitch(), Set.of(), post);
    }
    @Override
    public ServerPlayer teleport(TeleportTransition transition) {
        ServerLevel from = level(), to = transition.newLevel();
        if (to != from) { from.removePlayerImmediately(this); to.addNewPlayer(this); }
        super.teleport(transition);
        if (to != from) ServerEntityLevelChangeEvents.AFTER_PLAYER_CHANGE_LEVEL.invoker().afterChangeLevel(this, from, to);
        return this;
    }
}
