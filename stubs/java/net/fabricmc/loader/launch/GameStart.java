// Stand-in for the host's start (Fabric Loader's launch plus the game's server start): calls the mod's
// entrypoints from fabric.mod.json once, then builds a server with the overworld and one level per
// data/*/dimension/*.json on the classpath, one operator player, and ticks it.
package net.fabricmc.loader.launch;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.serialization.JsonOps;
import com.mojang.serialization.MapCodec;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.RegistryOps;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.FixedBiomeSource;
import net.minecraft.world.level.levelgen.FlatLevelSource;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagLoader;
import net.minecraft.world.attribute.EnvironmentAttribute;
import net.minecraft.world.attribute.EnvironmentAttributes;
import net.minecraft.world.clock.WorldClock;
import net.minecraft.world.timeline.Timeline;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.dimension.DimensionType;

public final class GameStart {
    private static boolean common, client;
    private static ModMetadata mod;
    private static List<String> resources;
    public static final CommandDispatcher<CommandSourceStack> DISPATCHER = new CommandDispatcher<>();
    private static final Map<Identifier, Holder<WorldClock>> CLOCKS = new java.util.HashMap<>();

    public final MinecraftServer server;
    public final ServerPlayer player;
    private net.minecraft.client.renderer.LevelRenderer renderer;
    private net.minecraft.client.multiplayer.ClientPacketListener connection;

    private GameStart(MinecraftServer server, ServerPlayer player) { this.server = server; this.player = player; }

    /** Calls the main entrypoints (and the client ones when asked) once per process. */
    public static synchronized void initialize(boolean withClient) throws Exception {
        if (!common) {
            common = true;
            mod = ModMetadata.read();
            loadLanguage();
            for (ModInitializer init : mod.entrypoints(mod.main(), ModInitializer.class)) init.onInitialize();
            // Runs the command registration once per process, into one shared dispatcher, with
            // null registry access and the ALL selection; Fabric API in the game fires this
            // callback at each server start with a real CommandBuildContext and the dedicated or
            // integrated selection.
            CommandRegistrationCallback.EVENT.invoker().register(DISPATCHER, null, Commands.CommandSelection.ALL);
        }
        if (withClient && !client) {
            client = true;
            for (ClientModInitializer init : mod.entrypoints(mod.client(), ClientModInitializer.class)) init.onInitializeClient();
        }
    }

    /** Starts a server for the seed: entrypoints, levels from data, one operator player in the overworld. */
    public static GameStart start(boolean withClient, long seed) throws Exception {
        initialize(withClient);
        net.minecraft.util.RandomSource.SEEDS.set(seed);
        MinecraftServer server = new MinecraftServer(seed);
        RegistryAccess access = new RegistryAccess();
        for (String path : list("data/", "/worldgen/biome/")) Registry.register(access.lookupOrThrow(Registries.BIOME), id(path, "/worldgen/biome/"), biome(read(path).getAsJsonObject()));
        for (ResourceKey<DamageType> key : List.of(DamageTypes.GENERIC, DamageTypes.MAGIC, DamageTypes.INDIRECT_MAGIC, DamageTypes.MOB_ATTACK, DamageTypes.MOB_PROJECTILE,
                DamageTypes.PLAYER_ATTACK, DamageTypes.FALL, DamageTypes.DROWN, DamageTypes.ON_FIRE, DamageTypes.FREEZE, DamageTypes.FELL_OUT_OF_WORLD))
            Registry.register(access.lookupOrThrow(Registries.DAMAGE_TYPE), key, new DamageType(key.identifier().getPath(), 0.1f));
        for (String path : list("data/", "/damage_type/")) {
            JsonObject json = read(path).getAsJsonObject();
            Registry.register(access.lookupOrThrow(Registries.DAMAGE_TYPE), id(path, "/damage_type/"), new DamageType(json.get("message_id").getAsString(), json.get("exhaustion").getAsFloat()));
        }
        Registry.register(access.lookupOrThrow(Registries.STRUCTURE), net.minecraft.world.level.levelgen.structure.BuiltinStructures.ANCIENT_CITY, new net.minecraft.world.level.levelgen.structure.Structure());
        for (String path : list("data/", "/advancement/")) {
            Identifier id = id(path, "/advancement/");
            server.getAdvancements().add(id, new AdvancementHolder(id));
        }
        ServerLevel overworld = new ServerLevel(server, Level.OVERWORLD, new DimensionType(-64, 384, Optional.empty(), List.of(), 0, 7, 0));
        overworld.setShared(access, overworld.getGameRules(), server.clockManager());
        Holder<Biome> plains = Registry.registerForHolder(access.lookupOrThrow(Registries.BIOME), Identifier.withDefaultNamespace("plains"), new Biome());
        // The overworld here is flat with plains everywhere, whatever the seed, where the game
        // generates its overworld from noise settings.
        overworld.setGenerator(new FlatLevelSource(new FixedBiomeSource(plains)), seed);
        server.addLevel(overworld);
        for (String path : list("data/", "/dimension/")) {
            JsonObject json = read(path).getAsJsonObject();
            // Dimension types come only from data files on the classpath, so a dimension naming a
            // built-in type such as minecraft:overworld without a file of its own fails with the
            // missing-file IOException.
            ServerLevel level = new ServerLevel(server, ResourceKey.create(Registries.DIMENSION, id(path, "/dimension/")), dimensionType(Identifier.parse(json.get("type").getAsString())));
            level.setShared(access, overworld.getGameRules(), server.clockManager());
            JsonObject gen = json.getAsJsonObject("generator");
            MapCodec<? extends ChunkGenerator> codec = BuiltInRegistries.CHUNK_GENERATOR.getValue(Identifier.parse(gen.get("type").getAsString()));
            ChunkGenerator generator = codec.codec().parse(RegistryOps.create(JsonOps.INSTANCE, access), gen).getOrThrow();
            level.setGenerator(generator, seed);
            server.addLevel(level);
        }
        TagLoader.loadAll(overworld.registryAccess(), GameStart.class.getClassLoader());
        ServerPlayer player = new ServerPlayer(server, overworld);
        player.setPos(0.5, overworld.getHeight(net.minecraft.world.level.levelgen.Heightmap.Types.MOTION_BLOCKING, 0, 0), 0.5);
        server.getPlayerList().placeNewPlayer(player);
        GameStart game = new GameStart(server, player);
        if (withClient) game.connection = new net.minecraft.client.multiplayer.ClientPacketListener(net.minecraft.client.Minecraft.getInstance(), player);
        return game;
    }

