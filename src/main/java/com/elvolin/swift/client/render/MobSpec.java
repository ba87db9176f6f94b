package com.elvolin.swift.client.render;

import com.elvolin.swift.SwiftIds;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.client.animation.AnimationDefinition;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.AnimationState;
import net.minecraft.world.entity.Mob;

import org.jspecify.annotations.Nullable;

/**
 * Declarative description of a mob's presentation: its geometry and model layer,
 * the animations bound to the entity's animation states, walk clips, the head bone,
 * conditionally hidden bones, when to vanish, shadow, scale, textures and the copy
 * of per-mob data onto the render state.
 */
public final class MobSpec<T extends Mob> {
    public final String id;
    public final ModelLayerLocation layer;
    public final Supplier<LayerDefinition> geometry;

    /** Animations in bind order. */
    final Map<String, AnimationDefinition> animations = new LinkedHashMap<>();
    /**
     * boundNames and boundStates are parallel lists; index i pairs a clip name with its state
     * getter.
     */
    final List<String> boundNames = new ArrayList<>();
    final List<Function<T, AnimationState>> boundStates = new ArrayList<>();

    @Nullable String walk;
    @Nullable String altWalk;
    /**
     * Defaults: never use the alt walk, never vanish, and extract does nothing.
     */
    Predicate<T> useAltWalk = e -> false;
    float walkSpeed = 2.0F;
    float walkScale = 2.5F;

    @Nullable String headBone;
    final List<String> hiddenBones = new ArrayList<>();
    /**
     * Parallel to hiddenBones, one predicate per bone.
     */
    final List<Predicate<T>> hiddenWhen = new ArrayList<>();
    Predicate<T> vanish = e -> false;
    float shadow = 0.5F;
    float scale = 1.0F;

    Function<SwiftMobRenderState, Identifier> texture;
    @Nullable Function<SwiftMobRenderState, Identifier> glow;

    BiConsumer<T, SwiftMobRenderState> extract = (e, s) -> {};

    private MobSpec(String id, Supplier<LayerDefinition> geometry) {
        this.id = id;
        this.geometry = geometry;
        // The layer id is the mob id, with layer name "main".
        this.layer = new ModelLayerLocation(SwiftIds.id(id), "main");
        // The default texture is resolved once from the id, for example
        // "textures/entity/<id>.png".
        Identifier tex = SwiftIds.id("textures/entity/" + id + ".png");
        this.texture = s -> tex;
    }

    public static <T extends Mob> MobSpec<T> of(String id, Supplier<LayerDefinition> geometry) {
        return new MobSpec<>(id, geometry);
    }

    /** Bind an animation to the entity's AnimationState for it. */
    public MobSpec<T> anim(String name, AnimationDefinition definition, Function<T, AnimationState> state) {
        // Reusing a name replaces the definition in place, but it is still appended again to
        // boundNames and boundStates.
        animations.put(name, definition);
        boundNames.add(name);
        boundStates.add(state);
        return this;
    }

    /** The walk animation clip. */
    public MobSpec<T> walk(AnimationDefinition definition) {
        // "__walk" and "__alt_walk" share the map with anim names, so an anim using either key
        // overwrites the walk clip or is overwritten by it.
        animations.put("__walk", definition);
        this.walk = "__walk";
        return this;
    }

    /** An alternative walk clip, used while {@code when} holds. */
    public MobSpec<T> altWalk(AnimationDefinition definition, Predicate<T> when) {
        animations.put("__alt_walk", definition);
        this.altWalk = "__alt_walk";
        // A later call replaces both the clip and the predicate.
        this.useAltWalk = when;
        return this;
    }

    public MobSpec<T> walkTuning(float speed, float scale) {
        this.walkSpeed = speed;
        this.walkScale = scale;
        return this;
    }

    /** The head bone. */
    public MobSpec<T> head(String bone) {
        this.headBone = bone;
        return this;
    }

    /** A bone hidden while {@code when} holds; at most six per mob. */
    public MobSpec<T> hide(String bone, Predicate<T> when) {
        // A seventh call throws IllegalStateException naming the mob.
        if (hiddenBones.size() >= SwiftMobRenderState.MAX_HIDDEN) {
            throw new IllegalStateException(id + ": too many hidden bones");
        }
        hiddenBones.add(bone);
        hiddenWhen.add(when);
        return this;
    }

    public MobSpec<T> vanish(Predicate<T> when) {
        this.vanish = when;
        return this;
    }

    public MobSpec<T> shadow(float radius) {
        this.shadow = radius;
        return this;
    }

    public MobSpec<T> scale(float factor) {
        this.scale = factor;
        return this;
    }

    /** Glow texture at {@code textures/entity/{id}_glow.png}. */
    public MobSpec<T> glow() {
        // The path is fixed at call time; a later call to glow or texture replaces the function.
        Identifier glow = SwiftIds.id("textures/entity/" + id + "_glow.png");
        this.glow = s -> glow;
        return this;
    }

    public MobSpec<T> glow(Function<SwiftMobRenderState, Identifier> glow) {
        this.glow = glow;
        return this;
    }

    public MobSpec<T> texture(Function<SwiftMobRenderState, Identifier> texture) {
        this.texture = texture;
        return this;
    }

    /** Copy per-mob data onto the render state. */
    public MobSpec<T> extract(BiConsumer<T, SwiftMobRenderState> extract) {
        this.extract = extract;
        return this;
    }
}
