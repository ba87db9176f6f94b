// Stand-in for Minecraft's net.minecraft.world.level.block.state.properties.NoteBlockInstrument (plain host stand-in).
package net.minecraft.world.level.block.state.properties;

public enum NoteBlockInstrument { BASEDRUM, SNARE, BASS, XYLOPHONE }
