// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.GoalSelector (plain host stand-in).
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class GoalSelector {
    public static final class WrappedGoal {
        private final int priority;
        private final Goal goal;
        private boolean running;

        WrappedGoal(int priority, Goal goal) { this.priority = priority; this.goal = goal; }
    }

    private final List<WrappedGoal> goals = new ArrayList<>();
    private final Map<Goal.Flag, WrappedGoal> locks = new EnumMap<>(Goal.Flag.class);

    /**
     * Goals are kept sorted by priority here, so lower numbers are tried first in tick. Minecraft
     * keeps insertion order and compares priority only when goals compete for a flag.
     */
    public void addGoal(int priority, Goal goal) { goals.add(new WrappedGoal(priority, goal)); goals.sort((a, b) -> Integer.compare(a.priority, b.priority)); }

    private void stop(WrappedGoal w) {
        w.running = false;
        w.goal.stop();
        locks.values().removeIf(o -> o == w);
    }

    private boolean canReplace(WrappedGoal w) {
        for (Goal.Flag f : w.goal.getFlags()) {
            WrappedGoal o = locks.get(f);
            if (o != null && o != w && (o.priority <= w.priority || !o.goal.isInterruptable())) return false;
        }
        return true;
    }

    public void tick() {
        for (WrappedGoal w : new ArrayList<>(goals)) if (w.running && !w.goal.canContinueToUse()) stop(w);
        for (WrappedGoal w : new ArrayList<>(goals)) {
            if (w.running || !canReplace(w) || !w.goal.canUse()) continue;
            for (Goal.Flag f : w.goal.getFlags()) { WrappedGoal o = locks.get(f); if (o != null && o.running) stop(o); locks.put(f, w); }
            w.running = true;
            w.goal.start();
        }
        tickRunningGoals(true);
    }

    public void tickRunningGoals(boolean all) {
        for (WrappedGoal w : new ArrayList<>(goals)) if (w.running && (all || w.goal.requiresUpdateEveryTick())) w.goal.tick();
    }
}
