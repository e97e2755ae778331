/*
 * Keeps the mod's one live EnhancedConfig in a static field, loads it from msmplus.json in the
 * Fabric config directory, and answers whether a named event type is enabled, globally or for one
 * player. All reads and replacements go through one reentrant read-write lock. Changes build a new
 * EnhancedConfig and pass it to updateConfig, which saves the file after backing up the old one,
 * empties the per-player cache and tells listeners which sections differ. initialize must run
 * first: it loads the file and starts a daemon thread that reloads it whenever it is modified.
 */
package msmp.plus.config;

import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardWatchEventKinds;
import java.nio.file.WatchEvent;
import java.nio.file.WatchKey;
import java.nio.file.WatchService;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import msmp.plus.MsmplusMod;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_3222;

/**
 * Configuration manager for MSMPlus mod.
 * <p>
 * Provides configuration management with hot reloading,
 * change notifications, and event-specific configuration controls.
 */
public class ConfigManager {
    /**
     * Null until loadConfiguration runs, and most methods here dereference it, so initialize or
     * loadConfiguration must come before any other call.
     */
    private static volatile EnhancedConfig config;
    private static final Path CONFIG_PATH = FabricLoader.getInstance().getConfigDir().resolve("msmplus.json");
    /**
     * Overwritten by every save, so it only ever holds the file as it was just before the most
     * recent save.
     */
    private static final Path BACKUP_PATH = FabricLoader.getInstance().getConfigDir().resolve("msmplus.json.backup");

    // Configuration change listeners
    private static final Set<ConfigChangeListener> listeners = ConcurrentHashMap.newKeySet();

    // Thread safety for configuration updates
    private static final ReentrantReadWriteLock configLock = new ReentrantReadWriteLock();

    // Cache for player-specific event configurations
    private static final Map<String, Map<String, Boolean>> playerEventCache = new ConcurrentHashMap<>();

    /**
     * Interface for configuration change notifications
     */
    public interface ConfigChangeListener {
        /**
         * Called synchronously on the thread that replaced the config, while that thread still
         * holds the write lock. A listener may call getConfig on that same thread, but other
         * threads block until every listener returns. An exception from one listener is logged and
         * the remaining listeners are still called.
         */
        void onConfigurationChanged(ConfigChangeEvent event);
    }

    /**
     * Configuration change event data
     */
    public record ConfigChangeEvent(
        EnhancedConfig oldConfig,
        EnhancedConfig newConfig,
        Set<String> changedSections,
        String source
    ) {
        /**
         * Section names are the seven strings added by detectChangedSections. For example, a
         * per-player toggle changes only "playerEvents", so hasPlayerEventConfigChanged is true
         * and hasEventConfigChanged is false.
         */
        public boolean hasChanged(String section) {
            return changedSections.contains(section);
        }

        public boolean hasEventConfigChanged() {
            return changedSections.contains("events");
        }

        public boolean hasPerformanceConfigChanged() {
            return changedSections.contains("performance");
        }

        public boolean hasPlayerEventConfigChanged() {
            return changedSections.contains("playerEvents");
        }
    }

    /**
     * Initialize the configuration manager
     */
    public static void initialize() {
        // Loading comes before the watcher starts, so the field is set before any file event can
        // lead to a reload that compares old and new configs.
        loadConfiguration();
        startConfigurationWatcher();
        MsmplusMod.LOGGER.info("Configuration manager initialized");
    }

    /**
     * Get the current configuration with thread safety
     */
    public static EnhancedConfig getConfig() {
        // Reading one reference is atomic anyway; the lock makes callers wait while a writer holds
        // the write lock, so they never see a new config before its save and notifications have
        // finished.
        configLock.readLock().lock();
        try {
            return config;
        } finally {
            configLock.readLock().unlock();
        }
    }

