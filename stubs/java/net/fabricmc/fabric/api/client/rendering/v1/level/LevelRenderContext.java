// Replacement for Fabric API's net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderContext (small working replacement).
package net.fabricmc.fabric.api.client.rendering.v1.level;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.SubmitNodeCollector;

public interface LevelRenderContext {
    SubmitNodeCollector submitNodeCollector();
    PoseStack poseStack();
}
