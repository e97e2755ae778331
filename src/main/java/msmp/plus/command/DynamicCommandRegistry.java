/*
 * Keeps an in-memory table of named commands, each built from a named template and a parameter
 * map, and mirrors that table into the server's command dispatcher and into a JSON file in the
 * config directory. initialize stores the server, installs the five built-in templates, then
 * replays the file through registerCommand, so the templates exist before any saved command is
 * checked against them. Each change through register, unregister, enable or disable calls
 * reregisterCommands and, when the config enables persistence, saveCommandsToFile. The
 * loadingFromFile flag stops saves while the file is being replayed, and each dispatcher node
 * looks its command up by name at check time, so replacing a map entry changes who may run it.
 */
package msmp.plus.command;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import msmp.plus.MsmplusMod;
import msmp.plus.config.ConfigManager;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.server.MinecraftServer;

/**
 * Dynamic command registry for runtime-configurable commands.
 * Allows API clients to register custom commands with predefined templates.
 */
public class DynamicCommandRegistry {

    /**
     * Keyed by command name; the requires predicate built in registerWithDispatcher reads this map
     * on every check, so the current entry here decides access, not the object captured when the
     * node was built.
     */
    private static final Map<String, RegisteredCommand> commands = new ConcurrentHashMap<>();
    /**
     * Keyed by template name; registering a template under an existing name replaces the earlier
     * one.
     */
    private static final Map<String, CommandTemplate> templates = new ConcurrentHashMap<>();
    /**
     * Resolved once when the class loads; loading and saving both use this single file.
     */
    private static final Path COMMANDS_FILE = FabricLoader.getInstance().getConfigDir()
        .resolve("msmplus_commands.json");
    /**
     * Pretty printing only changes the layout of the saved file, not what loadCommandsFromFile
     * reads back.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    // Server instance for command registration
    private static MinecraftServer currentServer;

    // While the file is loaded, registrations do not rewrite it
    private static boolean loadingFromFile;

    @FunctionalInterface
    public interface CommandExecutor {
        /**
         * The returned int becomes the dispatcher's result; registerWithDispatcher turns any
         * exception thrown here into a message to the source and a result of 0.
         */
        int execute(CommandContext<class_2168> context) throws CommandSyntaxException;
    }

    /**
     * Represents a registered dynamic command.
     */
    public static class RegisteredCommand {
        private final String name;
        private final String description;
        private final int permissionLevel;
        private final CommandExecutor executor;
        private final String templateName;
        private final Map<String, Object> parameters;
        private final boolean enabled;
        /**
         * Set in the constructor, so enableCommand and disableCommand, which rebuild the object,
         * reset it to the time of the toggle.
         */
        private final long registrationTime;
        private final String registrationSource;

        public RegisteredCommand(String name, String description, int permissionLevel, CommandExecutor executor,
                               String templateName, Map<String, Object> parameters, boolean enabled, String registrationSource) {
            this.name = name;
            this.description = description;
            this.permissionLevel = permissionLevel;
            this.executor = executor;
            this.templateName = templateName;
            // Copies the map, so later changes to the caller's map don't reach this command; a
            // null map makes this line throw NullPointerException, which registerCommand turns
            // into a failure result.
            this.parameters = new HashMap<>(parameters);
            this.enabled = enabled;
            this.registrationTime = System.currentTimeMillis();
            this.registrationSource = registrationSource;
        }

        public boolean canExecute(class_2168 source) {
            // Both parts must hold: a disabled command is refused at any level, and an enabled one
            // passes only if the source's method_9259 accepts permissionLevel.
            return enabled && source.method_9259(permissionLevel);
        }

        // Getters
        public String getName() { return name; }
        public String getDescription() { return description; }
        public int getPermissionLevel() { return permissionLevel; }
        public CommandExecutor getExecutor() { return executor; }
        public String getTemplateName() { return templateName; }
        public Map<String, Object> getParameters() { return parameters; }
        public boolean isEnabled() { return enabled; }
        public long getRegistrationTime() { return registrationTime; }
        public String getRegistrationSource() { return registrationSource; }
    }

    /**
     * Represents a validation result for command registration.
     */
    public record ValidationResult(boolean isValid, String error) {
        public static ValidationResult valid() {
            return new ValidationResult(true, null);
        }

        public static ValidationResult invalid(String error) {
            return new ValidationResult(false, error);
        }

        public String getError() {
            return error;
        }
    }

    /**
     * Represents a command registration request.
     */
    public record CommandRegistrationRequest(
        String name,
        String description,
        int permissionLevel,
        String templateName,
        Map<String, Object> parameters,
        String source
    ) {}

    /**
     * Represents a command registration result.
     */
    public record CommandRegistrationResult(
        boolean success,
        RegisteredCommand command,
        String error
    ) {
        public static CommandRegistrationResult success(RegisteredCommand command) {
            return new CommandRegistrationResult(true, command, null);
        }

        public static CommandRegistrationResult failure(String error) {
            return new CommandRegistrationResult(false, null, error);
        }

        public boolean isSuccess() {
            return success;
        }

        public String getError() {
            return error;
        }
    }

    /**
     * Initialize the dynamic command registry.
     */
    public static void initialize(MinecraftServer server) {
        // Stored before loading so that commands replayed from the file reach the dispatcher
        // through reregisterCommands.
        currentServer = server;
        // Must run before loadCommandsFromFile, because registerCommand rejects any saved command
        // whose template name is not in the map yet.
        registerDefaultTemplates();
        loadCommandsFromFile();
        MsmplusMod.LOGGER.info("Dynamic command registry initialized");
    }

    /**
     * Register default command templates.
     */
    private static void registerDefaultTemplates() {
        registerTemplate(new NotificationCommandTemplate());
        registerTemplate(new BroadcastCommandTemplate());
        registerTemplate(new ServerStatusCommandTemplate());
        registerTemplate(new EventToggleCommandTemplate());
        registerTemplate(new CustomActionCommandTemplate());
    }

    /**
     * Register a command template.
     */
    public static void registerTemplate(CommandTemplate template) {
        // Commands already built keep the executor made by the old template, but
        // registerWithDispatcher looks templates up by name, so the replacement's configureCommand
        // applies from the next re-registration.
        templates.put(template.getName(), template);
        MsmplusMod.LOGGER.debug("Registered command template: {}", template.getName());
    }

    /**
     * Get a command template by name.
     */
    public static CommandTemplate getTemplate(String name) {
        return templates.get(name);
    }

    /**
     * List all available command templates.
     */
    public static List<CommandTemplate> listTemplates() {
        // Returns a snapshot copy; adding to or removing from it does not change the registry.
        return new ArrayList<>(templates.values());
    }

    /**
     * Register a new dynamic command.
     */
    public static CommandRegistrationResult registerCommand(CommandRegistrationRequest request) {
        // Checks run in this order and the first failure is returned: duplicate name, feature
        // switch, command cap, template lookup, parameter validation. With maxRegisteredCommands
        // set to 10 and 10 stored, an eleventh request fails even with a new name, and a duplicate
        // name is reported before the disabled switch.
        try {
            // Check for conflicts
            if (commands.containsKey(request.name())) {
                return CommandRegistrationResult.failure("Command already exists: " + request.name());
            }

            // Check if dynamic commands are enabled
            if (!ConfigManager.getConfig().commands().enableDynamicRegistration()) {
                return CommandRegistrationResult.failure("Dynamic command registration is disabled");
            }

            // Check maximum commands
            if (commands.size() >= ConfigManager.getConfig().commands().maxRegisteredCommands()) {
                return CommandRegistrationResult.failure("Maximum number of registered commands reached");
            }

            // Get template
            CommandTemplate template = templates.get(request.templateName());
            if (template == null) {
                return CommandRegistrationResult.failure("Unknown template: " + request.templateName());
            }

            // Validate parameters
            ValidationResult validation = template.validateParameters(request.parameters());
            if (!validation.isValid()) {
                return CommandRegistrationResult.failure("Invalid parameters: " + validation.getError());
            }

            // Create executor
            CommandExecutor executor = template.createExecutor(request.parameters());

            // Create registered command
            RegisteredCommand command = new RegisteredCommand(
                request.name(),
                request.description(),
                request.permissionLevel(),
                executor,
                request.templateName(),
                request.parameters(),
                true,
                request.source()
            );

            // Store the command
            commands.put(request.name(), command);

            // Register with command dispatcher if server is available
            if (currentServer != null) {
                // Runs only after the new entry is in the map, so the requires predicate of the
                // new node can find it.
                reregisterCommands();
            }

            // Persist if enabled
            if (ConfigManager.getConfig().commands().persistCommands()) {
                // During a file load this call returns at once because loadingFromFile is set.
                saveCommandsToFile();
            }

            MsmplusMod.LOGGER.info("Registered command '{}' from source '{}'", request.name(), request.source());
            return CommandRegistrationResult.success(command);

        } catch (Exception e) {
            // Any exception, such as a null name making the concurrent map lookup throw, becomes a
            // failure result carrying the exception's message, which may itself be null.
            MsmplusMod.LOGGER.error("Failed to register command '{}'", request.name(), e);
            return CommandRegistrationResult.failure(e.getMessage());
        }
    }

    /**
     * Unregister a dynamic command.
     */
    public static CommandRegistrationResult unregisterCommand(String name) {
        // Removing the entry is what hides the command: reregisterCommands only registers enabled
        // entries and removes no nodes, but the old node's requires check now finds no entry for
        // this name and yields false.
        RegisteredCommand removed = commands.remove(name);
        if (removed != null) {
            // Re-register all commands
            if (currentServer != null) {
                reregisterCommands();
            }

            // Persist if enabled
            if (ConfigManager.getConfig().commands().persistCommands()) {
                saveCommandsToFile();
            }

            MsmplusMod.LOGGER.info("Unregistered command '{}'", name);
            return CommandRegistrationResult.success(removed);
        }

        return CommandRegistrationResult.failure("Command not found: " + name);
    }

    /**
     * List all registered commands.
     */
    public static List<RegisteredCommand> listCommands() {
        return new ArrayList<>(commands.values());
    }

    /**
     * List commands by source.
     */
    public static List<RegisteredCommand> listCommandsBySource(String source) {
        // Exact, case-sensitive match on the stored source; toList returns an unmodifiable list.
        return commands.values().stream()
            .filter(cmd -> cmd.getRegistrationSource().equals(source))
            .toList();
    }

    /**
     * Get a specific registered command.
     */
    public static Optional<RegisteredCommand> getCommand(String name) {
        return Optional.ofNullable(commands.get(name));
    }

    /**
     * Enable a registered command.
     */
    public static void enableCommand(String name) {
        // RegisteredCommand fields are final, so enabling builds a copy that differs only in the
        // enabled flag and the registration time.
        RegisteredCommand command = commands.get(name);
        if (command != null) {
            RegisteredCommand updated = new RegisteredCommand(
                command.name, command.description, command.permissionLevel,
                command.executor, command.templateName, command.parameters,
                true, command.registrationSource
            );
            commands.put(name, updated);
            // Called without a server check; reregisterCommands itself returns early when no
            // server is stored.
            reregisterCommands();
            if (ConfigManager.getConfig().commands().persistCommands()) {
                saveCommandsToFile();
            }
        }
    }

    /**
     * Disable a registered command.
     */
    public static void disableCommand(String name) {
        RegisteredCommand command = commands.get(name);
        if (command != null) {
            // Mirror of enableCommand with enabled set to false.
            RegisteredCommand updated = new RegisteredCommand(
                command.name, command.description, command.permissionLevel,
                command.executor, command.templateName, command.parameters,
                false, command.registrationSource
            );
            commands.put(name, updated);
            // Disabled entries are skipped during re-registration, but a node already in the
            // dispatcher stays; its requires check now reads this replacement and refuses every
            // source.
            reregisterCommands();
            if (ConfigManager.getConfig().commands().persistCommands()) {
                saveCommandsToFile();
            }
        }
    }

    /**
     * Re-register all commands with the command dispatcher.
     */
    public static void reregisterCommands() {
        // Before initialize there is no dispatcher, so changes only touch the map and the file.
        if (currentServer == null) {
            return;
        }

        CommandDispatcher<class_2168> dispatcher = currentServer.method_3734().method_9235();

        // Register all enabled dynamic commands
        for (RegisteredCommand command : commands.values()) {
            if (command.isEnabled()) {
                registerWithDispatcher(dispatcher, command);
            }
        }

        // The logged count includes disabled entries that were skipped above.
        MsmplusMod.LOGGER.debug("Reregistered {} dynamic commands", commands.size());
    }

    /**
     * Register a command with the command dispatcher.
     */
    private static void registerWithDispatcher(CommandDispatcher<class_2168> dispatcher, RegisteredCommand command) {
        // A failure for one command is logged and swallowed, so reregisterCommands goes on to the
        // rest.
        try {
            // Create command builder
            LiteralArgumentBuilder<class_2168> builder = class_2170.method_9247(command.getName())
                .requires(source -> Optional.ofNullable(commands.get(command.getName())).map(current -> current.canExecute(source)).orElse(false)); // Check permissions at runtime

            // Apply template-specific configuration
            CommandTemplate template = templates.get(command.getTemplateName());
            // The template can be missing if it was never registered under this name; the node is
            // then built with only the requires check and the executor.
            if (template != null) {
                template.configureCommand(builder, command.getParameters());
            }

            // Set executor
            builder.executes(context -> {
                try {
                    // Uses the RegisteredCommand captured when this node was built; after enable
                    // or disable the executor is the same object, since the copies reuse it.
                    return command.getExecutor().execute(context);
                } catch (Exception e) {
                    MsmplusMod.LOGGER.error("Error executing command '{}'", command.getName(), e);
                    context.getSource().method_9213(class_2561.method_43470("Command execution failed: " + e.getMessage()));
                    return 0;
                }
            });

            // Register with dispatcher
            dispatcher.register(builder);

        } catch (Exception e) {
            MsmplusMod.LOGGER.error("Failed to register command '{}' with dispatcher", command.getName(), e);
        }
    }

    /**
     * Load commands from file.
     */
    public static void loadCommandsFromFile() {
        // A missing file is not an error; the registry simply starts empty.
        if (!Files.exists(COMMANDS_FILE)) {
            return;
        }

        try {
            // Set inside the try so the finally block clears it even when reading or parsing
            // fails.
            loadingFromFile = true;
            String json = Files.readString(COMMANDS_FILE);
            // The file must be an object with a "commands" array; any other shape throws here and
            // ends the whole load through the outer catch.
            JsonObject root = JsonParser.parseString(json).getAsJsonObject();
            JsonArray commandsArray = root.getAsJsonArray("commands");

            int loaded = 0;
            for (JsonElement element : commandsArray) {
                // This conversion sits outside the inner try, so a non-object element ends the
                // whole load rather than skipping one entry.
                JsonObject cmdObj = element.getAsJsonObject();

                try {
                    // Every field read here is required; a missing one throws
                    // NullPointerException, which the inner catch logs before moving on to the
                    // next entry.
                    CommandRegistrationRequest request = new CommandRegistrationRequest(
                        cmdObj.get("name").getAsString(),
                        cmdObj.get("description").getAsString(),
                        cmdObj.get("permissionLevel").getAsInt(),
                        cmdObj.get("templateName").getAsString(),
                        parseParameters(cmdObj.getAsJsonObject("parameters")),
                        cmdObj.get("source").getAsString()
                    );

                    // Goes through the normal path, so saved commands face the same checks: if
                    // dynamic registration is switched off or the cap is reached, they are not
                    // loaded.
                    CommandRegistrationResult result = registerCommand(request);
                    if (result.isSuccess()) {
                        loaded++;
                        // A missing "enabled" key means enabled; a saved disabled command is first
                        // registered enabled, then switched off.
                        if (cmdObj.has("enabled") && !cmdObj.get("enabled").getAsBoolean()) {
                            disableCommand(request.name());
                        }
                    } else {
                        MsmplusMod.LOGGER.warn("Failed to load command '{}': {}", request.name(), result.getError());
                    }
                } catch (Exception e) {
                    MsmplusMod.LOGGER.error("Error loading command from file", e);
                }
            }

            // Counts every successful registration, including those disabled right after.
            MsmplusMod.LOGGER.info("Loaded {} commands from file", loaded);

        } catch (Exception e) {
            MsmplusMod.LOGGER.error("Failed to load commands from file", e);
        } finally {
            loadingFromFile = false;
        }
    }

    /**
     * Save commands to file.
     */
    public static void saveCommandsToFile() {
        // Without this guard, each registerCommand and disableCommand during a load would rewrite
        // the file while only part of it had been replayed.
        if (loadingFromFile) {
            return;
        }
        try {
            JsonObject root = new JsonObject();
            JsonArray commandsArray = new JsonArray();

            // Entries are written in map iteration order, not in registration order.
            for (RegisteredCommand command : commands.values()) {
                JsonObject cmdObj = new JsonObject();
                cmdObj.addProperty("name", command.getName());
                cmdObj.addProperty("description", command.getDescription());
                cmdObj.addProperty("permissionLevel", command.getPermissionLevel());
                cmdObj.addProperty("templateName", command.getTemplateName());
                cmdObj.addProperty("source", command.getRegistrationSource());
                cmdObj.addProperty("enabled", command.isEnabled());

                JsonObject params = new JsonObject();
                // Only String, Number and Boolean values are written; any other value, such as a
                // list, is dropped from the saved parameters.
                for (Map.Entry<String, Object> entry : command.getParameters().entrySet()) {
                    if (entry.getValue() instanceof String value) {
                        params.addProperty(entry.getKey(), value);
                    } else if (entry.getValue() instanceof Number value) {
                        params.addProperty(entry.getKey(), value);
                    } else if (entry.getValue() instanceof Boolean value) {
                        params.addProperty(entry.getKey(), value);
                    }
                }
                cmdObj.add("parameters", params);

                commandsArray.add(cmdObj);
            }

            root.add("commands", commandsArray);

            // The whole file is rewritten on every save.
            Files.writeString(COMMANDS_FILE, GSON.toJson(root));

        } catch (Exception e) {
            MsmplusMod.LOGGER.error("Failed to save commands to file", e);
        }
    }

    /**
     * Parse parameters from JSON.
     */
    private static Map<String, Object> parseParameters(JsonObject params) {
        // Only primitive values are kept; nested objects, arrays and JSON null are skipped without
        // a warning.
        Map<String, Object> result = new HashMap<>();

        for (Map.Entry<String, JsonElement> entry : params.entrySet()) {
            JsonElement value = entry.getValue();
            if (value.isJsonPrimitive()) {
                JsonPrimitive primitive = value.getAsJsonPrimitive();
                if (primitive.isString()) {
                    result.put(entry.getKey(), primitive.getAsString());
                } else if (primitive.isNumber()) {
                    // Every number comes back as a Double: a parameter registered as the Integer 5
                    // is saved as 5 and reloaded as 5.0, so templates see a Double after a
                    // restart.
                    result.put(entry.getKey(), primitive.getAsDouble());
                } else if (primitive.isBoolean()) {
                    result.put(entry.getKey(), primitive.getAsBoolean());
                }
            }
        }

        return result;
    }
}