    /**
     * Update configuration, save it and notify listeners
     */
    public static void updateConfig(EnhancedConfig newConfig) {
        // The write lock is held across save, cache clear and notification. ReentrantReadWriteLock
        // lets the holder take the read lock inside saveConfiguration, and the field is assigned
        // first because saveConfiguration writes whatever the field holds.
        configLock.writeLock().lock();
        try {
            EnhancedConfig oldConfig = config;
            config = newConfig;
            // Save failures are logged inside saveConfiguration and not thrown, so the new config
            // stays in memory and listeners are still notified even when the file write fails.
            saveConfiguration();

            // Clear player event cache to ensure updated settings
            playerEventCache.clear();

            notifyConfigurationChanged(oldConfig, newConfig);
        } finally {
            configLock.writeLock().unlock();
        }
    }

    /**
     * Load configuration from file
     */
    public static void loadConfiguration() {
        configLock.writeLock().lock();
        try {
            config = EnhancedConfig.load(CONFIG_PATH);
            // Cached per-player answers were worked out from the previous config, so they are
            // dropped whenever a new one is loaded.
            playerEventCache.clear();
            MsmplusMod.LOGGER.info("Configuration loaded from file");
        } finally {
            configLock.writeLock().unlock();
        }
    }

    /**
     * Save configuration to file with backup
     */
    public static void saveConfiguration() {
        // The read lock lets saves run alongside readers but not while another thread holds the
        // write lock.
        configLock.readLock().lock();
        try {
            // Create backup before saving
            if (Files.exists(CONFIG_PATH)) {
                // The copy runs before the write, so the backup keeps the previous file contents.
                // It is skipped on the first save, when no file exists yet.
                Files.copy(CONFIG_PATH, BACKUP_PATH, StandardCopyOption.REPLACE_EXISTING);
            }
            config.save(CONFIG_PATH);
            MsmplusMod.LOGGER.info("Configuration saved to file");
        } catch (Exception e) {
            // This catch covers both the backup copy and the save; in either case the method
            // returns normally.
            MsmplusMod.LOGGER.error("Failed to save configuration", e);
        } finally {
            configLock.readLock().unlock();
        }
    }

    /**
     * Reload configuration from file and notify listeners
     */
    public static void reloadConfiguration() {
        // The old config is captured before loadConfiguration overwrites the field.
        // loadConfiguration takes the write lock again reentrantly, and holding it across load and
        // notify keeps other threads from reading until listeners are done.
        configLock.writeLock().lock();
        try {
            EnhancedConfig oldConfig = config;
            loadConfiguration();
            notifyConfigurationChanged(oldConfig, config);
            MsmplusMod.LOGGER.info("Configuration reloaded from file");
        } finally {
            configLock.writeLock().unlock();
        }
    }

    /**
     * Check if a specific event type is enabled
     */
    public static boolean isEventEnabled(String eventType) {
        configLock.readLock().lock();
        try {
            return getEventEnabledState(config, eventType);
        } finally {
            configLock.readLock().unlock();
        }
    }

    /**
     * Check if a specific event type is enabled for a specific player
     */
    public static boolean isEventEnabledForPlayer(String eventType, class_3222 player) {
        // Uses the string returned by player.method_5845() as the key into the cache and the
        // playerSettings map.
        return isEventEnabledForPlayer(eventType, player.method_5845());
    }

