// Stand-in for Minecraft's net.minecraft.world.entity.InsideBlockEffectApplier (plain host stand-in).
package net.minecraft.world.entity;

public interface InsideBlockEffectApplier {
    InsideBlockEffectApplier NOOP = new InsideBlockEffectApplier() {};
}
