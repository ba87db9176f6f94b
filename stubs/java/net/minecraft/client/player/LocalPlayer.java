// Stand-in for Minecraft's net.minecraft.client.player.LocalPlayer (plain host stand-in: swim-down and sprint checks).
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    public boolean shiftKeyDown;
    public boolean sprintKeyDown;
    public float spinningEffectIntensity;

    public LocalPlayer(ClientLevel level) { super(EntityType.PLAYER, level); }

    @Override
    public void aiStep() {
        if (this.isInWater() && this.shiftKeyDown) {
            this.setDeltaMovement(this.getDeltaMovement().add(0.0, -0.04, 0.0));
        }
        // In this stub the check only reads its argument, and aiStep passes false, so sprinting is
        // never blocked; Minecraft's check also weighs hunger and blindness.
        boolean sprintingPossible = this.isSprintingPossible(false);
        if (!sprintingPossible) this.setSprinting(false);
        else if (this.sprintKeyDown) this.setSprinting(true);
        super.aiStep();
    }

    public boolean isSprintingPossible(boolean isPassenger) { return !isPassenger; }
}
