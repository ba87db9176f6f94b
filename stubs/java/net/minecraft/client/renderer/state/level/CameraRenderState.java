// Stand-in for Minecraft's net.minecraft.client.renderer.state.level.CameraRenderState (plain host stand-in).
package net.minecraft.client.renderer.state.level;

public class CameraRenderState {
    public double x, y, z;
}
