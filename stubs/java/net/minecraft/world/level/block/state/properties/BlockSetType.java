// Stand-in for Minecraft's net.minecraft.world.level.block.state.properties.BlockSetType (plain host stand-in).
package net.minecraft.world.level.block.state.properties;

public record BlockSetType(String name) {
    public static final BlockSetType STONE = new BlockSetType("stone");
    public static final BlockSetType PALE_OAK = new BlockSetType("pale_oak");
}
