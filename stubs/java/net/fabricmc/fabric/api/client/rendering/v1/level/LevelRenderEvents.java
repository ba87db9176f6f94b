// Replacement for Fabric API's net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderEvents (small working replacement: listeners kept and called).
package net.fabricmc.fabric.api.client.rendering.v1.level;

import net.fabricmc.fabric.api.event.Event;

public final class LevelRenderEvents {
    public static final Event<CollectSubmits> COLLECT_SUBMITS = new Event<>(ls -> context -> ls.forEach(l -> l.collectSubmits(context)));

    private LevelRenderEvents() {}

    @FunctionalInterface
    public interface CollectSubmits { void collectSubmits(LevelRenderContext context); }
}
