/*
 * Registers the soul burn mob effect under the id soul_burn.
 */
package com.elvolin.swift.registry;

import com.elvolin.swift.SwiftIds;
import com.elvolin.swift.effect.SoulBurnEffect;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.effect.MobEffect;

public final class SwiftEffects {

    /**
     * registerForHolder returns a registry Holder rather than the bare effect, and the effect APIs
     * take that Holder.
     */
    public static final Holder<MobEffect> SOUL_BURN = Registry.registerForHolder(
            BuiltInRegistries.MOB_EFFECT,
            SwiftIds.id("soul_burn"),
            new SoulBurnEffect()
    );

    private SwiftEffects() {}

    // Calling this loads the class, which runs the static registration above.
    public static void init() { }
}
