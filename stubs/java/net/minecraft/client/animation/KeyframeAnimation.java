// Stand-in for Minecraft's net.minecraft.client.animation.KeyframeAnimation (plain host stand-in: samples keyframes onto baked parts).
package net.minecraft.client.animation;

import java.util.List;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.AnimationState;
import org.joml.Vector3f;

public final class KeyframeAnimation {
    record Entry(ModelPart part, AnimationChannel channel) {}

    private final AnimationDefinition definition;
    private final List<Entry> entries;

    KeyframeAnimation(AnimationDefinition definition, List<Entry> entries) {
        this.definition = definition;
        this.entries = entries;
    }

    public void apply(AnimationState state, float ageInTicks) {
        if (state.isStarted()) applyAt(state.getTimeInMillis(ageInTicks) / 1000f, 1f);
    }

    public void applyWalk(float walkPos, float walkSpeed, float timeScale, float amountScale) {
        applyAt(walkPos * timeScale * 0.05f, Math.min(walkSpeed * amountScale, 1f));
    }

    public void applyAt(float seconds, float amount) {
        float length = definition.lengthInSeconds();
        float t = definition.looping() && length > 0 ? seconds % length : Math.min(seconds, length);
        for (Entry e : entries) {
            Vector3f v = sample(e.channel().keyframes(), t);
            ModelPart p = e.part();
            switch (e.channel().target()) {
                case POSITION -> { p.x += v.x * amount; p.y += v.y * amount; p.z += v.z * amount; }
                case ROTATION -> { p.xRot += v.x * amount; p.yRot += v.y * amount; p.zRot += v.z * amount; }
                case SCALE -> { p.xScale += v.x * amount; p.yScale += v.y * amount; p.zScale += v.z * amount; }
            }
        }
    }

    /**
     * Always linear here, ignoring each keyframe's interpolation field; the game samples with each
     * keyframe's own interpolation function.
     */
    private static Vector3f sample(Keyframe[] frames, float t) {
        if (frames.length == 0) return new Vector3f();
        int next = 0;
        while (next < frames.length && frames[next].timestamp() <= t) next++;
        if (next == 0) return frames[0].target();
        if (next == frames.length) return frames[frames.length - 1].target();
        Keyframe a = frames[next - 1], b = frames[next];
        float span = b.timestamp() - a.timestamp();
        float f = span <= 0 ? 1f : (t - a.timestamp()) / span;
        Vector3f va = a.target(), vb = b.target();
        return new Vector3f(va.x + (vb.x - va.x) * f, va.y + (vb.y - va.y) * f, va.z + (vb.z - va.z) * f);
    }
}
