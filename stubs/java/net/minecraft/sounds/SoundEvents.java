// Stand-in for Minecraft's net.minecraft.sounds.SoundEvents (vanilla sounds the mod plays, registered on load).
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

/**
 * Only these eight sounds exist here, and each is registered when the class loads; any other
 * vanilla sound field is absent.
 */
public final class SoundEvents {
    public static final SoundEvent AMETHYST_BLOCK_HIT = register("block.amethyst_block.hit");
    public static final SoundEvent AMETHYST_CLUSTER_BREAK = register("block.amethyst_cluster.break");
    public static final SoundEvent BEACON_ACTIVATE = register("block.beacon.activate");
    public static final SoundEvent BEACON_DEACTIVATE = register("block.beacon.deactivate");
    public static final Holder.Reference<SoundEvent> NOTE_BLOCK_CHIME = registerForHolder("block.note_block.chime");
    public static final SoundEvent SHEEP_SHEAR = register("entity.sheep.shear");
    public static final SoundEvent SLIME_BLOCK_FALL = register("block.slime_block.fall");
    public static final SoundEvent GENERIC_EXPLODE = register("entity.generic.explode");
    private SoundEvents() {}
    private static Holder.Reference<SoundEvent> registerForHolder(String name) { Identifier id = Identifier.withDefaultNamespace(name); return Registry.registerForHolder(BuiltInRegistries.SOUND_EVENT, id, SoundEvent.createVariableRangeEvent(id)); }
    private static SoundEvent register(String name) { Identifier id = Identifier.withDefaultNamespace(name); return Registry.register(BuiltInRegistries.SOUND_EVENT, id, SoundEvent.createVariableRangeEvent(id)); }
}
