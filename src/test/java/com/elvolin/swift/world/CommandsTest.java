package com.elvolin.swift.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elvolin.swift.SwiftIds;
import com.elvolin.swift.entity.misc.Rift;
import com.elvolin.swift.registry.SwiftBlocks;
import com.elvolin.swift.world.gen.SwiftSites;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.mojang.brigadier.suggestion.Suggestion;

import net.fabricmc.loader.launch.GameStart;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.NoteBlock;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/** C1-C7: the /swift commands, run as the operator player of the start. */
class CommandsTest {
    static String last(CommandSourceStack s) { return s.messages.get(s.messages.size() - 1).getString(); }
    static String lastOverlay(ServerPlayer p) { List<Component> m = p.overlayMessages(); return m.isEmpty() ? "" : m.get(m.size() - 1).getString(); }

    /** C1, C2: enter builds the gate once and reuses it, leave goes back; both refuse from the wrong side. */
    @Test
    void enterAndLeave() throws Exception {
        GameStart game = GameStart.start(false, 42L);
        ServerPlayer player = game.player;
        ServerLevel swift = game.server.getLevel(SwiftIds.THE_SWIFT);
        BlockPos origin = player.blockPosition();
        assertEquals("You are not in the Swift.", last(game.command("swift leave")));

        game.command("swift enter");
        assertEquals(SwiftIds.THE_SWIFT, player.level().dimension());
        assertTrue(swift.getBlockState(player.blockPosition()).is(SwiftBlocks.SWIFT_PORTAL));
        assertTrue(player.getAdvancements().isDone(game.server.getAdvancements().get(SwiftIds.id("tuned_in"))));
        BlockPos arrival = player.blockPosition();
        assertEquals("You are already in the Swift.", last(game.command("swift enter")));

        game.command("swift leave");
        assertEquals(Level.OVERWORLD, player.level().dimension());
        assertTrue(player.blockPosition().closerThan(origin, 3), player.blockPosition().toString());

        game.command("swift enter");
        assertEquals(arrival, player.blockPosition());
        assertEquals(1, swift.getAttached(SwiftData.PORTAL_LINKS).size());
        game.server.stopServer();
    }

    /** C2: leaving at the shared gate goes to the gate's origin; leaving away from any gate goes to the return point. */
    @Test
    void leaveByLinkOrReturnPoint() throws Exception {
        GameStart game = GameStart.start(false, 42L);
        ServerPlayer player = game.player;
        BlockPos a = player.blockPosition(), b = a.offset(40, 0, 0);
        game.command("swift enter");
        game.command("swift leave");
        player.setPos(Vec3.atBottomCenterOf(b));
        game.command("swift enter"); // reuses the gate built from a
        game.command("swift leave");
        assertTrue(player.blockPosition().closerThan(a, 3), player.blockPosition().toString());

        player.setPos(Vec3.atBottomCenterOf(b));
        game.command("swift enter");
        player.setPos(player.position().add(20, 0, 0)); // walk away from the gate
        game.command("swift leave");
        assertEquals(Level.OVERWORLD, player.level().dimension());
        assertTrue(player.blockPosition().closerThan(b, 3), player.blockPosition().toString());
        game.server.stopServer();
    }

