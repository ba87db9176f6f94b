// Stand-in for Minecraft's net.minecraft.client.animation.AnimationDefinition (plain host stand-in: data, baked against a ModelPart tree).
package net.minecraft.client.animation;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import net.minecraft.client.model.geom.ModelPart;

public record AnimationDefinition(float lengthInSeconds, boolean looping, Map<String, List<AnimationChannel>> boneAnimations) {

    public KeyframeAnimation bake(ModelPart root) {
        Function<String, ModelPart> lookup = root.createPartLookup();
        List<KeyframeAnimation.Entry> entries = new ArrayList<>();
        boneAnimations.forEach((bone, channels) -> {
            ModelPart part = lookup.apply(bone);
            if (part == null) throw new IllegalArgumentException("Cannot animate " + bone + ": no such part");
            for (AnimationChannel channel : channels) entries.add(new KeyframeAnimation.Entry(part, channel));
        });
        return new KeyframeAnimation(this, entries);
    }

    /**
     * Length only here; the game's builder also has looping() and addAnimation(), so this build
     * always gives a non-looping definition with no bones.
     */
    public static final class Builder {
        private final float length;
        private boolean looping;
        private final Map<String, List<AnimationChannel>> bones = new LinkedHashMap<>();

        private Builder(float length) { this.length = length; }

        public static Builder withLength(float lengthInSeconds) { return new Builder(lengthInSeconds); }
        public AnimationDefinition build() { return new AnimationDefinition(length, looping, bones); }
    }
}
