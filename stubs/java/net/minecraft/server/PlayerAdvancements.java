// Stand-in for Minecraft's net.minecraft.server.PlayerAdvancements (plain host stand-in: the awarded set).
package net.minecraft.server;

import java.util.LinkedHashSet;
import java.util.Set;
import net.minecraft.advancements.AdvancementHolder;

/**
 * Award ignores the criterion, so any one award completes the advancement.
 */
public class PlayerAdvancements {
    private final Set<AdvancementHolder> done = new LinkedHashSet<>();

    public boolean award(AdvancementHolder advancement, String criterion) { return done.add(advancement); }
    public boolean isDone(AdvancementHolder advancement) { return done.contains(advancement); }
}
