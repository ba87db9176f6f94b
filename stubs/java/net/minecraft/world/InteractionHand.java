// Stand-in for Minecraft's net.minecraft.world.InteractionHand (plain host stand-in).
package net.minecraft.world;

import net.minecraft.world.entity.EquipmentSlot;

public enum InteractionHand {
    MAIN_HAND, OFF_HAND;

    public EquipmentSlot asEquipmentSlot() { return this == MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND; }
}
