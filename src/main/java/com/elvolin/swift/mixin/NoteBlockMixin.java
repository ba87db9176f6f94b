package com.elvolin.swift.mixin;

import com.elvolin.swift.world.portal.SwiftPortalIgniter;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.NoteBlock;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(NoteBlock.class)
public abstract class NoteBlockMixin {
    /**
     * Runs where the note really sounds (its block event), so a note block muffled by a block
     * above it is not heard. The pitch is the block's note, 0 to 24; the igniter ignores notes
     * played inside The Swift.
     */
    @Inject(method = "playNote", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/world/level/Level;blockEvent(Lnet/minecraft/core/BlockPos;Lnet/minecraft/world/level/block/Block;II)V"))
    private void swift$notePlayed(@Nullable Entity entity, BlockState state, Level level, BlockPos pos, CallbackInfo ci) {
        if (level instanceof ServerLevel server) {
            SwiftPortalIgniter.onNotePlayed(server, pos, state.getValue(NoteBlock.NOTE));
        }
    }
}