    /**
     * Check if a specific event type is enabled for a specific player UUID
     */
    public static boolean isEventEnabledForPlayer(String eventType, String playerUuid) {
        // The order is: cache, then that player's settings or else the default settings, then an
        // explicit override, then the global toggle if inheritGlobalSettings is set, and otherwise
        // false. For example, a UUID with no entry, whose defaults have no override and inherit
        // set to true, gets "player_chat" equal to events.core.playerChat, cached under that UUID.
        configLock.readLock().lock();
        try {
            // Check cache first
            Map<String, Boolean> playerCache = playerEventCache.get(playerUuid);
            // containsKey tells a cached false apart from a missing entry, so a cached false is
            // returned without reading the config again.
            if (playerCache != null && playerCache.containsKey(eventType)) {
                return playerCache.get(eventType);
            }

            // Check player-specific settings
            EnhancedConfig.PlayerEventSettings playerSettings =
                config.playerEvents().playerSettings().get(playerUuid);

            // Players with no entry of their own use the default settings, but the result is still
            // cached under their own UUID.
            if (playerSettings == null) {
                playerSettings = config.playerEvents().defaultSettings();
            }

            // Check if specific event is overridden for this player
            if (playerSettings.eventOverrides().containsKey(eventType)) {
                boolean enabled = playerSettings.eventOverrides().get(eventType);
                // The cache is written while holding only the read lock. That works because both
                // map levels are concurrent maps, and only write-lock holders clear them.
                cachePlayerEventState(playerUuid, eventType, enabled);
                return enabled;
            }

            // Check if we should inherit global settings
            if (playerSettings.inheritGlobalSettings()) {
                // Takes the read lock again; this is reentrant for a thread that already holds it.
                boolean enabled = isEventEnabled(eventType);
                cachePlayerEventState(playerUuid, eventType, enabled);
                return enabled;
            }

            // Default to disabled if player settings don't specify
            cachePlayerEventState(playerUuid, eventType, false);
            // Reached when there is no override and inheritance is off, so the global toggle is
            // never consulted.
            return false;

        } finally {
            configLock.readLock().unlock();
        }
    }

    /**
     * Global event toggling is not supported at runtime; only logs a warning
     */
    public static void setEventEnabled(String eventType, boolean enabled) {
        // Note: EnhancedConfig is a record, so we can't modify it directly
        MsmplusMod.LOGGER.warn("setEventEnabled called for {} with enabled={}, but global event toggling requires config file changes", eventType, enabled);

        // The proper way would be to edit the config file and use reloadConfiguration()
    }

    /**
     * Set event enabled state for a specific player
     */
    public static void setEventEnabledForPlayer(String playerUuid, String eventType, boolean enabled) {
        // Copies are built at each level instead of changing the current objects, so the old
        // config passed to listeners keeps its previous values. Example: UUID "u" with no entry,
        // defaults with no overrides and inherit true; enabling "item_drop" as false adds u with
        // {item_drop=false} and inherit true, and leaves the defaults unchanged.
        configLock.writeLock().lock();
        try {
            // Create new player settings map
            Map<String, EnhancedConfig.PlayerEventSettings> playerSettings =
                new HashMap<>(config.playerEvents().playerSettings());

            EnhancedConfig.PlayerEventSettings currentSettings = playerSettings.get(playerUuid);
            // A player's first override starts from a copy of the default overrides and inherit
            // flag, so those defaults become fixed in the player's own entry.
            if (currentSettings == null) {
                // Create new player settings with default values
                currentSettings = config.playerEvents().defaultSettings();
            }

            // Create new event overrides map
            Map<String, Boolean> newOverrides = new HashMap<>(currentSettings.eventOverrides());
            newOverrides.put(eventType, enabled);

            // Create new player settings
            EnhancedConfig.PlayerEventSettings newSettings = new EnhancedConfig.PlayerEventSettings(
                newOverrides,
                currentSettings.inheritGlobalSettings()
            );

            playerSettings.put(playerUuid, newSettings);

            // Create new player event config
            EnhancedConfig.PlayerEventConfig newPlayerEventConfig = new EnhancedConfig.PlayerEventConfig(
                playerSettings,
                config.playerEvents().defaultSettings()
            );

            // Create new config
            EnhancedConfig newConfig = new EnhancedConfig(
                config.msmp(),
                config.events(),
                config.performance(),
                config.commands(),
                config.debug(),
                config.security(),
                newPlayerEventConfig
            );

            // Reacquires the write lock reentrantly; it saves the file, clears the whole cache and
            // notifies listeners, normally with "playerEvents" among the changed sections.
            updateConfig(newConfig);
        } finally {
            configLock.writeLock().unlock();
        }
    }

