/*
 * Exposes `RenderType.create` as a static Mixin invoker, so other code can build a render type
 * from a name and a setup. Mixin replaces the throwing body at runtime.
 */
package com.elvolin.swift.mixin;

import net.minecraft.client.renderer.rendertype.RenderSetup;
import net.minecraft.client.renderer.rendertype.RenderType;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(RenderType.class)
public interface RenderTypeAccessor {
    @Invoker("create")
    static RenderType swift$create(String name, RenderSetup setup) {
        throw new AssertionError();
    }
}
