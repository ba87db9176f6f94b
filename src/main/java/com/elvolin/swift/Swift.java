/*
 * Sets up the common side of the mod: content registries are filled one after another, then Fabric
 * server events are wired to the world systems, then the optional developer tools are tried. At
 * the end of each level tick, rift spawning, song effects, tides, portal ignition and ancient-city
 * wardens run for that level, while soul recharge runs once per whole server tick. Tides receive
 * only the damage actually taken and the blocked flag (base damage is dropped), and their state is
 * cleared when the server stops.
 */
package com.elvolin.swift;

import com.elvolin.swift.entity.SongEffects;
import com.elvolin.swift.entity.misc.Rift;
import com.elvolin.swift.registry.SwiftBlocks;
import com.elvolin.swift.registry.SwiftCreativeTab;
import com.elvolin.swift.registry.SwiftEffects;
import com.elvolin.swift.registry.SwiftEntities;
import com.elvolin.swift.registry.SwiftFluids;
import com.elvolin.swift.registry.SwiftItems;
import com.elvolin.swift.registry.SwiftParticles;
import com.elvolin.swift.registry.SwiftSounds;
import com.elvolin.swift.world.AncientCityWardens;
import com.elvolin.swift.world.RiftSpawner;
import com.elvolin.swift.world.SoulPowers;
import com.elvolin.swift.world.SwiftCommands;
import com.elvolin.swift.world.SwiftData;
import com.elvolin.swift.world.SwiftTides;
import com.elvolin.swift.world.gen.SwiftWorldgen;
import com.elvolin.swift.world.portal.SwiftPortalIgniter;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.entity.event.v1.ServerEntityLevelChangeEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Common initializer. */
public final class Swift implements ModInitializer {
    /**
     * Holds the same value as SwiftIds.MOD_ID, which is the one SwiftIds.id uses to build
     * identifiers, so the two must stay equal.
     */
    public static final String MOD_ID = "swift";
    /**
     * Named by a display string rather than a class; DevHooks.init reports developer-tool load
     * failures through it.
     */
    public static final Logger LOGGER = LoggerFactory.getLogger("The Swift");

    @Override
    public void onInitialize() {
        // Registration runs in a fixed order.
        SwiftSounds.init();
        SwiftParticles.init();
        SwiftFluids.init();
        SwiftBlocks.init();
        SwiftEntities.init();
        SwiftItems.init();
        SwiftEntityEggs.init(); // needs the entity types above
        SwiftEffects.init();
        SwiftCreativeTab.init();
        SwiftData.init();
        SwiftWorldgen.init();

        // Per-level work at the end of each level tick.
        ServerTickEvents.END_LEVEL_TICK.register(level -> {
            // The callback fires once per server level, so each of these five systems sees one
            // level per call, in this order.
            RiftSpawner.tick(level);
            SongEffects.tick(level);
            SwiftTides.tick(level);
            SwiftPortalIgniter.tickSwift(level);
            AncientCityWardens.tick(level);
        });
        // Soul block recharge runs once per server tick.
        ServerTickEvents.END_SERVER_TICK.register(SoulPowers::recharge);

        // Feed damage actually taken into the tides.
        ServerLivingEntityEvents.AFTER_DAMAGE.register(
                (entity, source, baseDamage, damageTaken, blocked) ->
                        SwiftTides.afterDamage(entity, source, damageTaken, blocked));

        // Rift.changedLevel gets the player together with both the level it left and the one it
        // arrived in.
        ServerEntityLevelChangeEvents.AFTER_PLAYER_CHANGE_LEVEL.register(
                (player, origin, destination) -> Rift.changedLevel(player, origin, destination));

        // Clear tide state when the server stops.
        ServerLifecycleEvents.SERVER_STOPPED.register(server -> SwiftTides.reset());

        // SwiftCommands only gets the dispatcher; the build context and environment selection are
        // ignored.
        CommandRegistrationCallback.EVENT.register(
                (dispatcher, context, selection) -> SwiftCommands.register(dispatcher));

        // Optional developer tools, loaded reflectively.
        DevHooks.init();

        // Reached only when every init above returns normally; DevHooks.init catches its own
        // reflective failures, so a missing or broken developer suite does not stop this line.
        LOGGER.info("The Swift is humming.");
    }
}