    /**
     * Clear player-specific event overrides
     */
    public static void clearPlayerEventOverrides(String playerUuid) {
        configLock.writeLock().lock();
        try {
            Map<String, EnhancedConfig.PlayerEventSettings> playerSettings =
                new HashMap<>(config.playerEvents().playerSettings());

            // Once removed, the player falls back to defaultSettings in isEventEnabledForPlayer.
            playerSettings.remove(playerUuid);

            EnhancedConfig.PlayerEventConfig newPlayerEventConfig = new EnhancedConfig.PlayerEventConfig(
                playerSettings,
                config.playerEvents().defaultSettings()
            );

            EnhancedConfig newConfig = new EnhancedConfig(
                config.msmp(),
                config.events(),
                config.performance(),
                config.commands(),
                config.debug(),
                config.security(),
                newPlayerEventConfig
            );

            updateConfig(newConfig);

            // Clear cache for this player
            playerEventCache.remove(playerUuid);
        } finally {
            configLock.writeLock().unlock();
        }
    }

    /**
     * Get player-specific event overrides
     */
    public static Map<String, Boolean> getPlayerEventOverrides(String playerUuid) {
        configLock.readLock().lock();
        try {
            EnhancedConfig.PlayerEventSettings settings =
                config.playerEvents().playerSettings().get(playerUuid);

            if (settings != null) {
                // Returns a copy, so callers cannot change the live config through it. Only the
                // player's own entry is read, so a player without one gets an empty map even when
                // the defaults hold overrides.
                return new HashMap<>(settings.eventOverrides());
            }

            return new HashMap<>();
        } finally {
            configLock.readLock().unlock();
        }
    }

    private static void cachePlayerEventState(String playerUuid, String eventType, boolean enabled) {
        // computeIfAbsent creates each player's inner map atomically, so two threads caching for
        // the same new UUID share one map.
        playerEventCache.computeIfAbsent(playerUuid, k -> new ConcurrentHashMap<>())
            .put(eventType, enabled);
    }

