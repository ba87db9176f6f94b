/*
 * Registers a gamemaster-only "swift" command tree and implements each subcommand as a static
 * handler that returns Brigadier's success count. The player-bound subcommands (enter, leave,
 * rift, frame, ignite) resolve the executing player and its level, then hand off to portal, rift
 * or tide helpers. Locate works from the source's position, and the tide subcommands work from the
 * server's Swift level. Failures send a translatable message and return 0, and most successes
 * return 1. Locate instead returns the distance, and the tide query returns the tide's place in
 * order.
 */
package com.elvolin.swift.world;

import com.elvolin.swift.SwiftIds;
import com.elvolin.swift.world.gen.SwiftClimate;
import com.elvolin.swift.world.gen.SwiftSites;
import com.elvolin.swift.world.portal.PortalFrame;
import com.elvolin.swift.world.portal.SwiftPortalIgniter;
import com.elvolin.swift.world.portal.SwiftPortals;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.List;
import java.util.Locale;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.NoteBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.portal.TeleportTransition;

/** Debug/exploration commands */
public final class SwiftCommands {
    private SwiftCommands() {
    }

    /**
     * The permission check sits on the root literal, so it guards every subcommand beneath it.
     * "tide" alone queries, while "tide <word>" sets.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal("swift")
                .requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))

                .then(Commands.literal("enter").executes(SwiftCommands::enter))

                .then(Commands.literal("leave").executes(SwiftCommands::leave))

                // Opens a rift portal in front of you
                .then(Commands.literal("rift").executes(SwiftCommands::rift))

                // Builds a portal frame and a row of note blocks in front of you
                .then(Commands.literal("frame").executes(SwiftCommands::frame))

                .then(Commands.literal("ignite").executes(SwiftCommands::ignite))

                .then(Commands.literal("locate")
                        .then(Commands.argument("structure", StringArgumentType.word())
                                .suggests((c, b) -> {
                                    // Suggestions only offer each site kind's id and do not
                                    // restrict input, so an unknown word still reaches locate and
                                    // fails there.
                                    for (SwiftSites.Kind k : SwiftSites.Kind.values()) b.suggest(k.id);
                                    return b.buildFuture();
                                })
                                .executes(SwiftCommands::locate)))

                .then(Commands.literal("tide").executes(SwiftCommands::tide)
                        .then(Commands.argument("tide", StringArgumentType.word())
                                .suggests((c, b) -> {
                                    // Only each tide's word is suggested, but Tide.byId also
                                    // accepts the id, so "surge" and "thrive" both resolve.
                                    for (SwiftTides.Tide t : SwiftTides.Tide.values()) b.suggest(t.word);
                                    return b.buildFuture();
                                })
                                .executes(SwiftCommands::turnTide)))
        );
    }

    private static int enter(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        // getPlayerOrException throws CommandSyntaxException for a non-player source, and
        // Brigadier reports that as a failed command.
        ServerPlayer player = ctx.getSource().getPlayerOrException();
        ServerLevel level = player.level();
        if (level.dimension() == SwiftIds.THE_SWIFT) {
            ctx.getSource().sendFailure(Component.translatable("commands.swift.already_there"));
            return 0;
        }
        TeleportTransition t = SwiftPortals.toSwift(level, player, player.blockPosition());
        // A null transition means SwiftPortals gave no destination; it gets the same "missing"
        // message the tide commands use when the Swift level is absent.
        if (t == null) {
            ctx.getSource().sendFailure(Component.translatable("commands.swift.missing"));
            return 0;
        }
        // The 200-tick (10 second) cooldown is set before teleporting, so the player cannot use a
        // portal right on arrival.
        player.setPortalCooldown(200);
        player.teleport(t);
        return 1;
    }

    private static int leave(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        ServerPlayer player = ctx.getSource().getPlayerOrException();
        ServerLevel level = player.level();
        if (level.dimension() != SwiftIds.THE_SWIFT) {
            ctx.getSource().sendFailure(Component.translatable("commands.swift.not_there"));
            return 0;
        }
        TeleportTransition t = SwiftPortals.toOrigin(level, player, player.blockPosition());
        // A null transition here is skipped silently, and the command still reports success.
        if (t != null) player.teleport(t);
        return 1;
    }

    private static int rift(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        ServerPlayer player = ctx.getSource().getPlayerOrException();
        ServerLevel level = player.level();
        // The rift's randomness comes from the level's random source.
        RiftSpawner.openInFront(level, player, level.getRandom());
        return 1;
    }

    private static int frame(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        ServerPlayer player = ctx.getSource().getPlayerOrException();
        ServerLevel level = player.level();
        Direction facing = player.getDirection();
        Direction along = facing.getClockWise();
        // 22 wide, 8 tall, 6 blocks ahead
        BlockPos base = player.blockPosition().relative(facing, 6)
                .relative(along.getOpposite(), 10);
        BlockState frame = Blocks.REINFORCED_DEEPSLATE.defaultBlockState();
        // The frame has columns a=0..21 starting 10 blocks to the left of the player, so the
        // player faces column 10, and rows y=0..7 start at foot level. For example, when facing
        // north, "along" is east and the frame spans 10 west to 11 east, 6 blocks north. The
        // border becomes reinforced deepslate and the 20x6 interior is overwritten with air,
        // whatever was there.
        for (int a = 0; a < 22; a++) {
            for (int y = 0; y < 8; y++) {
                BlockPos p = base.relative(along, a).above(y);
                boolean edge = a == 0 || a == 21 || y == 0 || y == 7;
                // UPDATE_ALL notifies neighbours and sends the change to clients.
                level.setBlock(p, edge ? frame : Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
            }
        }
        // And a row of note blocks closer to you
        BlockPos notes = player.blockPosition().relative(facing, 2).relative(along.getOpposite(), 2);
        // The row starts 2 blocks to the left, so i=2 sits straight ahead. Notes come out as 1, 4,
        // 7, 10 and 13, all within the note property's 0..24 range.
        for (int i = 0; i < 5; i++) {
            BlockPos p = notes.relative(along, i);
            // Stone is placed first so each note block has a solid block beneath it.
            level.setBlock(p.below(), Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
            level.setBlock(p, Blocks.NOTE_BLOCK.defaultBlockState()
                    .setValue(NoteBlock.NOTE, i * 3 + 1), Block.UPDATE_ALL);
        }
        // Passing false keeps the message from being broadcast to other operators.
        ctx.getSource().sendSuccess(() -> Component.translatable("commands.swift.frame"), false);
        return 1;
    }

    private static int locate(CommandContext<CommandSourceStack> ctx) {
        SwiftSites.Kind kind = SwiftSites.Kind.byId(StringArgumentType.getString(ctx, "structure"));
        if (kind == null) {
            ctx.getSource().sendFailure(Component.translatable("commands.swift.locate.unknown"));
            return 0;
        }
        BlockPos from = BlockPos.containing(ctx.getSource().getPosition());
        // The search is centred on the source's block x and z, not its y.
        SwiftSites.Site site = SwiftSites.nearest(SwiftClimate.active(), kind, from.getX(), from.getZ(), 12);
        if (site == null) {
            ctx.getSource().sendFailure(Component.translatable("commands.swift.locate.none", kind.id));
            return 0;
        }
        // The distance is horizontal only and truncated toward zero. The coordinate differences
        // are widened to double before multiplying so far-off sites cannot overflow int. For a
        // site 30 east and 40 south, the result is sqrt(900+1600) = 50. A site in the source's own
        // column gives 0, the same count as a failure.
        int dist = (int) Math.sqrt((double) (site.ex() - from.getX()) * (site.ex() - from.getX())
                + (double) (site.ez() - from.getZ()) * (site.ez() - from.getZ()));
        ctx.getSource().sendSuccess(() -> Component.translatable("commands.swift.locate.found",
                kind.id, site.ex(), site.ey() + 1, site.ez(), dist), false);
        // The success count is the distance
        return dist;
    }

    private static int tide(CommandContext<CommandSourceStack> ctx) {
        ServerLevel swift = ctx.getSource().getServer().getLevel(SwiftIds.THE_SWIFT);
        if (swift == null) {
            ctx.getSource().sendFailure(Component.translatable("commands.swift.missing"));
            return 0;
        }
        // The clock is the Swift's own default clock, so the query reads the same time regardless
        // of which dimension the source is in.
        long clock = swift.getDefaultClockTime();
        SwiftTides.Tide now = SwiftTides.at(clock);
        long left = SwiftTides.untilChange(clock);
        // The next tide is found by evaluating the clock at the moment of change, not by assuming
        // an order of tides.
        SwiftTides.Tide next = SwiftTides.at(clock + left);
        // Ticks convert to m:ss at 20 per second; for example, 2450 ticks gives 122 s and "2:02".
        long seconds = left / 20;
        String when = String.format(Locale.ROOT, "%d:%02d", seconds / 60, seconds % 60);
        ctx.getSource().sendSuccess(() -> Component.translatable("commands.swift.tide.query",
                now.title(), next.title(), when), false);
        // The success count is which tide, in order
        return now.ordinal() + 1;
    }

    private static int turnTide(CommandContext<CommandSourceStack> ctx) {
        SwiftTides.Tide tide = SwiftTides.Tide.byId(StringArgumentType.getString(ctx, "tide"));
        ServerLevel swift = ctx.getSource().getServer().getLevel(SwiftIds.THE_SWIFT);
        // When both checks fail, the unknown-tide message wins over the missing-level one.
        if (tide == null || swift == null) {
            ctx.getSource().sendFailure(Component.translatable(
                    tide == null ? "commands.swift.tide.unknown" : "commands.swift.missing"));
            return 0;
        }
        // turnTo leaves the clock untouched and returns false when the Swift is already in that
        // tide, which is reported as "already" rather than a failure.
        boolean turned = SwiftTides.turnTo(swift, tide);
        ctx.getSource().sendSuccess(() -> Component.translatable(
                turned ? "commands.swift.tide.set" : "commands.swift.tide.already",
                tide.title()), true);
        return 1;
    }

    private static int ignite(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        ServerPlayer player = ctx.getSource().getPlayerOrException();
        ServerLevel level = player.level();
        // Frames are searched within a radius of 16 around the player's block.
        List<PortalFrame> frames = PortalFrame.findNear(level, player.blockPosition(), 16);
        for (PortalFrame f : frames) {
            // Only the first inactive frame found is awakened, with the player's position as the
            // sole entry in the list. If no frames are found or all are active, the command fails.
            if (!f.isActive(level)) {
                SwiftPortalIgniter.awaken(level, f, List.of(player.blockPosition()));
                return 1;
            }
        }
        ctx.getSource().sendFailure(Component.translatable("commands.swift.no_frame"));
        return 0;
    }
}
