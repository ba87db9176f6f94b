// Stand-in for Minecraft's net.minecraft.world.entity.EntityDimensions (plain host stand-in).
package net.minecraft.world.entity;

public record EntityDimensions(float width, float height, float eyeHeight, boolean fixed) {
    public static EntityDimensions scalable(float width, float height) { return new EntityDimensions(width, height, height * 0.85F, false); }
    public EntityDimensions scale(float factor) { return fixed || factor == 1.0F ? this : new EntityDimensions(width * factor, height * factor, eyeHeight * factor, false); }
    public EntityDimensions withEyeHeight(float eyeHeight) { return new EntityDimensions(width, height, eyeHeight, fixed); }
}
