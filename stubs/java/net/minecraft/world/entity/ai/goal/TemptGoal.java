// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.TemptGoal (plain host stand-in).
package net.minecraft.world.entity.ai.goal;

import java.util.Comparator;
import java.util.EnumSet;
import java.util.function.Predicate;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class TemptGoal extends Goal {
    protected final PathfinderMob mob;
    private final double speedModifier;
    private final Predicate<ItemStack> items;
    private final boolean canScare;
    protected Player player;
    private int calmDown;

    /**
     * canScare is stored but never read, so a player's sudden moves never end the goal. In
     * Minecraft, when canScare is set, sharp player movement stops it.
     */
    public TemptGoal(PathfinderMob mob, double speedModifier, Predicate<ItemStack> items, boolean canScare) {
        this.mob = mob; this.speedModifier = speedModifier; this.items = items; this.canScare = canScare; setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    private boolean tempting(Player p) { return !p.isSpectator() && p.isAlive() && (items.test(p.getItemInHand(InteractionHand.MAIN_HAND)) || items.test(p.getItemInHand(InteractionHand.OFF_HAND))); }

    @Override
    public boolean canUse() {
        if (calmDown > 0) { calmDown--; return false; }
        double d = mob.getAttributeValue(Attributes.TEMPT_RANGE);
        player = mob.level().getEntitiesOfClass(Player.class, mob.getBoundingBox().inflate(d, 4.0, d), this::tempting)
            .stream().min(Comparator.comparingDouble(mob::distanceToSqr)).orElse(null);
        return player != null;
    }

    @Override public void stop() { player = null; mob.getNavigation().stop(); calmDown = reducedTickDelay(100); }

    @Override
    public void tick() {
        mob.getLookControl().setLookAt(player, 40.0F, 40.0F);
        if (mob.distanceToSqr(player) < 6.25) mob.getNavigation().stop();
        else mob.getNavigation().moveTo(player, speedModifier);
    }
}
