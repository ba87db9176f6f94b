// Stand-in for Minecraft's net.minecraft.client.renderer.entity.state.LivingEntityRenderState (plain host stand-in).
package net.minecraft.client.renderer.entity.state;

public class LivingEntityRenderState extends EntityRenderState {
    public float bodyRot;
    public float yRot;
    public float xRot;
    public float walkAnimationPos;
    public float walkAnimationSpeed;
    public boolean isBaby;
}
