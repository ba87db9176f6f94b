// Stand-in for Minecraft's net.minecraft.client.renderer.entity.EntityRenderers (plain host stand-in: keeps providers, bakes renderers).
package net.minecraft.client.renderer.entity;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

public class EntityRenderers {
    private static final Map<EntityType<?>, EntityRendererProvider<?>> PROVIDERS = new LinkedHashMap<>();

    public static <T extends Entity> void register(EntityType<? extends T> type, EntityRendererProvider<T> provider) {
        PROVIDERS.put(type, provider);
    }


    public static Map<EntityType<?>, EntityRenderer<?, ?>> createEntityRenderers(EntityRendererProvider.Context context) {
        Map<EntityType<?>, EntityRenderer<?, ?>> out = new LinkedHashMap<>();
        PROVIDERS.forEach((type, provider) -> {
            try {
                out.put(type, provider.create(context));
            } catch (RuntimeException e) {
                // Wraps the failure in IllegalStateException, where Minecraft throws
                // IllegalArgumentException; in both, one failing provider stops the whole bake.
                throw new IllegalStateException("Failed to create renderer for " + type, e);
            }
        });
        return out;
    }
}
