// Replacement for Fabric API's net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback (command registration hook).
package net.fabricmc.fabric.api.command.v2;

import com.mojang.brigadier.CommandDispatcher;
import net.fabricmc.fabric.api.event.Event;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.RegistryAccess;

@FunctionalInterface
public interface CommandRegistrationCallback {
    Event<CommandRegistrationCallback> EVENT = new Event<>(ls -> (dispatcher, access, selection) -> ls.forEach(l -> l.register(dispatcher, access, selection)));
    /**
     * Takes a RegistryAccess here, where Fabric API passes a CommandBuildContext.
     */
    void register(CommandDispatcher<CommandSourceStack> dispatcher, RegistryAccess registryAccess, Commands.CommandSelection environment);
}
