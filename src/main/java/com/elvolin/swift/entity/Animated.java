package com.elvolin.swift.entity;

import net.minecraft.world.entity.AnimationState;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

/**
 * Something that plays one-shot {@link AnimationState} animations.
 *
 * The server broadcasts entity event {@code EVENT_BASE + index}; on receipt through the
 * {@link Entity#handleEntityEvent} hook, all one-shot states are stopped and the indexed one is started at the
 * entity's current {@code tickCount}.
 */
public interface Animated {
    /**
     * Entity event ids are EVENT_BASE plus the one-shot index, so index 0 is event 100. Indices
     * must stay below 28 for the byte to stay positive.
     */
    byte EVENT_BASE = 100;

    /**
     * One-shot (non-looping) animations. The array index, offset by {@link #EVENT_BASE}, is the entity event id.
     *
     * @return array of {@link AnimationState} accessors.
     */
    AnimationState[] oneShotStates();

    static void playAnimation(Entity entity, int index) {
        Level level = entity.level();
        if (!level.isClientSide()) {
            // The cast wraps past 127. For example, index 28 becomes event -128.
            level.broadcastEntityEvent(entity, (byte) (EVENT_BASE + index));
        }
    }

    static boolean handleEvent(Entity entity, byte eventId) {
        // Events outside this class's range return false, so the caller can fall through to its
        // superclass handler.
        if ((entity instanceof Animated a)
                && (eventId >= EVENT_BASE && eventId < EVENT_BASE + a.oneShotStates().length)) {
            AnimationState[] states = a.oneShotStates();
            // Stopping every one-shot first means at most one of them plays at a time.
            for (AnimationState state : states) {
                state.stop();
            }
            states[eventId - EVENT_BASE].start(entity.tickCount);
            return true;
        }
        return false;
    }
}
