// Stand-in for Minecraft's net.minecraft.world.entity.ai.targeting.TargetingConditions (plain host stand-in).
package net.minecraft.world.entity.ai.targeting;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class TargetingConditions {
    @FunctionalInterface
    public interface Selector { boolean test(LivingEntity target, ServerLevel level); }

    private final boolean combat;
    private double range = -1.0;
    private Selector selector;

    private TargetingConditions(boolean combat) { this.combat = combat; }

    public static TargetingConditions forCombat() { return new TargetingConditions(true); }
    public static TargetingConditions forNonCombat() { return new TargetingConditions(false); }
    public TargetingConditions range(double range) { this.range = range; return this; }
    public TargetingConditions selector(Selector selector) { this.selector = selector; return this; }

    /**
     * Skips Minecraft's line-of-sight, alliance and visibility-scaled range checks.
     */
    public boolean test(ServerLevel level, LivingEntity source, LivingEntity target) {
        if (source == target || !target.isAlive()) return false;
        if (combat && target instanceof Player p && (p.isCreative() || p.isSpectator())) return false;
        if (selector != null && !selector.test(target, level)) return false;
        return source == null || range < 0 || source.distanceToSqr(target) <= range * range;
    }
}
