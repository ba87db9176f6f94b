// Stand-in for Minecraft's net.minecraft.client.renderer.entity.state.EntityRenderState (plain host stand-in).
package net.minecraft.client.renderer.entity.state;

public class EntityRenderState {
    public double x, y, z;
    public float ageInTicks;
    public int lightCoords = 15728880;
    public boolean isInvisible;
    public float shadowRadius;
}