    /** The client's tick and frame: the render pass over the player's level (baked on first use), then the HUD's portal overlay. */
    public net.minecraft.client.renderer.LevelRenderer render() {
        if (renderer == null) { renderer = new net.minecraft.client.renderer.LevelRenderer(); renderer.bake(); }
        connection.tick();
        renderer.renderLevel(net.minecraft.client.Minecraft.getInstance().level, player.blockPosition(), 8, 0f);
        float portal = net.minecraft.client.Minecraft.getInstance().player.spinningEffectIntensity;
        renderer.hudGraphics = portal > 0f ? renderer.renderPortalOverlay(854, 480, portal) : null;
        return renderer;
    }

    public void tick(int ticks) { for (int i = 0; i < ticks; i++) server.tickServer(() -> true); }

    /** Runs a command line (without the slash) as the operator player; the source keeps what it was told. */
    public CommandSourceStack command(String line) throws CommandSyntaxException {
        CommandSourceStack source = source();
        DISPATCHER.execute(line, source);
        return source;
    }

    /** A command source for the operator player where it stands. */
    public CommandSourceStack source() { return new CommandSourceStack(player, server, player.level(), player.position(), 4, null); }

    private static DimensionType dimensionType(Identifier id) throws IOException {
        JsonObject json = read("data/" + id.getNamespace() + "/dimension_type/" + id.getPath() + ".json").getAsJsonObject();
        Optional<Holder<WorldClock>> clock = Optional.empty();
        if (json.has("default_clock")) clock = Optional.of(clock(json.get("default_clock")));
        List<Timeline> timelines = new ArrayList<>();
        if (json.has("timelines")) for (JsonElement timeline : json.getAsJsonArray("timelines")) timelines.add(timeline(Identifier.parse(timeline.getAsString())));
        JsonElement light = json.get("monster_spawn_light_level");
        // An int provider object is read only for min_inclusive and max_inclusive, with its type
        // key ignored, where the game's codec builds whichever provider the type names.
        int lightMin = light.isJsonObject() ? light.getAsJsonObject().get("min_inclusive").getAsInt() : light.getAsInt();
        int lightMax = light.isJsonObject() ? light.getAsJsonObject().get("max_inclusive").getAsInt() : light.getAsInt();
        // Only these fields of a dimension type are kept; others such as has_skylight or ultrawarm
        // are not read.
        return new DimensionType(json.get("min_y").getAsInt(), json.get("height").getAsInt(), clock, timelines,
                lightMin, lightMax, json.get("monster_spawn_block_light_limit").getAsInt());
    }

    private static Holder<WorldClock> clock(JsonElement id) { return CLOCKS.computeIfAbsent(Identifier.parse(id.getAsString()), c -> Holder.direct(new WorldClock())); }

