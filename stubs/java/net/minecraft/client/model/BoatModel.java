// Stand-in for Minecraft's net.minecraft.client.model.BoatModel (plain host stand-in: an empty mesh on the boat skin).
package net.minecraft.client.model;

import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;

public class BoatModel {
    public static LayerDefinition createBoatModel() { return LayerDefinition.create(new MeshDefinition(), 128, 64); }
    public static LayerDefinition createChestBoatModel() { return LayerDefinition.create(new MeshDefinition(), 128, 128); }
}
