/*
 * Sets up client-only rendering: mob, misc and prop renderers, particle providers and the aurora
 * are registered first, then still and flowing ichor are given one shared fluid model.
 */
package com.elvolin.swift.client;

import com.elvolin.swift.SwiftIds;
import com.elvolin.swift.client.particle.SwiftParticlesClient;
import com.elvolin.swift.client.render.IchorRendering;
import com.elvolin.swift.client.render.IchorTint;
import com.elvolin.swift.client.render.PropRenderers;
import com.elvolin.swift.client.render.SwiftAurora;
import com.elvolin.swift.client.render.SwiftMiscRenderers;
import com.elvolin.swift.client.render.SwiftMobs;
import com.elvolin.swift.registry.SwiftFluids;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.render.fluid.v1.FluidRenderingRegistry;
import net.minecraft.client.renderer.block.FluidModel;
import net.minecraft.client.resources.model.sprite.Material;

/** Client initializer - renderers, particles, aurora and ichor fluid rendering. */
public final class SwiftClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        SwiftMobs.registerAll();
        SwiftMiscRenderers.registerAll();
        PropRenderers.registerAll();
        SwiftParticlesClient.registerAll();
        SwiftAurora.register();

        // Still and flowing ichor share this model: the still and flow sprites come from the
        // swift-namespace paths block/ichor_still and block/ichor_flow, the third sprite slot is
        // left null, IchorTint supplies the tint, and IchorRendering is passed as the fluid's
        // render handler.
        FluidRenderingRegistry.register(
                SwiftFluids.ICHOR,
                SwiftFluids.FLOWING_ICHOR,
                new FluidModel.Unbaked(
                        new Material(
                                SwiftIds.id("block/ichor_still"), true),
                        new Material(
                                SwiftIds.id("block/ichor_flow"), true),
                        null,
                        new IchorTint()),
                new IchorRendering());
    }
}