    /** data/ns/timeline/path.json: a clock, its period and keyframed tracks of environment attributes. */
    private static Timeline timeline(Identifier id) throws IOException {
        JsonObject json = read("data/" + id.getNamespace() + "/timeline/" + id.getPath() + ".json").getAsJsonObject();
        Map<EnvironmentAttribute<?>, float[][]> tracks = new java.util.HashMap<>();
        for (Map.Entry<String, JsonElement> track : json.getAsJsonObject("tracks").entrySet()) {
            List<float[]> keys = new ArrayList<>();
            for (JsonElement key : track.getValue().getAsJsonObject().getAsJsonArray("keyframes"))
                keys.add(new float[] {key.getAsJsonObject().get("ticks").getAsFloat(), key.getAsJsonObject().get("value").getAsFloat()});
            keys.sort((a, b) -> Float.compare(a[0], b[0]));
            tracks.put(EnvironmentAttributes.BY_ID.get(Identifier.parse(track.getKey())), keys.toArray(new float[0][]));
        }
        return new Timeline(clock(json.get("clock")), json.get("period_ticks").getAsInt(), tracks);
    }

    /** A biome from its file: the mobs its "spawners" list under each category (type, weight, minCount, maxCount). */
    private static Biome biome(JsonObject json) {
        // Only spawners is read from a biome file; climate, effects, features and spawn costs are
        // ignored.
        Biome biome = new Biome();
        for (Map.Entry<String, JsonElement> category : json.getAsJsonObject("spawners").entrySet()) {
            List<Biome.Spawner> list = biome.spawners.computeIfAbsent(MobCategory.valueOf(category.getKey().toUpperCase(java.util.Locale.ROOT)), c -> new ArrayList<>());
            for (JsonElement e : category.getValue().getAsJsonArray()) {
                JsonObject o = e.getAsJsonObject();
                EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.getValue(Identifier.parse(o.get("type").getAsString()));
                if (type == null) throw new IllegalArgumentException("unknown entity type " + o.get("type"));
                list.add(new Biome.Spawner(type, o.get("weight").getAsInt(), o.get("minCount").getAsInt(), o.get("maxCount").getAsInt()));
            }
        }
        return biome;
    }

    private static void loadLanguage() throws IOException {
        for (String path : list("assets/", "/lang/")) {
            // Only en_us.json files load, whatever language the client has chosen, and all of them
            // fill one table, so a later path in sorted order overwrites an earlier one's value
            // for the same key.
            if (!path.endsWith("/en_us.json")) continue;
            for (Map.Entry<String, JsonElement> e : read(path).getAsJsonObject().entrySet()) Component.LANGUAGE.put(e.getKey(), e.getValue().getAsString());
        }
    }

    /** The id of a data file: data/ns/folder/path.json gives ns:path. */
    static Identifier id(String path, String folder) {
        int at = path.indexOf(folder);
        return Identifier.fromNamespaceAndPath(path.substring(5, at), path.substring(at + folder.length(), path.length() - 5));
    }

    static JsonElement read(String path) throws IOException {
        InputStream in = GameStart.class.getClassLoader().getResourceAsStream(path);
        if (in == null) throw new IOException("missing " + path);
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) { return JsonParser.parseReader(r); }
    }

    /** Resource paths root + ns + folder + file among the classpath's data and assets JSON files, sorted. */
    static List<String> list(String root, String folder) throws IOException {
        List<String> out = new ArrayList<>();
        for (String s : resources()) if (s.startsWith(root) && s.indexOf(folder, root.length()) == s.indexOf('/', root.length())) out.add(s);
        return out;
    }

    /** The JSON files under data/ and assets/ on the classpath (folders and jars), found once per process. */
    private static synchronized List<String> resources() throws IOException {
        if (resources != null) return resources;
        List<String> out = new ArrayList<>();
        for (String entry : System.getProperty("java.class.path").split(java.io.File.pathSeparator)) {
            Path p = Path.of(entry);
            if (Files.isDirectory(p)) collect(p, out);
            else if (entry.endsWith(".jar") && Files.exists(p)) {
                try (FileSystem fs = FileSystems.newFileSystem(URI.create("jar:" + p.toUri()), Map.of())) { collect(fs.getPath("/"), out); }
            }
        }
        Collections.sort(out);
        return resources = out;
    }

    private static void collect(Path base, List<String> out) throws IOException {
        for (String root : List.of("data", "assets")) {
            Path dir = base.resolve(root);
            if (!Files.isDirectory(dir)) continue;
            try (Stream<Path> files = Files.walk(dir)) {
                files.filter(Files::isRegularFile).map(f -> base.relativize(f).toString().replace('\\', '/')).filter(s -> s.endsWith(".json")).forEach(out::add);
            }
        }
    }
}
