// Stand-in for Minecraft's net.minecraft.world.level.block.state.properties.WoodType (plain host stand-in).
package net.minecraft.world.level.block.state.properties;

public record WoodType(String name, BlockSetType setType) {
    public static final WoodType PALE_OAK = new WoodType("pale_oak", BlockSetType.PALE_OAK);
}