    private static boolean getEventEnabledState(EnhancedConfig config, String eventType) {
        // Reads only the config passed in, which shadows the static field. A string switch matches
        // exactly and is case-sensitive, and a null eventType throws NullPointerException. Many
        // event types share one toggle: turning off itemDrop also disables use, consume,
        // item-break, hand-swap and held-item-change events.
        return switch (eventType) {
            // Core Events
            case "player_chat" -> config.events().core().playerChat();
            case "player_death" -> config.events().core().playerDeath();
            case "player_advancement" -> config.events().core().playerAdvancement();
            case "player_joined" -> config.events().core().playerJoined();
            case "player_left" -> config.events().core().playerLeft();
            case "custom_notifications" -> config.events().core().customNotifications();

            // Server Events
            case "server_starting" -> config.events().server().serverStarting();
            case "server_started" -> config.events().server().serverStarted();
            case "server_stopping" -> config.events().server().serverStopping();
            case "server_stopped" -> config.events().server().serverStopped();
            case "data_pack_reload" -> config.events().server().dataPackReload();

            // Player Events
            case "player_respawn" -> config.events().player().playerRespawn();
            case "player_game_mode_change" -> config.events().player().playerGameModeChange();
            case "player_move" -> config.events().player().playerMovement().enabled();
            case "player_toggle_sneak" -> config.events().player().playerToggleSneak();
            case "player_toggle_sprint" -> config.events().player().playerToggleSprint();
            case "player_toggle_flight" -> config.events().player().playerToggleFlight();
            case "player_world_change" -> config.events().player().playerWorldChange();

            // Block Events
            case "player_break_block_before" -> config.events().block().playerBreakBlock();
            // Both the before and after variants of a block event read the same toggle, so they
            // are always enabled or disabled together.
            case "player_break_block_after" -> config.events().block().playerBreakBlock();
            case "player_place_block_before" -> config.events().block().playerPlaceBlock();
            case "player_place_block_after" -> config.events().block().playerPlaceBlock();

            // Entity Events
            case "entity_death" -> config.events().entity().entityDeath();
            case "entity_damage" -> config.events().entity().entityDamage();
            case "entity_mount" -> config.events().entity().entityMount();
            case "entity_dismount" -> config.events().entity().entityMount(); // Use entity_mount for dismount
            case "entity_breeding" -> config.events().entity().entityBreeding();

            // World Events
            case "world_load" -> config.events().world().worldLoad();
            case "world_unload" -> config.events().world().worldUnload();
            case "weather_change" -> config.events().world().weatherChange();
            case "time_change" -> config.events().world().weatherChange(); // Use weather_change for time_change
            // time_change and explosion both follow weatherChange, so they cannot be enabled
            // separately from weather events.
            case "explosion" -> config.events().world().weatherChange(); // Use weather_change for explosion

            // Interaction Events
            case "player_interact_block" -> config.events().interaction().playerInteractBlock();
            case "player_interact_entity" -> config.events().interaction().playerInteractEntity();
            case "player_interact_air" -> config.events().interaction().playerInteractBlock(); // Use same toggle
            case "player_bed_enter" -> config.events().interaction().playerInteractBlock(); // Use same toggle
            case "player_bed_leave" -> config.events().interaction().playerInteractBlock(); // Use same toggle

            // Fishing Events
            case "fishing_cast" -> config.events().fishing().fishingCast();
            case "fish_caught" -> config.events().fishing().fishCaught();
            case "player_fish_escape" -> config.events().fishing().fishCaught(); // Use same toggle
            case "player_fishing_reel_in" -> config.events().fishing().fishingCast(); // Use same toggle
            case "player_fish_bite" -> config.events().fishing().fishCaught(); // Use same toggle

            // Item Events
            case "item_drop" -> config.events().item().itemDrop();
            case "item_pickup" -> config.events().item().itemPickup();
            case "player_use_item" -> config.events().item().itemDrop(); // Use same toggle
            case "player_consume_item" -> config.events().item().itemDrop(); // Use same toggle
            case "player_item_break" -> config.events().item().itemDrop(); // Use same toggle
            case "player_swap_hand_items" -> config.events().item().itemDrop(); // Use same toggle
            case "player_held_item_change" -> config.events().item().itemDrop(); // Use same toggle

            // Inventory Events
            case "inventory_open" -> config.events().inventory().inventoryOpen();
            case "inventory_close" -> config.events().inventory().inventoryClose();
            case "player_inventory_click" -> config.events().inventory().inventoryOpen(); // Use same toggle
            case "player_inventory_drag" -> config.events().inventory().inventoryOpen(); // Use same toggle

            // Furnace Events
            case "furnace_smelt" -> config.events().furnace().furnaceSmelt();
            case "furnace_burn" -> config.events().furnace().furnaceBurn();
            case "furnace_extract" -> config.events().furnace().furnaceSmelt(); // Use same toggle
            case "furnace_start_smelt" -> config.events().furnace().furnaceSmelt(); // Use same toggle

            // Experience Events
            case "exp_change" -> config.events().experience().expChange();
            case "level_change" -> config.events().experience().levelChange();

            // PvP Events
            case "player_kill_player" -> config.events().pvp().playerKillPlayer();

            // Command Events
            case "player_command" -> config.events().command().playerCommand();
            case "command_message" -> config.events().command().commandMessage();
            case "player_tab_complete" -> config.events().command().playerCommand(); // Use same toggle

            // Portal Events
            case "portal_create" -> config.events().portal().portalCreate();
            case "portal_use" -> config.events().portal().portalUse();

            // Advanced Events
            case "loot_generate" -> config.events().advanced().lootGenerate();
            case "redstone_update" -> config.events().advanced().redstoneUpdate();
            // Five unrelated event types follow lootGenerate, including chunk load and unload.
            case "projectile_kill" -> config.events().advanced().lootGenerate(); // Use same toggle
            case "entity_heal" -> config.events().advanced().lootGenerate(); // Use same toggle
            case "merchant_interaction" -> config.events().advanced().lootGenerate(); // Use same toggle
            case "chunk_load" -> config.events().advanced().lootGenerate(); // Use same toggle
            case "chunk_unload" -> config.events().advanced().lootGenerate(); // Use same toggle

            // Any unlisted name, including a misspelling or different capitalisation, counts as
            // disabled both globally and through inheritance in isEventEnabledForPlayer.
            default -> false;
        };
    }

    /**
     * Add a configuration change listener
     */
    public static void addListener(ConfigChangeListener listener) {
        // Backed by a concurrent key set, so adding the same listener twice keeps one copy, and
        // adding or removing during a notification does not throw.
        listeners.add(listener);
    }

