// Replacement for Fabric API's net.fabricmc.fabric.api.client.rendering.v1.ModelLayerRegistry (small working replacement: keeps layer providers).
package net.fabricmc.fabric.api.client.rendering.v1;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.builders.LayerDefinition;

public final class ModelLayerRegistry {
    private static final Map<ModelLayerLocation, Supplier<LayerDefinition>> LAYERS = new LinkedHashMap<>();

    private ModelLayerRegistry() {}

    public static void registerModelLayer(ModelLayerLocation location, Supplier<LayerDefinition> provider) {
        LAYERS.put(location, provider);
    }

    public static LayerDefinition get(ModelLayerLocation location) {
        Supplier<LayerDefinition> provider = LAYERS.get(location);
        return provider == null ? null : provider.get();
    }

}
