// Stand-in for Minecraft's net.minecraft.world.entity.player.Player (plain host stand-in).
package net.minecraft.world.entity.player;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    protected Player(EntityType<? extends Player> type, Level level) { super(type, level); }


    public boolean isCreative() { return false; }
    // Host: a player's attack (left click) on an entity.
    public void attack(net.minecraft.world.entity.Entity target) { if (level() instanceof net.minecraft.server.level.ServerLevel level) target.hurtServer(level, damageSources().playerAttack(this), (float) getAttributeValue(Attributes.ATTACK_DAMAGE)); }
    // Host: a player's use (right click) on an entity, with what the hand holds.
    public net.minecraft.world.InteractionResult interactOn(net.minecraft.world.entity.Entity entity, net.minecraft.world.InteractionHand hand) { return entity.interact(this, hand); }
    @Override public boolean isSpectator() { return false; }
}
