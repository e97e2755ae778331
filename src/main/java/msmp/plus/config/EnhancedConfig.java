/*
 * Holds the server's settings as a tree of records and converts it to and from a JSON file. Every
 * record pairs a Codec, which binds each component to a fixed JSON key, with a getDefault factory
 * holding built-in values. The top-level CODEC nests the child codecs, so one encode or parse
 * walks the whole tree. load starts from defaults and then either replaces them with the parsed
 * file or, when no file exists, writes the defaults out; it checks the unix socket settings before
 * returning. save encodes the current record the same way and writes it with the shared
 * pretty-printing Gson.
 */
package msmp.plus.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.JsonOps;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import msmp.plus.MsmplusMod;

import net.minecraft.class_11341;

import org.jetbrains.annotations.NotNull;

/**
 * Each of the seven components maps to one top-level JSON key. Because every field uses fieldOf,
 * the key is required: a file missing a whole section makes parsing report an error, which load
 * logs.
 */
public record EnhancedConfig(
        MsmpConfig msmp,
        EventsConfig events,
        PerformanceConfig performance,
        CommandsConfig commands,
        DebugConfig debug,
        SecurityConfig security,
        PlayerEventConfig playerEvents
) {
    /**
     * Both load and save use this instance. newJsonWriter carries the pretty-printing setting into
     * the writer given to toJson, so the written file is indented with one key per line.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
      /**
       * The field order in group must match the record's constructor parameters, because apply
       * hands the decoded values to EnhancedConfig::new by position. The string keys, not the
       * component names, decide what appears in the file, so changing a key orphans that section
       * in files already written.
       */
      public static final Codec<EnhancedConfig> CODEC = RecordCodecBuilder.create(instance ->
        instance.group(
                MsmpConfig.CODEC.fieldOf("msmp").forGetter(EnhancedConfig::msmp),
                EventsConfig.CODEC.fieldOf("events").forGetter(EnhancedConfig::events),
                PerformanceConfig.CODEC.fieldOf("performance").forGetter(EnhancedConfig::performance),
                CommandsConfig.CODEC.fieldOf("commands").forGetter(EnhancedConfig::commands),
                DebugConfig.CODEC.fieldOf("debug").forGetter(EnhancedConfig::debug),
                SecurityConfig.CODEC.fieldOf("security").forGetter(EnhancedConfig::security),
                PlayerEventConfig.CODEC.fieldOf("playerEvents").forGetter(EnhancedConfig::playerEvents)
        ).apply(instance, EnhancedConfig::new));

    /**
     * Each call builds a fresh tree by asking every section for its own default. Every call
     * therefore gets its own new lists and maps from the nested defaults, and two default trees
     * never share them.
     */
    public static EnhancedConfig getDefault() {
        return new EnhancedConfig(
                MsmpConfig.getDefault(),
                EventsConfig.getDefault(),
                PerformanceConfig.getDefault(),
                CommandsConfig.getDefault(),
                DebugConfig.getDefault(),
                SecurityConfig.getDefault(),
                PlayerEventConfig.getDefault()
        );
    }

    /**
     * Returns the parsed file, or defaults when the file is missing, unreadable or cannot be
     * decoded. It throws IllegalArgumentException when the result has the unix socket enabled with
     * an empty path.
     */
    public static EnhancedConfig load(Path configPath) {
        // The File view serves the exists and canWrite checks and the FileWriter, while
        // Files.readString below takes the Path itself.
        File configFile = configPath.toFile();
        // Starting from defaults lets every failure branch below leave instance untouched and
        // still return a complete config.
        EnhancedConfig instance = getDefault();

        // Only this branch reads the user's file. The other two branches keep the defaults and
        // differ only in whether those defaults are written to disk.
        if (configFile.exists()) {
            try {
                // The whole file is read as one string and passed through
                // class_11341.method_71360. Its result is decoded by the top-level CODEC with
                // JsonOps, and decoding problems are collected in the DataResult rather than
                // thrown.
                var res = CODEC.parse(
                        JsonOps.INSTANCE,
                        class_11341.method_71360(Files.readString(configPath))
                );
                // resultOrPartial logs the decoding error through the mod logger and yields a
                // partial value if the codec produced one. When there is neither a result nor a
                // partial value, orElse keeps the defaults, so a malformed entry is reported
                // without stopping load.
                instance = res.resultOrPartial(MsmplusMod.LOGGER::error)
                        .orElse(instance);
            } catch (IOException e) {
                // A read failure is logged and not rethrown, so a file that exists but cannot be
                // read leaves the defaults in place.
                MsmplusMod.LOGGER.error("Failed to load config file", e);
            }
        } else if (configFile.getParentFile().canWrite() || configFile.canWrite()) {
            // This branch runs when the file is absent and either its parent directory or the file
            // itself reports writable. The defaults are encoded and saved so the user gets a
            // complete file to edit, while instance still holds the equal defaults created
            // earlier.
            var result = CODEC.encodeStart(JsonOps.INSTANCE, getDefault());
            // An encoding error here is thrown by getOrThrow. That call sits outside the try that
            // follows, so the error propagates out of load instead of being logged.
            JsonElement json = result.getOrThrow();

            // try-with-resources closes the FileWriter, which flushes the JSON to disk. An error
            // while creating or writing the file is only logged, and load still returns the
            // defaults.
            try (Writer configWriter = new FileWriter(configFile)) {
                GSON.toJson(json, GSON.newJsonWriter(configWriter));
            } catch (IOException e) {
                MsmplusMod.LOGGER.error("Failed to write default config file", e);
            }
        } else {
            // Neither the file nor its directory is writable, so the defaults are used without
            // touching disk. Nothing has failed, so the message is logged at info level.
            MsmplusMod.LOGGER.info("Config at {} is not writable. Using default config.", configPath);
        }

        // This check runs after every branch, so it covers file values and defaults alike. The
        // defaults pass because unixSocketEnabled is false and the path is "msmp.sock". A file
        // with unixSocketEnabled true and an empty unixSocketPath makes load throw instead of
        // returning.
        if (instance.msmp().unixSocketEnabled() && instance.msmp().unixSocketPath().isEmpty()) {
            throw new IllegalArgumentException("Empty unix socket path");
        }

        return instance;
    }

    /**
     * Encodes this record with the same CODEC that load decodes, so the file it writes has exactly
     * the layout load expects. Any earlier file at configPath is replaced.
     */
    public void save(Path configPath) {
        // Catching Exception covers both an encoding failure from getOrThrow and an IOException
        // from the writer. Callers learn that saving failed only through the log.
        try {
            var result = CODEC.encodeStart(JsonOps.INSTANCE, this);
            JsonElement json = result.getOrThrow();
            // Opening the FileWriter replaces the file's earlier contents. The writer is closed,
            // and therefore flushed, when the inner block exits, before the outer catch is
            // reached.
            try (Writer writer = new FileWriter(configPath.toFile())) {
                GSON.toJson(json, GSON.newJsonWriter(writer));
            }
        } catch (Exception e) {
            MsmplusMod.LOGGER.error("Failed to save config file", e);
        }
    }

    /**
     * The codec applies no range checks, so port, connectionTimeout and maxConnections are taken
     * exactly as written, including zero or negative numbers. The only validation of
     * unixSocketPath is the emptiness check in load.
     */
    public record MsmpConfig(boolean enabled, boolean unixSocketEnabled, @NotNull String unixSocketPath, int port, String host, boolean strictMode,
                             int connectionTimeout, int maxConnections) {
          /**
           * The eight fields are listed in constructor order and every key is required. Adding a
           * component means adding its key here in the same position, or decoding will construct
           * the record with values in the wrong places.
           */
          public static final Codec<MsmpConfig> CODEC = RecordCodecBuilder.create(instance ->
                instance.group(
                        Codec.BOOL.fieldOf("enabled").forGetter(MsmpConfig::enabled),
                        Codec.BOOL.fieldOf("unixSocketEnabled").forGetter(MsmpConfig::unixSocketEnabled),
                        Codec.STRING.fieldOf("unixSocketPath").forGetter(MsmpConfig::unixSocketPath),
                        Codec.INT.fieldOf("port").forGetter(MsmpConfig::port),
                        Codec.STRING.fieldOf("host").forGetter(MsmpConfig::host),
                        Codec.BOOL.fieldOf("strictMode").forGetter(MsmpConfig::strictMode),
                        Codec.INT.fieldOf("connectionTimeout").forGetter(MsmpConfig::connectionTimeout),
                        Codec.INT.fieldOf("maxConnections").forGetter(MsmpConfig::maxConnections)
                ).apply(instance, MsmpConfig::new));

        public static MsmpConfig getDefault() {
            // Defaults: enabled, unix socket off with path "msmp.sock", port 25575 on host
            // "localhost", strict mode off, connectionTimeout 30000 and maxConnections 10. The
            // non-empty path keeps load's socket check passing if a file turns the socket on
            // without changing the path.
            return new MsmpConfig(true, false, "msmp.sock", 25575, "localhost", false, 30000, 10);
        }
    }

    /**
     * Groups sixteen event categories. Each one is a nested JSON object under "events", keyed by
     * the component's name.
     */
    public record EventsConfig(
            CoreEventsConfig core,
            ServerEventsConfig server,
            PlayerEventsConfig player,
            BlockEventsConfig block,
            EntityEventsConfig entity,
            WorldEventsConfig world,
            InteractionEventsConfig interaction,
            FishingEventsConfig fishing,
            ItemEventsConfig item,
            InventoryEventsConfig inventory,
            FurnaceEventsConfig furnace,
            ExperienceEventsConfig experience,
            PvpEventsConfig pvp,
            CommandEventsConfig command,
            PortalEventsConfig portal,
            AdvancedEventsConfig advanced
    ) {
          /**
           * This group holds sixteen fields, the most RecordCodecBuilder's group accepts. Another
           * category would have to be nested inside an existing record or split into a second one.
           */
          public static final Codec<EventsConfig> CODEC = RecordCodecBuilder.create(instance ->
                instance.group(
                        CoreEventsConfig.CODEC.fieldOf("core").forGetter(EventsConfig::core),
                        ServerEventsConfig.CODEC.fieldOf("server").forGetter(EventsConfig::server),
                        PlayerEventsConfig.CODEC.fieldOf("player").forGetter(EventsConfig::player),
                        BlockEventsConfig.CODEC.fieldOf("block").forGetter(EventsConfig::block),
                        EntityEventsConfig.CODEC.fieldOf("entity").forGetter(EventsConfig::entity),
                        WorldEventsConfig.CODEC.fieldOf("world").forGetter(EventsConfig::world),
                        InteractionEventsConfig.CODEC.fieldOf("interaction").forGetter(EventsConfig::interaction),
                        FishingEventsConfig.CODEC.fieldOf("fishing").forGetter(EventsConfig::fishing),
                        ItemEventsConfig.CODEC.fieldOf("item").forGetter(EventsConfig::item),
                        InventoryEventsConfig.CODEC.fieldOf("inventory").forGetter(EventsConfig::inventory),
                        FurnaceEventsConfig.CODEC.fieldOf("furnace").forGetter(EventsConfig::furnace),
                        ExperienceEventsConfig.CODEC.fieldOf("experience").forGetter(EventsConfig::experience),
                        PvpEventsConfig.CODEC.fieldOf("pvp").forGetter(EventsConfig::pvp),
                        CommandEventsConfig.CODEC.fieldOf("command").forGetter(EventsConfig::command),
                        PortalEventsConfig.CODEC.fieldOf("portal").forGetter(EventsConfig::portal),
                        AdvancedEventsConfig.CODEC.fieldOf("advanced").forGetter(EventsConfig::advanced)
                ).apply(instance, EventsConfig::new));

        /**
         * Each category's own getDefault supplies its values, so the defaults listed in those
         * records are the ones written into a new file.
         */
        public static EventsConfig getDefault() {
            return new EventsConfig(
                    CoreEventsConfig.getDefault(),
                    ServerEventsConfig.getDefault(),
                    PlayerEventsConfig.getDefault(),
                    BlockEventsConfig.getDefault(),
                    EntityEventsConfig.getDefault(),
                    WorldEventsConfig.getDefault(),
                    InteractionEventsConfig.getDefault(),
                    FishingEventsConfig.getDefault(),
                    ItemEventsConfig.getDefault(),
                    InventoryEventsConfig.getDefault(),
                    FurnaceEventsConfig.getDefault(),
                    ExperienceEventsConfig.getDefault(),
                    PvpEventsConfig.getDefault(),
                    CommandEventsConfig.getDefault(),
                    PortalEventsConfig.getDefault(),
                    AdvancedEventsConfig.getDefault()
            );
        }
    }

    /**
     * Six flags, all decoded with Codec.BOOL, so a JSON string such as "true" fails to decode
     * rather than being coerced.
     */
    public record CoreEventsConfig(boolean playerChat, boolean playerDeath, boolean playerAdvancement,
                                   boolean playerJoined, boolean playerLeft, boolean customNotifications) {
          public static final Codec<CoreEventsConfig> CODEC = RecordCodecBuilder.create(instance ->
                instance.group(
                        Codec.BOOL.fieldOf("playerChat").forGetter(CoreEventsConfig::playerChat),
                        Codec.BOOL.fieldOf("playerDeath").forGetter(CoreEventsConfig::playerDeath),
                        Codec.BOOL.fieldOf("playerAdvancement").forGetter(CoreEventsConfig::playerAdvancement),
                        Codec.BOOL.fieldOf("playerJoined").forGetter(CoreEventsConfig::playerJoined),
                        Codec.BOOL.fieldOf("playerLeft").forGetter(CoreEventsConfig::playerLeft),
                        Codec.BOOL.fieldOf("customNotifications").forGetter(CoreEventsConfig::customNotifications)
                ).apply(instance, CoreEventsConfig::new));

        public static CoreEventsConfig getDefault() {
            // All six flags default to on. Ten of the sixteen categories default to fully off
            // instead.
            return new CoreEventsConfig(true, true, true, true, true, true);
        }
    }

    /**
     * Five flags covering server lifecycle stages and data pack reload.
     */
    public record ServerEventsConfig(boolean serverStarting, boolean serverStarted, boolean serverStopping,
                                     boolean serverStopped, boolean dataPackReload) {
          public static final Codec<ServerEventsConfig> CODEC = RecordCodecBuilder.create(instance ->
                instance.group(
                        Codec.BOOL.fieldOf("serverStarting").forGetter(ServerEventsConfig::serverStarting),
                        Codec.BOOL.fieldOf("serverStarted").forGetter(ServerEventsConfig::serverStarted),
                        Codec.BOOL.fieldOf("serverStopping").forGetter(ServerEventsConfig::serverStopping),
                        Codec.BOOL.fieldOf("serverStopped").forGetter(ServerEventsConfig::serverStopped),
                        Codec.BOOL.fieldOf("dataPackReload").forGetter(ServerEventsConfig::dataPackReload)
                ).apply(instance, ServerEventsConfig::new));

        public static ServerEventsConfig getDefault() {
            // All five flags default to on.
            return new ServerEventsConfig(true, true, true, true, true);
        }
    }

    /**
     * Mixes flat flags with a nested PlayerMovementConfig, which appears in JSON as its own object
     * under "playerMovement" rather than as a boolean.
     */
    public record PlayerEventsConfig(boolean playerRespawn, boolean playerGameModeChange, PlayerMovementConfig playerMovement,
                                     boolean playerToggleSneak, boolean playerToggleSprint, boolean playerToggleFlight,
                                     boolean playerWorldChange) {
          public static final Codec<PlayerEventsConfig> CODEC = RecordCodecBuilder.create(instance ->
                instance.group(
                        Codec.BOOL.fieldOf("playerRespawn").forGetter(PlayerEventsConfig::playerRespawn),
                        Codec.BOOL.fieldOf("playerGameModeChange").forGetter(PlayerEventsConfig::playerGameModeChange),
                        PlayerMovementConfig.CODEC.fieldOf("playerMovement").forGetter(PlayerEventsConfig::playerMovement),
                        Codec.BOOL.fieldOf("playerToggleSneak").forGetter(PlayerEventsConfig::playerToggleSneak),
                        Codec.BOOL.fieldOf("playerToggleSprint").forGetter(PlayerEventsConfig::playerToggleSprint),
                        Codec.BOOL.fieldOf("playerToggleFlight").forGetter(PlayerEventsConfig::playerToggleFlight),
                        Codec.BOOL.fieldOf("playerWorldChange").forGetter(PlayerEventsConfig::playerWorldChange)
                ).apply(instance, PlayerEventsConfig::new));

        public static PlayerEventsConfig getDefault() {
            // Respawn, game mode change and world change default to on. The three toggle flags for
            // sneak, sprint and flight default to off, and movement takes PlayerMovementConfig's
            // defaults, whose enabled flag is false.
            return new PlayerEventsConfig(true, true, PlayerMovementConfig.getDefault(), false, false, false, true);
        }
    }

    /**
     * minimumDistance is decoded with Codec.DOUBLE, so a JSON integer such as 1 reads as 1.0.
     * excludedDimensions is a list of strings, and an empty JSON array decodes to an empty list.
     */
    public record PlayerMovementConfig(boolean enabled, int throttleTicks, double minimumDistance,
                                       boolean trackDimensionChanges, boolean trackTeleportation,
                                       List<String> excludedDimensions) {
          public static final Codec<PlayerMovementConfig> CODEC = RecordCodecBuilder.create(instance ->
                instance.group(
                        Codec.BOOL.fieldOf("enabled").forGetter(PlayerMovementConfig::enabled),
                        Codec.INT.fieldOf("throttleTicks").forGetter(PlayerMovementConfig::throttleTicks),
                        Codec.DOUBLE.fieldOf("minimumDistance").forGetter(PlayerMovementConfig::minimumDistance),
                        Codec.BOOL.fieldOf("trackDimensionChanges").forGetter(PlayerMovementConfig::trackDimensionChanges),
                        Codec.BOOL.fieldOf("trackTeleportation").forGetter(PlayerMovementConfig::trackTeleportation),
                        Codec.STRING.listOf().fieldOf("excludedDimensions").forGetter(PlayerMovementConfig::excludedDimensions)
                ).apply(instance, PlayerMovementConfig::new));

        public static PlayerMovementConfig getDefault() {
            // Movement tracking ships disabled even though both sub-flags are on. The defaults are
            // throttleTicks 20, minimumDistance 0.1 and no excluded dimensions, with a new
            // ArrayList per call so instances never share the list.
            return new PlayerMovementConfig(false, 20, 0.1, true, true, new ArrayList<>());
        }
    }

    /**
     * Two flags, stored under the "block" key of the events object.
     */
    public record BlockEventsConfig(boolean playerBreakBlock, boolean playerPlaceBlock) {
          public static final Codec<BlockEventsConfig> CODEC = RecordCodecBuilder.create(instance ->
                instance.group(
                        Codec.BOOL.fieldOf("playerBreakBlock").forGetter(BlockEventsConfig::playerBreakBlock),
                        Codec.BOOL.fieldOf("playerPlaceBlock").forGetter(BlockEventsConfig::playerPlaceBlock)
                ).apply(instance, BlockEventsConfig::new));

        public static BlockEventsConfig getDefault() {
            // Both block flags default to on.
            return new BlockEventsConfig(true, true);
        }
    }

    /**
     * Four entity flags, each a required boolean key.
     */
    public record EntityEventsConfig(boolean entityDeath, boolean entityDamage, boolean entityMount, boolean entityBreeding) {
        public static final Codec<EntityEventsConfig> CODEC = RecordCodecBuilder.create(instance ->
                instance.group(
                        Codec.BOOL.fieldOf("entityDeath").forGetter(EntityEventsConfig::entityDeath),
                        Codec.BOOL.fieldOf("entityDamage").forGetter(EntityEventsConfig::entityDamage),
                        Codec.BOOL.fieldOf("entityMount").forGetter(EntityEventsConfig::entityMount),
                        Codec.BOOL.fieldOf("entityBreeding").forGetter(EntityEventsConfig::entityBreeding)
                ).apply(instance, EntityEventsConfig::new));

        public static EntityEventsConfig getDefault() {
                // Death, mount and breeding default to on; damage defaults to off.
                return new EntityEventsConfig(true, false, true, true);
        }
    }

    /**
     * Three world flags, each a required boolean key.
     */
    public record WorldEventsConfig(boolean worldLoad, boolean worldUnload, boolean weatherChange) {
        public static final Codec<WorldEventsConfig> CODEC = RecordCodecBuilder.create(instance ->
                instance.group(
                        Codec.BOOL.fieldOf("worldLoad").forGetter(WorldEventsConfig::worldLoad),
                        Codec.BOOL.fieldOf("worldUnload").forGetter(WorldEventsConfig::worldUnload),
                        Codec.BOOL.fieldOf("weatherChange").forGetter(WorldEventsConfig::weatherChange)
                ).apply(instance, WorldEventsConfig::new));

        public static WorldEventsConfig getDefault() {
                // World load and unload default to on; weather change defaults to off.
                return new WorldEventsConfig(true, true, false);
        }
    }

    /**
     * Two interaction flags. This record and the nine category records after it default every flag
     * to false.
     */
    public record InteractionEventsConfig(boolean playerInteractBlock, boolean playerInteractEntity) {
          public static final Codec<InteractionEventsConfig> CODEC = RecordCodecBuilder.create(instance ->
                instance.group(
                        Codec.BOOL.fieldOf("playerInteractBlock").forGetter(InteractionEventsConfig::playerInteractBlock),
                        Codec.BOOL.fieldOf("playerInteractEntity").forGetter(InteractionEventsConfig::playerInteractEntity)
                ).apply(instance, InteractionEventsConfig::new));

        public static InteractionEventsConfig getDefault() {
            return new InteractionEventsConfig(false, false);
        }
    }

    /**
     * Two fishing flags, stored under the "fishing" key of the events object.
     */
    public record FishingEventsConfig(boolean fishingCast, boolean fishCaught) {
        public static final Codec<FishingEventsConfig> CODEC = RecordCodecBuilder.create(instance ->
                instance.group(
                        Codec.BOOL.fieldOf("fishingCast").forGetter(FishingEventsConfig::fishingCast),
                        Codec.BOOL.fieldOf("fishCaught").forGetter(FishingEventsConfig::fishCaught)
                ).apply(instance, FishingEventsConfig::new));

        public static FishingEventsConfig getDefault() {
            return new FishingEventsConfig(false, false);
        }
    }

    /**
     * Two item flags, stored under the "item" key of the events object.
     */
    public record ItemEventsConfig(boolean itemDrop, boolean itemPickup) {
          public static final Codec<ItemEventsConfig> CODEC = RecordCodecBuilder.create(instance ->
                instance.group(
                        Codec.BOOL.fieldOf("itemDrop").forGetter(ItemEventsConfig::itemDrop),
                        Codec.BOOL.fieldOf("itemPickup").forGetter(ItemEventsConfig::itemPickup)
                ).apply(instance, ItemEventsConfig::new));

        public static ItemEventsConfig getDefault() {
            return new ItemEventsConfig(false, false);
        }
    }

    /**
     * Two inventory flags, stored under the "inventory" key of the events object.
     */
    public record InventoryEventsConfig(boolean inventoryOpen, boolean inventoryClose) {
        public static final Codec<InventoryEventsConfig> CODEC = RecordCodecBuilder.create(instance ->
                instance.group(
                        Codec.BOOL.fieldOf("inventoryOpen").forGetter(InventoryEventsConfig::inventoryOpen),
                        Codec.BOOL.fieldOf("inventoryClose").forGetter(InventoryEventsConfig::inventoryClose)
                ).apply(instance, InventoryEventsConfig::new));

        public static InventoryEventsConfig getDefault() {
            return new InventoryEventsConfig(false, false);
        }
    }

    /**
     * Two furnace flags, stored under the "furnace" key of the events object.
     */
    public record FurnaceEventsConfig(boolean furnaceSmelt, boolean furnaceBurn) {
        public static final Codec<FurnaceEventsConfig> CODEC = RecordCodecBuilder.create(instance ->
                instance.group(
                        Codec.BOOL.fieldOf("furnaceSmelt").forGetter(FurnaceEventsConfig::furnaceSmelt),
                        Codec.BOOL.fieldOf("furnaceBurn").forGetter(FurnaceEventsConfig::furnaceBurn)
                ).apply(instance, FurnaceEventsConfig::new));

        public static FurnaceEventsConfig getDefault() {
            return new FurnaceEventsConfig(false, false);
        }
    }

    /**
     * Two experience flags, stored under the "experience" key of the events object.
     */
    public record ExperienceEventsConfig(boolean expChange, boolean levelChange) {
        public static final Codec<ExperienceEventsConfig> CODEC = RecordCodecBuilder.create(instance ->
                instance.group(
                        Codec.BOOL.fieldOf("expChange").forGetter(ExperienceEventsConfig::expChange),
                        Codec.BOOL.fieldOf("levelChange").forGetter(ExperienceEventsConfig::levelChange)
                ).apply(instance, ExperienceEventsConfig::new));

        public static ExperienceEventsConfig getDefault() {
            return new ExperienceEventsConfig(false, false);
        }
    }

    /**
     * The only single-field category. Its group call still needs apply with the one-argument
     * constructor.
     */
    public record PvpEventsConfig(boolean playerKillPlayer) {
        public static final Codec<PvpEventsConfig> CODEC = RecordCodecBuilder.create(instance ->
                instance.group(
                        Codec.BOOL.fieldOf("playerKillPlayer").forGetter(PvpEventsConfig::playerKillPlayer)
                ).apply(instance, PvpEventsConfig::new));

        public static PvpEventsConfig getDefault() {
            return new PvpEventsConfig(false);
        }
    }

    /**
     * Two command flags, stored under the "command" key of the events object.
     */
    public record CommandEventsConfig(boolean playerCommand, boolean commandMessage) {
          public static final Codec<CommandEventsConfig> CODEC = RecordCodecBuilder.create(instance ->
                instance.group(
                        Codec.BOOL.fieldOf("playerCommand").forGetter(CommandEventsConfig::playerCommand),
                        Codec.BOOL.fieldOf("commandMessage").forGetter(CommandEventsConfig::commandMessage)
                ).apply(instance, CommandEventsConfig::new));

        public static CommandEventsConfig getDefault() {
            return new CommandEventsConfig(false, false);
        }
    }

    /**
     * Two portal flags, stored under the "portal" key of the events object.
     */
    public record PortalEventsConfig(boolean portalCreate, boolean portalUse) {
          public static final Codec<PortalEventsConfig> CODEC = RecordCodecBuilder.create(instance ->
                instance.group(
                        Codec.BOOL.fieldOf("portalCreate").forGetter(PortalEventsConfig::portalCreate),
                        Codec.BOOL.fieldOf("portalUse").forGetter(PortalEventsConfig::portalUse)
                ).apply(instance, PortalEventsConfig::new));

        public static PortalEventsConfig getDefault() {
            return new PortalEventsConfig(false, false);
        }
    }

    /**
     * Two flags, stored under the "advanced" key of the events object.
     */
    public record AdvancedEventsConfig(boolean lootGenerate, boolean redstoneUpdate) {
        public static final Codec<AdvancedEventsConfig> CODEC = RecordCodecBuilder.create(instance ->
                instance.group(
                        Codec.BOOL.fieldOf("lootGenerate").forGetter(AdvancedEventsConfig::lootGenerate),
                        Codec.BOOL.fieldOf("redstoneUpdate").forGetter(AdvancedEventsConfig::redstoneUpdate)
                ).apply(instance, AdvancedEventsConfig::new));

        public static AdvancedEventsConfig getDefault() {
            return new AdvancedEventsConfig(false, false);
        }
    }

    /**
     * Two nested objects stored under "performance", with the keys "notifications" and "memory".
     */
    public record PerformanceConfig(NotificationConfig notifications, MemoryConfig memory) {
          public static final Codec<PerformanceConfig> CODEC = RecordCodecBuilder.create(instance ->
                instance.group(
                        NotificationConfig.CODEC.fieldOf("notifications").forGetter(PerformanceConfig::notifications),
                        MemoryConfig.CODEC.fieldOf("memory").forGetter(PerformanceConfig::memory)
                ).apply(instance, PerformanceConfig::new));

        public static PerformanceConfig getDefault() {
            return new PerformanceConfig(NotificationConfig.getDefault(), MemoryConfig.getDefault());
        }
    }

    /**
     * The codec enforces no relation between these values; batchSize may exceed
     * maxQueuedNotifications, and zero or negative numbers decode as written.
     */
    public record NotificationConfig(int batchSize, int batchDelayMs, int maxQueuedNotifications, boolean enableBatching) {
        public static final Codec<NotificationConfig> CODEC = RecordCodecBuilder.create(instance ->
                instance.group(
                        Codec.INT.fieldOf("batchSize").forGetter(NotificationConfig::batchSize),
                        Codec.INT.fieldOf("batchDelayMs").forGetter(NotificationConfig::batchDelayMs),
                        Codec.INT.fieldOf("maxQueuedNotifications").forGetter(NotificationConfig::maxQueuedNotifications),
                        Codec.BOOL.fieldOf("enableBatching").forGetter(NotificationConfig::enableBatching)
                ).apply(instance, NotificationConfig::new));

        public static NotificationConfig getDefault() {
            // Defaults: batches of 100 with batchDelayMs 50, a queue cap of 10000 and batching on.
            // A full queue therefore holds 10000 / 100 = 100 batches at the default size.
            return new NotificationConfig(100, 50, 10000, true);
        }
    }

    /**
     * gcThresholdPercent is a plain int with no 0 to 100 check in the codec, so a value such as
     * 150 decodes unchanged.
     */
    public record MemoryConfig(int maxPoolSize, boolean enableObjectPooling, int gcThresholdPercent) {
        public static final Codec<MemoryConfig> CODEC = RecordCodecBuilder.create(instance ->
                instance.group(
                        Codec.INT.fieldOf("maxPoolSize").forGetter(MemoryConfig::maxPoolSize),
                        Codec.BOOL.fieldOf("enableObjectPooling").forGetter(MemoryConfig::enableObjectPooling),
                        Codec.INT.fieldOf("gcThresholdPercent").forGetter(MemoryConfig::gcThresholdPercent)
                ).apply(instance, MemoryConfig::new));

        public static MemoryConfig getDefault() {
            // Defaults: maxPoolSize 1000, pooling on and a threshold of 85.
            return new MemoryConfig(1000, true, 85);
        }
    }

    /**
     * maxRegisteredCommands is a plain int; the codec accepts any value, including zero.
     */
    public record CommandsConfig(boolean enableDynamicRegistration, int maxRegisteredCommands, boolean persistCommands) {
          public static final Codec<CommandsConfig> CODEC = RecordCodecBuilder.create(instance ->
                instance.group(
                        Codec.BOOL.fieldOf("enableDynamicRegistration").forGetter(CommandsConfig::enableDynamicRegistration),
                        Codec.INT.fieldOf("maxRegisteredCommands").forGetter(CommandsConfig::maxRegisteredCommands),
                        Codec.BOOL.fieldOf("persistCommands").forGetter(CommandsConfig::persistCommands)
                ).apply(instance, CommandsConfig::new));

        public static CommandsConfig getDefault() {
            // Defaults: dynamic registration on, a limit of 100 commands and persistence on.
            return new CommandsConfig(true, 100, true);
        }
    }

    /**
     * Four debug flags, each a required boolean key under "debug".
     */
    public record DebugConfig(boolean debugMode, boolean logEventDetails, boolean logRpcCalls, boolean logPerformanceMetrics) {
          public static final Codec<DebugConfig> CODEC = RecordCodecBuilder.create(instance ->
                instance.group(
                        Codec.BOOL.fieldOf("debugMode").forGetter(DebugConfig::debugMode),
                        Codec.BOOL.fieldOf("logEventDetails").forGetter(DebugConfig::logEventDetails),
                        Codec.BOOL.fieldOf("logRpcCalls").forGetter(DebugConfig::logRpcCalls),
                        Codec.BOOL.fieldOf("logPerformanceMetrics").forGetter(DebugConfig::logPerformanceMetrics)
                ).apply(instance, DebugConfig::new));

        public static DebugConfig getDefault() {
            // All four debug flags default to off.
            return new DebugConfig(false, false, false, false);
        }
    }

    /**
     * allowedRpcSources is a list of strings, and an empty JSON array decodes to an empty list.
     * maxRpcRequestsPerMinute has no range check in the codec.
     */
    public record SecurityConfig(boolean enablePermissionChecks, List<String> allowedRpcSources, int maxRpcRequestsPerMinute) {
          public static final Codec<SecurityConfig> CODEC = RecordCodecBuilder.create(instance ->
                instance.group(
                        Codec.BOOL.fieldOf("enablePermissionChecks").forGetter(SecurityConfig::enablePermissionChecks),
                        Codec.STRING.listOf().fieldOf("allowedRpcSources").forGetter(SecurityConfig::allowedRpcSources),
                        Codec.INT.fieldOf("maxRpcRequestsPerMinute").forGetter(SecurityConfig::maxRpcRequestsPerMinute)
                ).apply(instance, SecurityConfig::new));

        public static SecurityConfig getDefault() {
            // Permission checks default to on with a limit of 100. The source list starts as a new
            // empty ArrayList for each call.
            return new SecurityConfig(true, new ArrayList<>(), 100);
        }
    }

    /**
     * playerSettings maps arbitrary string keys to their own PlayerEventSettings, and
     * defaultSettings is one separate PlayerEventSettings object.
     */
    public record PlayerEventConfig(
            Map<String, PlayerEventSettings> playerSettings,
            PlayerEventSettings defaultSettings
    ) {
          /**
           * Codec.unboundedMap writes the map as a JSON object, so keys must be strings and each
           * key can appear only once.
           */
          public static final Codec<PlayerEventConfig> CODEC = RecordCodecBuilder.create(instance ->
                instance.group(
                        Codec.unboundedMap(Codec.STRING, PlayerEventSettings.CODEC).fieldOf("playerSettings").forGetter(PlayerEventConfig::playerSettings),
                        PlayerEventSettings.CODEC.fieldOf("defaultSettings").forGetter(PlayerEventConfig::defaultSettings)
                ).apply(instance, PlayerEventConfig::new));

        public static PlayerEventConfig getDefault() {
            // The default map is an empty ConcurrentHashMap, which rejects null keys and values. A
            // map decoded from a file is built by the codec instead, so its type is not set by
            // this method.
            return new PlayerEventConfig(new ConcurrentHashMap<>(), PlayerEventSettings.getDefault());
        }
    }

    /**
     * eventOverrides maps string keys to booleans and is encoded as a JSON object of true and
     * false values. inheritGlobalSettings is a separate required flag.
     */
    public record PlayerEventSettings(Map<String, Boolean> eventOverrides, boolean inheritGlobalSettings) {
          public static final Codec<PlayerEventSettings> CODEC = RecordCodecBuilder.create(instance ->
                instance.group(
                        Codec.unboundedMap(Codec.STRING, Codec.BOOL).fieldOf("eventOverrides").forGetter(PlayerEventSettings::eventOverrides),
                        Codec.BOOL.fieldOf("inheritGlobalSettings").forGetter(PlayerEventSettings::inheritGlobalSettings)
                ).apply(instance, PlayerEventSettings::new));

        public static PlayerEventSettings getDefault() {
            // Defaults: no overrides, with inheritGlobalSettings on. Each call creates its own
            // empty ConcurrentHashMap.
            return new PlayerEventSettings(new ConcurrentHashMap<>(), true);
        }
    }
}
