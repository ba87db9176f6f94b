// Stand-in for Minecraft's net.minecraft.client.model.geom.ModelLayerLocation (plain host stand-in).
package net.minecraft.client.model.geom;

import net.minecraft.resources.Identifier;

public record ModelLayerLocation(Identifier model, String layer) {
}
