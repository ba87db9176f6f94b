// Stand-in for Minecraft's net.minecraft.server.ServerAdvancementManager (plain host stand-in: advancements by id).
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.resources.Identifier;

/**
 * Holds only what add puts in, and nothing is loaded from data packs.
 */
public class ServerAdvancementManager {
    private final Map<Identifier, AdvancementHolder> advancements = new LinkedHashMap<>();

    public void add(Identifier id, AdvancementHolder holder) { advancements.put(id, holder); }
    public AdvancementHolder get(Identifier id) { return advancements.get(id); }
}
