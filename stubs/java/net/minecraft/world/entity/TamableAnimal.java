// Stand-in for Minecraft's net.minecraft.world.entity.TamableAnimal (plain host stand-in).
package net.minecraft.world.entity;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public abstract class TamableAnimal extends Animal {
    private boolean tame, orderedToSit;
    private EntityReference<LivingEntity> owner;

    protected TamableAnimal(EntityType<? extends TamableAnimal> type, Level level) { super(type, level); }

    public boolean isTame() { return tame; }
    /**
     * The second argument is ignored here, while the game's TamableAnimal runs its taming side
     * effects when that argument is true.
     */
    public void setTame(boolean tame, boolean applyTamingSideEffects) { this.tame = tame; }
    public void tame(Player player) { setTame(true, true); setOwner(player); }
    public void setOwner(LivingEntity owner) { this.owner = owner == null ? null : new EntityReference<>(owner); }
    public EntityReference<LivingEntity> getOwnerReference() { return owner; }
    public void setOwnerReference(EntityReference<LivingEntity> owner) { this.owner = owner; }
    public LivingEntity getOwner() { return owner == null ? null : owner.getEntity(); }
    public boolean isOwnedBy(LivingEntity entity) { return owner != null && owner.matches(entity); }
    public boolean isOrderedToSit() { return orderedToSit; }
    public void setOrderedToSit(boolean sit) { orderedToSit = sit; }
    private boolean inSittingPose;
    public void setInSittingPose(boolean sitting) { inSittingPose = sitting; }
    public boolean isInSittingPose() { return inSittingPose; }
    // Host: events 7 and 6 (taming succeeded or failed) show hearts or smoke.
    @Override public void handleEntityEvent(byte id) {
        if (id != 7 && id != 6) { super.handleEntityEvent(id); return; }
        for (int i = 0; i < 7; i++) level().addParticle(id == 7 ? ParticleTypes.HEART : ParticleTypes.SMOKE, getRandomX(1.0), getRandomY() + 0.5, getRandomZ(1.0), 0.0, 0.0, 0.0);
    }
}