    /** C3: a rift opens ten blocks ahead on the surface, with the overlay message. */
    @Test
    void riftOpensAhead() throws Exception {
        GameStart game = GameStart.start(false, 42L);
        ServerLevel level = game.player.level();
        game.player.setYRot(0f); // facing +Z
        game.command("swift rift");
        List<Rift> rifts = level.getEntitiesOfClass(Rift.class, new AABB(game.player.blockPosition()).inflate(16), r -> true);
        assertEquals(1, rifts.size());
        Rift rift = rifts.get(0);
        assertEquals(game.player.getZ() + 10, rift.getZ(), 1.0);
        assertEquals(game.player.getX(), rift.getX(), 1.0);
        assertEquals(level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, rift.blockPosition().getX(), rift.blockPosition().getZ()), rift.getY(), 0.0);
        assertEquals("A rift tears open nearby.", lastOverlay(game.player));
        game.server.stopServer();
    }

    /** C4, C5: frame builds the ring and five note blocks; ignite fills it, and fails with no frame. */
    @Test
    void frameAndIgnite() throws Exception {
        GameStart game = GameStart.start(false, 42L);
        ServerLevel level = game.player.level();
        game.player.setYRot(0f); // facing south (+Z); right hand is west (-X)
        assertEquals("No unlit portal frame nearby.", last(game.command("swift ignite")));

        CommandSourceStack s = game.command("swift frame");
        assertEquals("Built a portal frame and five note blocks. Play five different notes to light it.", last(s));
        BlockPos feet = game.player.blockPosition();
        BlockPos corner = feet.offset(10, 0, 6);
        for (int a = 0; a < 22; a++) for (int y = 0; y < 8; y++) {
            boolean edge = a == 0 || a == 21 || y == 0 || y == 7;
            assertEquals(edge ? Blocks.REINFORCED_DEEPSLATE : Blocks.AIR, level.getBlockState(corner.offset(-a, 0, 0).above(y)).getBlock());
        }
        for (int i = 0; i < 5; i++)
            assertEquals(i * 3 + 1, level.getBlockState(feet.offset(2 - i, 0, 2)).getValue(NoteBlock.NOTE));

        game.command("swift ignite");
        for (int a = 1; a < 21; a++) for (int y = 1; y < 7; y++)
            assertTrue(level.getBlockState(corner.offset(-a, 0, 0).above(y)).is(SwiftBlocks.SWIFT_PORTAL));
        assertEquals("The portal hums awake.", lastOverlay(game.player));
        game.server.stopServer();
    }

    /** Runs /swift locate for one kind and checks that the reported distance is the player's horizontal distance to the reported spot. */
    static String located(GameStart game, String kind) throws Exception {
        String answer = last(game.command("swift locate " + kind));
        Matcher m = Pattern.compile("The nearest " + kind + " is at (-?\\d+), -?\\d+, (-?\\d+) \\((\\d+) blocks away\\)\\.").matcher(answer);
        assertTrue(m.matches(), answer);
        BlockPos at = game.player.blockPosition();
        double dx = Integer.parseInt(m.group(1)) - at.getX(), dz = Integer.parseInt(m.group(2)) - at.getZ();
        assertEquals((int) Math.sqrt(dx * dx + dz * dz), Integer.parseInt(m.group(3)), answer);
        return answer;
    }

    /** C6: locate reports the nearest site of the world's seed (another seed, another answer) at its distance; an unknown word fails. */
    @Test
    void locate() throws Exception {
        GameStart game = GameStart.start(false, 42L);
        String first = located(game, "lullaby_circle");
        assertEquals("Unknown site kind.", last(game.command("swift locate castle")));
        assertEquals(Arrays.stream(SwiftSites.Kind.values()).map(k -> k.id).toList(), GameStart.DISPATCHER.getCompletionSuggestions("swift locate ",
                game.source()).join().getList().stream().map(Suggestion::getText).toList());
        game.server.stopServer();
        game = GameStart.start(false, 7L);
        assertNotEquals(first, located(game, "lullaby_circle"));
        game.server.stopServer();
    }

    /** C7: the tide now, next and time left; turning the Swift's clock to a tide by word or id. */
    @Test
    void tide() throws Exception {
        GameStart game = GameStart.start(false, 42L);
        assertEquals("The tide is Slack. Next: Surge in 0:50.", last(game.command("swift tide")));
        assertEquals("The tide turns to Undertow.", last(game.command("swift tide endure")));
        assertEquals("The tide is Undertow. Next: Slack in 8:20.", last(game.command("swift tide")));
        assertEquals("The tide is already Undertow.", last(game.command("swift tide undertow")));
        assertEquals("Unknown tide.", last(game.command("swift tide ebb")));
        game.server.stopServer();
    }
}
