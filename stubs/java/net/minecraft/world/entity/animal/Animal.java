// Stand-in for Minecraft's net.minecraft.world.entity.animal.Animal (plain host stand-in).
package net.minecraft.world.entity.animal;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Animal extends AgeableMob {
    private int inLove;

    protected Animal(EntityType<? extends Animal> type, Level level) { super(type, level); }

    public static AttributeSupplier.Builder createAnimalAttributes() { return Mob.createMobAttributes().add(Attributes.TEMPT_RANGE, 10.0); }

    public abstract boolean isFood(ItemStack stack);
    // Host: animals stay, however far the players are.
    @Override public boolean removeWhenFarAway(double distanceSqr) { return false; }
    public boolean isInLove() { return inLove > 0; }
    public void setInLove(Player player) { inLove = 600; }
    public void resetLove() { inLove = 0; }
    public boolean canMate(Animal other) { return other != this && other.getClass() == getClass() && isInLove() && other.isInLove(); }

    protected void usePlayerItem(Player player, InteractionHand hand, ItemStack stack) { if (!player.isCreative()) stack.shrink(1); }

    @Override
    protected InteractionResult mobInteract(Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // Only adults at age zero react to food here, while Minecraft also lets food speed a
        // baby's growth.
        if (isFood(stack) && getAge() == 0 && !isInLove()) { usePlayerItem(player, hand, stack); setInLove(player); return InteractionResult.SUCCESS; }
        return super.mobInteract(player, hand);
    }

    /**
     * Unlike Minecraft, no experience orbs or breeding stats come from breeding here.
     */
    public void spawnChildFromBreeding(ServerLevel level, Animal partner) {
        AgeableMob child = getBreedOffspring(level, partner);
        if (child == null) return;
        child.setBaby(true);
        child.snapTo(getX(), getY(), getZ(), 0.0F, 0.0F);
        resetLove(); partner.resetLove();
        setAge(6000); partner.setAge(6000);
        level.addFreshEntityWithPassengers(child);
    }

    @Override public void aiStep() { super.aiStep(); if (inLove > 0) inLove--; }
}