    /**
     * Remove a configuration change listener
     */
    public static void removeListener(ConfigChangeListener listener) {
        listeners.remove(listener);
    }

    /**
     * Notify all listeners of configuration changes
     */
    private static void notifyConfigurationChanged(EnhancedConfig oldConfig, EnhancedConfig newConfig) {
        // The set can be empty when the old and new sections are all equal; listeners are still
        // called in that case.
        Set<String> changedSections = detectChangedSections(oldConfig, newConfig);
        ConfigChangeEvent event = new ConfigChangeEvent(oldConfig, newConfig, changedSections, "internal");

        // Iteration order of the set is unspecified, so listeners must not depend on being called
        // before or after one another.
        for (ConfigChangeListener listener : listeners) {
            try {
                listener.onConfigurationChanged(event);
            } catch (Exception e) {
                MsmplusMod.LOGGER.error("Error notifying config change listener", e);
            }
        }
    }

    /**
     * Detect which sections of the configuration have changed
     */
    private static Set<String> detectChangedSections(EnhancedConfig oldConfig, EnhancedConfig newConfig) {
        // Relies on equals for each of the seven sections, so a section counts as unchanged only
        // when its equals says so.
        Set<String> changed = new HashSet<>();

        if (!oldConfig.msmp().equals(newConfig.msmp())) {
            changed.add("msmp");
        }
        if (!oldConfig.events().equals(newConfig.events())) {
            changed.add("events");
        }
        if (!oldConfig.performance().equals(newConfig.performance())) {
            changed.add("performance");
        }
        if (!oldConfig.commands().equals(newConfig.commands())) {
            changed.add("commands");
        }
        if (!oldConfig.debug().equals(newConfig.debug())) {
            changed.add("debug");
        }
        if (!oldConfig.security().equals(newConfig.security())) {
            changed.add("security");
        }
        if (!oldConfig.playerEvents().equals(newConfig.playerEvents())) {
            changed.add("playerEvents");
        }

        return changed;
    }

    /**
     * Start watching the configuration file for changes
     */
    private static void startConfigurationWatcher() {
        try {
            WatchService watchService = FileSystems.getDefault().newWatchService();
            // A WatchService watches directories, so the whole config directory is registered and
            // events for other files are filtered out below. Only modifications are requested, so
            // creating or deleting msmplus.json is not reported.
            CONFIG_PATH.getParent().register(watchService, StandardWatchEventKinds.ENTRY_MODIFY);

            Thread watcherThread = new Thread(() -> {
                while (true) {
                    try {
                        // Blocks until the directory reports an event.
                        WatchKey key = watchService.take();
                        for (WatchEvent<?> event : key.pollEvents()) {
                            // The event context is the changed file's name relative to the
                            // directory, so it is compared with the config file's name only.
                            if (event.context().toString().equals(CONFIG_PATH.getFileName().toString())) {
                                // Add a small delay to ensure file is fully written
                                Thread.sleep(500);
                                // Each matching event reloads after its own delay, so several
                                // modify events for one write cause several reloads. Saves made by
                                // saveConfiguration modify this same file, so they trigger a
                                // reload too.
                                reloadConfiguration();
                            }
                        }
                        // A key must be reset before it delivers further events.
                        key.reset();
                    } catch (InterruptedException e) {
                        // An interrupt ends the loop and the thread; other exceptions are logged
                        // and watching continues.
                        break;
                    } catch (Exception e) {
                        MsmplusMod.LOGGER.error("Configuration watcher error", e);
                    }
                }
            });

            // As a daemon, the thread does not keep the JVM running at shutdown.
            watcherThread.setDaemon(true);
            watcherThread.setName("MSMPlus-ConfigWatcher");
            watcherThread.start();

        } catch (Exception e) {
            // When the watcher cannot start, everything else still works, but file edits are only
            // picked up by an explicit reloadConfiguration.
            MsmplusMod.LOGGER.error("Failed to start configuration watcher", e);
        }
    }
}
