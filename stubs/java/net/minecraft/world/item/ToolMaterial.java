// Stand-in for Minecraft's net.minecraft.world.item.ToolMaterial (plain host stand-in).
package net.minecraft.world.item;

public class ToolMaterial {
    public static final ToolMaterial DIAMOND = new ToolMaterial();
}
