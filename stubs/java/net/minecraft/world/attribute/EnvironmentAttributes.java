// Stand-in for Minecraft's net.minecraft.world.attribute.EnvironmentAttributes (plain host stand-in).
package net.minecraft.world.attribute;

public class EnvironmentAttributes {
    public static final EnvironmentAttribute<Float> STAR_BRIGHTNESS = new EnvironmentAttribute<>(0.0F);
}
