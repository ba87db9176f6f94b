package com.elvolin.swift.world;

import com.elvolin.swift.SwiftIds;
import com.elvolin.swift.world.portal.PortalLink;
import com.elvolin.swift.world.portal.ReturnPoint;
import com.mojang.serialization.Codec;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.fabricmc.fabric.api.attachment.v1.AttachmentRegistry;
import net.fabricmc.fabric.api.attachment.v1.AttachmentType;
import net.minecraft.core.BlockPos;

/**
 * Nothing but attachment type definitions.
 */
public final class SwiftData {

    /**
     * List.of gives an immutable empty list, so updates must set a new list rather than add to the
     * attached one. SPAWNED_BOSSES and WARDEN_CITIES start the same way, while FLAGS decodes and
     * initializes to a mutable HashSet.
     */
    public static final AttachmentType<List<PortalLink>> PORTAL_LINKS =
            AttachmentRegistry.create(SwiftIds.id("portal_links"),
                    b -> b.persistent(PortalLink.LIST_CODEC)
                            .initializer(List::of));

    /**
     * With no initializer this stays absent, and reads as null, until it is set. It is copied to
     * the respawned player on death; RIFT_ORIGIN is not.
     */
    public static final AttachmentType<ReturnPoint> RETURN_POINT =
            AttachmentRegistry.create(SwiftIds.id("return_point"),
                    b -> b.persistent(ReturnPoint.CODEC)
                            .copyOnDeath());

    /** Where a rift was entered from. */
    public static final AttachmentType<ReturnPoint> RIFT_ORIGIN =
            AttachmentRegistry.create(SwiftIds.id("rift_origin"),
                    b -> b.persistent(ReturnPoint.CODEC));

    /** Positions of bosses already spawned. */
    public static final AttachmentType<List<BlockPos>> SPAWNED_BOSSES =
            AttachmentRegistry.create(SwiftIds.id("spawned_bosses"),
                    b -> b.persistent(BlockPos.CODEC.listOf())
                            .initializer(List::of));

    /**
     * Named flags for this player, stored as a list and copied on death.
     */
    public static final AttachmentType<Set<String>> FLAGS =
            AttachmentRegistry.create(SwiftIds.id("flags"),
                    b -> b.persistent(Codec.STRING.listOf().xmap(HashSet::new, List::copyOf))
                            .initializer(HashSet::new)
                            .copyOnDeath());

    /** The trait a warped mob carries. The value is {@code SwiftTides.Trait.id}. */
    public static final AttachmentType<String> SOUL_WARP =
            AttachmentRegistry.create(SwiftIds.id("soul_warp"),
                    b -> b.persistent(Codec.STRING));

    /** Positions of warden cities already recorded. */
    public static final AttachmentType<List<BlockPos>> WARDEN_CITIES =
            AttachmentRegistry.create(SwiftIds.id("warden_cities"),
                    b -> b.persistent(BlockPos.CODEC.listOf())
                            .initializer(List::of));

    /** Game tick when the next rift may open. */
    public static final AttachmentType<Long> NEXT_RIFT =
            AttachmentRegistry.create(SwiftIds.id("next_rift"),
                    b -> b.persistent(Codec.LONG)
                            .initializer(() -> 0L));

    /** Ticks the player's soul block still rests; 0 means it can grant again. */
    public static final AttachmentType<Long> SOUL_RECHARGE =
            AttachmentRegistry.create(SwiftIds.id("soul_recharge"),
                    b -> b.persistent(Codec.LONG)
                            .initializer(() -> 0L));

    private SwiftData() {
    }

    /** Call once during common init to force class loading. */
    public static void init() {
    }
}
