/*
 * Turns a block resting on an Echo Totem into an Echo Golem on the server. tryBuild reads the
 * totem's facing, clears both blocks, then spawns the golem in the totem's place turned that way.
 * It finishes with an awaken sound, a burst of soul sparks and an advancement for every player
 * within 16 blocks of the golem.
 */
package com.elvolin.swift.world;

import com.elvolin.swift.block.EchoTotemBlock;
import com.elvolin.swift.entity.EchoGolem;
import com.elvolin.swift.registry.SwiftBlocks;
import com.elvolin.swift.registry.SwiftEntities;
import com.elvolin.swift.registry.SwiftParticles;
import com.elvolin.swift.registry.SwiftSounds;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Builds an Echo Golem from a block placed on top of an Echo Totem.
 */
public final class EchoGolemBuilder {

    private EchoGolemBuilder() {
    }

    /**
     * Checks for an Echo Totem under {@code soulPos}; if there is one, removes both blocks and
     * spawns an Echo Golem facing the totem's direction. Does nothing otherwise.
     */
    public static void tryBuild(Level level, BlockPos soulPos) {
        // On the client the call stops here, so blocks and entities only ever change on the
        // server.
        if (!(level instanceof ServerLevel server)) return;
        BlockPos totemPos = soulPos.below();
        BlockState totem = level.getBlockState(totemPos);
        if (!totem.is(SwiftBlocks.ECHO_TOTEM)) return;
        // The facing is read before the totem is cleared, because the air that replaces it has no
        // such property.
        Direction facing = totem.getValue(EchoTotemBlock.FACING);
        // Only the client-update flag is passed, so clients see the removal but neighbouring
        // blocks are not notified of it.
        level.setBlock(soulPos, Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS);
        level.setBlock(totemPos, Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS);
        EchoGolem golem = SwiftEntities.ECHO_GOLEM.create(server, EntitySpawnReason.TRIGGERED);
        if (golem == null) return;
        // The golem is centred on the totem's column at the totem's former height plus 0.05, with
        // the totem's yaw.
        golem.snapTo(totemPos.getX() + 0.5, totemPos.getY() + 0.05, totemPos.getZ() + 0.5, facing.toYRot(), 0);
        // Head and body yaw are set as well, so all three rotations match the facing at once.
        golem.setYHeadRot(facing.toYRot());
        golem.yBodyRot = facing.toYRot();
        server.addFreshEntity(golem);
        server.playSound(null, totemPos, SwiftSounds.ECHO_GOLEM_AWAKEN, SoundSource.NEUTRAL, 1.5f, 1.0f);
        server.sendParticles(SwiftParticles.SOUL_SPARK, totemPos.getX() + 0.5, totemPos.getY() + 1.0, totemPos.getZ() + 0.5,
                40, 0.4, 0.6, 0.4, 0.06);
        SwiftAdvancements.awardNearby(server, golem.position(), 16, "some_assembly_required");
    }
}
