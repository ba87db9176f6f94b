// Stand-in for Minecraft's net.minecraft.client.model.EntityModel (plain host stand-in).
package net.minecraft.client.model;

import java.util.function.Function;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.resources.Identifier;

public abstract class EntityModel<S extends EntityRenderState> extends Model<S> {
    protected EntityModel(ModelPart root, Function<Identifier, RenderType> renderType) { super(root, renderType); }
}
