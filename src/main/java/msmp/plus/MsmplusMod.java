/*
 * Sets up the mod when the loader calls onInitialize: it reads the JSON config from the loader's
 * config directory into a static field, initializes the config manager and both RPC method sets,
 * and registers two command trees with the command registration event. Setup that takes the
 * running server (the dynamic command registry, the event broadcaster and the event processor)
 * waits for the server-started event, and the event processor is shut down on server stopping.
 * getConfig hands the loaded config to other code.
 */
package msmp.plus;

import java.nio.file.Path;

import msmp.plus.command.DynamicCommandRegistry;
import msmp.plus.command.EnhancedMSMPCommand;
import msmp.plus.command.MSMCommand;
import msmp.plus.config.ConfigManager;
import msmp.plus.config.EnhancedConfig;
import msmp.plus.events.EventBroadcaster;
import msmp.plus.events.EventProcessor;
import msmp.plus.management.ModIncomingRpcMethods;
import msmp.plus.management.ModOutgoingRpcMethods;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.server.MinecraftServer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MsmplusMod implements ModInitializer {
    public static final String MOD_ID = "msmplus";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    // Mod configuration
    private static EnhancedConfig config;

    @Override
    public void onInitialize() {
        LOGGER.info("Initializing MSMPlus...");

        // Load configuration
        Path configPath = FabricLoader.getInstance().getConfigDir().resolve("msmpenhanced.json");
        // Assigned before ConfigManager and the RPC initializers run; getConfig returns null until
        // this line has executed.
        config = EnhancedConfig.load(configPath);

        // Initialize configuration manager
        ConfigManager.initialize();

        // Register custom RPC methods
        ModIncomingRpcMethods.initialize();
        ModOutgoingRpcMethods.initialize();

        // Register commands
        CommandRegistrationCallback.EVENT.register(MSMCommand::register);
        CommandRegistrationCallback.EVENT.register(EnhancedMSMPCommand::register);

        // Initialize dynamic command registry when server starts
        ServerLifecycleEvents.SERVER_STARTED.register((MinecraftServer server) -> {
            // Deferred to SERVER_STARTED because these initializers receive the server instance,
            // which does not exist yet during onInitialize.
            DynamicCommandRegistry.initialize(server);
            EventBroadcaster.initialize(server);
            EventProcessor.initialize();
            LOGGER.info("Dynamic command registry initialized");
        });

        // Cleanup when server stops
        ServerLifecycleEvents.SERVER_STOPPING.register((MinecraftServer server) -> {
            // Counterpart of EventProcessor.initialize in the started callback, run while the
            // server is still stopping rather than after it has stopped.
            EventProcessor.shutdown();
            LOGGER.info("Event processor shutdown");
        });

        LOGGER.info("MSMPlus initialized successfully");
    }

    public static EnhancedConfig getConfig() {
        return config;
    }
}
