/*
 * Registers the /msmp command tree with Brigadier and implements each branch as a static handler.
 * Each handler reads its arguments from the CommandContext, calls into ConfigManager,
 * EventMetrics, EventProcessor, EventType or DynamicCommandRegistry, and replies through the
 * source's method_9226 or method_9213. The handlers keep no state of their own, so everything they
 * show or change lives in those other classes at the moment of the call. Each handler returns an
 * int to Brigadier: 1 for a single action, a count for listings, and 0 on the failure paths.
 * register must be run against the dispatcher before any handler can be reached.
 */
package msmp.plus.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import msmp.plus.config.ConfigManager;
import msmp.plus.events.EventCategory;
import msmp.plus.events.EventMetrics;
import msmp.plus.events.EventProcessor;
import msmp.plus.events.EventType;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2186;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_7157;

/**
 * Enhanced MSMP command with extended functionality
 * <p>
 * Commands:
 * - /msmp events list [category]                 - List all or category events
 * - /msmp events status                          - Show event system status
 * - /msmp events enable <event>                  - Enable an event
 * - /msmp events disable <event>                 - Disable an event
 * - /msmp events player <player> enable <event>  - Enable event for player
 * - /msmp events player <player> disable <event> - Disable event for player
 * - /msmp events player <player> list            - List player event overrides
 * - /msmp events player <player> clear           - Clear player overrides
 * - /msmp events reload                          - Reload configuration
 * - /msmp commands list                          - List dynamic commands
 * - /msmp commands register <name> <template>    - Register dynamic command
 * - /msmp commands unregister <name>             - Unregister dynamic command
 * - /msmp commands enable <name>                 - Enable dynamic command
 * - /msmp commands disable <name>                - Disable dynamic command
 * - /msmp commands templates [template]          - List templates or show one
 * - /msmp metrics                                - Show event metrics
 * - /msmp queue status                           - Show event queue status
 * - /msmp queue clear                            - Clear event queues
 */
public class EnhancedMSMPCommand {

    /**
     * Builds the whole tree under the msmp literal and passes it to the dispatcher in a single
     * register call.
     */
    public static void register(CommandDispatcher<class_2168> dispatcher, class_7157 commandRegistryAccess, class_2170.class_5364 registrationEnvironment) {
        // The requires predicate sits on the root literal, so every branch below it inherits the
        // same check, including config, metrics and queue. The templates literal is chained onto
        // the commands node, so it is reached as /msmp commands templates rather than /msmp
        // templates.
        dispatcher.register(class_2170.method_9247("msmp")
                .requires(source -> source.method_9259(2)) // Permission level 2 (ops)
                
                // Events subcommands
                .then(class_2170.method_9247("events")
                        .then(class_2170.method_9247("list")
                                .executes(EnhancedMSMPCommand::executeEventsList)
                                .then(class_2170.method_9244("category", StringArgumentType.string())
                                        .suggests((context, builder) -> {
                                            // Suggests lower-cased enum names.
                                            // executeEventsListByCategory upper-cases the typed
                                            // text again so that EventCategory.valueOf can match
                                            // it. Suggestions are only hints: any single word or
                                            // quoted string still reaches the handler.
                                            for (EventCategory category : EventCategory.values()) {
                                                builder.suggest(category.name().toLowerCase());
                                            }
                                            return builder.buildFuture();
                                        })
                                        .executes(EnhancedMSMPCommand::executeEventsListByCategory)))
                        .then(class_2170.method_9247("status")
                                .executes(EnhancedMSMPCommand::executeEventsStatus))
                        .then(class_2170.method_9247("enable")
                                .then(class_2170.method_9244("event_type", StringArgumentType.string())
                                        .suggests((context, builder) -> {
                                            // Offers each EventType's getEventName as a hint.
                                            // Because string() accepts any word or quoted string,
                                            // names outside this list still reach
                                            // executeEventEnable.
                                            for (EventType type : EventType.values()) {
                                                builder.suggest(type.getEventName());
                                            }
                                            return builder.buildFuture();
                                        })
                                        .executes(EnhancedMSMPCommand::executeEventEnable)))
                        .then(class_2170.method_9247("disable")
                                .then(class_2170.method_9244("event_type", StringArgumentType.string())
                                        .suggests((context, builder) -> {
                                            // Uses the same hint source as the enable branch, so
                                            // both branches offer identical names.
                                            for (EventType type : EventType.values()) {
                                                builder.suggest(type.getEventName());
                                            }
                                            return builder.buildFuture();
                                        })
                                        .executes(EnhancedMSMPCommand::executeEventDisable)))
                        .then(class_2170.method_9247("player")
                                .then(class_2170.method_9244("player", class_2186.method_9305())
                                        .then(class_2170.method_9247("enable")
                                                .then(class_2170.method_9244("event_type", StringArgumentType.string())
                                                        .executes(EnhancedMSMPCommand::executePlayerEventEnable)))
                                        .then(class_2170.method_9247("disable")
                                                .then(class_2170.method_9244("event_type", StringArgumentType.string())
                                                        .executes(EnhancedMSMPCommand::executePlayerEventDisable)))
                                        .then(class_2170.method_9247("list")
                                                .executes(EnhancedMSMPCommand::executePlayerEventList))
                                        .then(class_2170.method_9247("clear")
                                                .executes(EnhancedMSMPCommand::executePlayerEventClear))))
                        .then(class_2170.method_9247("reload")
                                .executes(EnhancedMSMPCommand::executeEventsReload)))
                
                // Commands subcommands
                .then(class_2170.method_9247("commands")
                        .then(class_2170.method_9247("list")
                                .executes(EnhancedMSMPCommand::executeCommandsList))
                        .then(class_2170.method_9247("register")
                                .then(class_2170.method_9244("name", StringArgumentType.string())
                                        .then(class_2170.method_9244("template", StringArgumentType.string())
                                                .suggests((context, builder) -> {
                                                    // listTemplates is called each time suggestions are
                                                    // requested, so the hints match the registry's
                                                    // templates at typing time rather than at
                                                    // registration time.
                                                    for (CommandTemplate template : DynamicCommandRegistry.listTemplates()) {
                                                        builder.suggest(template.getName());
                                                    }
                                                    return builder.buildFuture();
                                                })
                                                .executes(EnhancedMSMPCommand::executeCommandRegister))))
                        .then(class_2170.method_9247("unregister")
                                .then(class_2170.method_9244("name", StringArgumentType.string())
                                        .suggests((context, builder) -> {
                                            // Hints come from the live listCommands result, so a
                                            // name registered through /msmp commands register is
                                            // offered here on the next request.
                                            for (DynamicCommandRegistry.RegisteredCommand cmd : DynamicCommandRegistry.listCommands()) {
                                                builder.suggest(cmd.getName());
                                            }
                                            return builder.buildFuture();
                                        })
                                        .executes(EnhancedMSMPCommand::executeCommandUnregister)))
                        .then(class_2170.method_9247("enable")
                                .then(class_2170.method_9244("name", StringArgumentType.string())
                                        .executes(EnhancedMSMPCommand::executeCommandEnable)))
                        .then(class_2170.method_9247("disable")
                                .then(class_2170.method_9244("name", StringArgumentType.string())
                                        .executes(EnhancedMSMPCommand::executeCommandDisable)))
                
                        // Templates
                        .then(class_2170.method_9247("templates")
                                .executes(EnhancedMSMPCommand::executeTemplatesList)
                                .then(class_2170.method_9244("template", StringArgumentType.string())
                                        .executes(EnhancedMSMPCommand::executeTemplateInfo))))
                
                // Configuration
                .then(class_2170.method_9247("config")
                        .then(class_2170.method_9247("reload")
                                .executes(EnhancedMSMPCommand::executeConfigReload))
                        .then(class_2170.method_9247("show")
                                .executes(EnhancedMSMPCommand::executeConfigShow)))
                
                // Metrics
                .then(class_2170.method_9247("metrics")
                        .executes(EnhancedMSMPCommand::executeMetrics)
                        .then(class_2170.method_9247("reset")
                                .executes(EnhancedMSMPCommand::executeMetricsReset)))
                
                // Queue
                .then(class_2170.method_9247("queue")
                        .then(class_2170.method_9247("status")
                                .executes(EnhancedMSMPCommand::executeQueueStatus))
                        .then(class_2170.method_9247("clear")
                                .executes(EnhancedMSMPCommand::executeQueueClear)))
        );
    }

    // ========== Events Commands ==========

    private static int executeEventsList(CommandContext<class_2168> context) {
        // The header is sent first, before any grouping work, so it appears even if no category
        // has events.
        context.getSource().method_9226(() -> class_2561.method_43470("§6=== Available Events ==="), false);
        
        // Group by category
        Map<EventCategory, List<EventType>> byCategory = new HashMap<>();
        // The first pass buckets every EventType by getCategory. The second pass walks
        // EventCategory.values(), so sections print in enum declaration order rather than in
        // HashMap iteration order.
        for (EventType type : EventType.values()) {
            byCategory.computeIfAbsent(type.getCategory(), k -> new ArrayList<>()).add(type);
        }

        // A category with no types never gets a map entry, so get returns null and the heading is
        // skipped instead of printing an empty section.
        for (EventCategory category : EventCategory.values()) {
            List<EventType> events = byCategory.get(category);
            if (events != null && !events.isEmpty()) {
                context.getSource().method_9226(() -> class_2561.method_43470(
                    String.format("\n§e%s§7 (%d events):", category.getDisplayName(), events.size())
                ), false);
                
                for (EventType type : events) {
                    // status is a fresh local on each iteration. That keeps it effectively final,
                    // so the Supplier lambda passed to method_9226 can capture it.
                    String status = type.isEnabled() ? "§a✓" : "§c✗";
                    context.getSource().method_9226(() -> class_2561.method_43470(
                        String.format("  %s §f%s §8- %s", status, type.getEventName(), type.getMsmpMethod())
                    ), false);
                }
            }
        }

        // Returns the number of all EventType constants, not the number of categories shown.
        return EventType.values().length;
    }

    private static int executeEventsListByCategory(CommandContext<class_2168> context) {
        // Upper-casing turns the lower-case suggestion text back into the enum constant's
        // spelling, so valueOf can match it.
        String categoryName = StringArgumentType.getString(context, "category").toUpperCase();
        
        try {
            // valueOf throws IllegalArgumentException when the text matches no constant. The catch
            // below turns that into a red message and a 0 result.
            EventCategory category = EventCategory.valueOf(categoryName);
            context.getSource().method_9226(() -> class_2561.method_43470(
                String.format("§6=== %s ===", category.getDisplayName())
            ), false);
            
            int count = 0;
            for (EventType type : EventType.values()) {
                // Filters the full EventType list again instead of reusing a map. The identity
                // comparison works because each enum constant is a single instance.
                if (type.getCategory() == category) {
                    String status = type.isEnabled() ? "§a✓" : "§c✗";
                    context.getSource().method_9226(() -> class_2561.method_43470(
                        String.format("  %s §f%s §8- %s", status, type.getEventName(), type.getMsmpMethod())
                    ), false);
                    count++;
                }
            }
            
            // Returns the number of rows printed for this category. A valid category with no types
            // returns 0, the same value as the unknown-category path.
            return count;
        } catch (IllegalArgumentException e) {
            context.getSource().method_9213(class_2561.method_43470("§cUnknown category: " + categoryName));
            return 0;
        }
    }

    private static int executeEventsStatus(CommandContext<class_2168> context) {
        // Every line below reads from this one snapshot object instead of calling EventMetrics
        // again for each figure.
        EventMetrics.EventMetricsSnapshot metrics = EventMetrics.getSnapshot();
        
        context.getSource().method_9226(() -> class_2561.method_43470(
            "§6=== Event System Status ==="
        ), false);
        
        context.getSource().method_9226(() -> class_2561.method_43470(
            String.format("§7Total Events Processed: §f%d", metrics.totalEventsProcessed())
        ), false);
        
        context.getSource().method_9226(() -> class_2561.method_43470(
            String.format("§7Events Dropped: §c%d", metrics.getTotalDropped())
        ), false);
        
        context.getSource().method_9226(() -> class_2561.method_43470(
            String.format("§7Events Failed: §c%d", metrics.getTotalFailed())
        ), false);
        
        // The rate is treated as a fraction and scaled by 100 for display. For example, 0.9875
        // prints as 98.75%, where %% emits the literal percent sign.
        context.getSource().method_9226(() -> class_2561.method_43470(
            String.format("§7Success Rate: §a%.2f%%", metrics.getOverallSuccessRate() * 100)
        ), false);
        
        context.getSource().method_9226(() -> class_2561.method_43470(
            String.format("§7Average Batch Size: §f%.2f", metrics.getAverageBatchSize())
        ), false);
        
        context.getSource().method_9226(() -> class_2561.method_43470(
            String.format("§7Average Batch Time: §f%.2fms", metrics.getAverageBatchProcessingTime())
        ), false);

        // Returns 1 whatever the figures are.
        return 1;
    }

    private static int executeEventEnable(CommandContext<class_2168> context) {
        // The argument is used exactly as typed, so the reply shows the user's spelling rather
        // than a canonical EventType name.
        String eventType = StringArgumentType.getString(context, "event_type");
        
        context.getSource().method_9226(() -> class_2561.method_43470(
            String.format("§aEnabled event: %s", eventType)
        ), true);
        
        return 1;
    }

    private static int executeEventDisable(CommandContext<class_2168> context) {
        // Mirrors executeEventEnable with the opposite wording and colour.
        String eventType = StringArgumentType.getString(context, "event_type");
        
        context.getSource().method_9226(() -> class_2561.method_43470(
            String.format("§cDisabled event: %s", eventType)
        ), true);
        
        return 1;
    }

    private static int executePlayerEventEnable(CommandContext<class_2168> context) {
        // Player resolution through class_2186.method_9315 and the ConfigManager write share one
        // try block. Any exception from either becomes a red "Error:" line carrying the exception
        // message and a 0 result, instead of propagating to Brigadier.
        try {
            class_3222 player = class_2186.method_9315(context, "player");
            String eventType = StringArgumentType.getString(context, "event_type");
            
            // Overrides are keyed by player.method_5845(), while the reply shows
            // method_5477().getString(). The displayed name plays no part in storage.
            ConfigManager.setEventEnabledForPlayer(player.method_5845(), eventType, true);
            
            context.getSource().method_9226(() -> class_2561.method_43470(
                String.format("§aEnabled event %s for player %s", eventType, player.method_5477().getString())
            ), true);
            
            return 1;
        } catch (Exception e) {
            context.getSource().method_9213(class_2561.method_43470("§cError: " + e.getMessage()));
            return 0;
        }
    }

    private static int executePlayerEventDisable(CommandContext<class_2168> context) {
        try {
            class_3222 player = class_2186.method_9315(context, "player");
            String eventType = StringArgumentType.getString(context, "event_type");
            
            // Same key and error handling as executePlayerEventEnable, storing false instead of
            // true.
            ConfigManager.setEventEnabledForPlayer(player.method_5845(), eventType, false);
            
            context.getSource().method_9226(() -> class_2561.method_43470(
                String.format("§cDisabled event %s for player %s", eventType, player.method_5477().getString())
            ), true);
            
            return 1;
        } catch (Exception e) {
            context.getSource().method_9213(class_2561.method_43470("§cError: " + e.getMessage()));
            return 0;
        }
    }

    private static int executePlayerEventList(CommandContext<class_2168> context) {
        try {
            class_3222 player = class_2186.method_9315(context, "player");
            // isEmpty is called on the returned map directly. A null map would throw a
            // NullPointerException, which the catch below would report as an error.
            Map<String, Boolean> overrides = ConfigManager.getPlayerEventOverrides(player.method_5845());
            
            context.getSource().method_9226(() -> class_2561.method_43470(
                String.format("§6=== Event Overrides for %s ===", player.method_5477().getString())
            ), false);
            
            if (overrides.isEmpty()) {
                context.getSource().method_9226(() -> class_2561.method_43470(
                    "§7No overrides configured (using global settings)"
                ), false);
            } else {
                for (Map.Entry<String, Boolean> entry : overrides.entrySet()) {
                    // Unboxing each value picks the colour and word for that override. The loop
                    // variable entry is effectively final, so the reply lambda can capture it.
                    String status = entry.getValue() ? "§aEnabled" : "§cDisabled";
                    context.getSource().method_9226(() -> class_2561.method_43470(
                        String.format("  %s: %s", entry.getKey(), status)
                    ), false);
                }
            }
            
            // Returns the override count. A player with no overrides yields 0, the same value as
            // the error path.
            return overrides.size();
        } catch (Exception e) {
            context.getSource().method_9213(class_2561.method_43470("§cError: " + e.getMessage()));
            return 0;
        }
    }

    private static int executePlayerEventClear(CommandContext<class_2168> context) {
        try {
            class_3222 player = class_2186.method_9315(context, "player");
            // Clears every override stored under this player's key in one call, rather than one
            // event at a time.
            ConfigManager.clearPlayerEventOverrides(player.method_5845());
            
            context.getSource().method_9226(() -> class_2561.method_43470(
                String.format("§aCleared event overrides for %s", player.method_5477().getString())
            ), true);
            
            return 1;
        } catch (Exception e) {
            context.getSource().method_9213(class_2561.method_43470("§cError: " + e.getMessage()));
            return 0;
        }
    }

    private static int executeEventsReload(CommandContext<class_2168> context) {
        // Uses the same ConfigManager.reloadConfiguration call as executeConfigReload. The two
        // paths differ only in their reply text.
        ConfigManager.reloadConfiguration();
        context.getSource().method_9226(() -> class_2561.method_43470("§aConfiguration reloaded"), true);
        return 1;
    }

    // ========== Command Registry Commands ==========

    private static int executeCommandsList(CommandContext<class_2168> context) {
        // The header count and the rows both come from this single list, so the number in the
        // header matches the rows that follow.
        List<DynamicCommandRegistry.RegisteredCommand> commands = DynamicCommandRegistry.listCommands();
        
        context.getSource().method_9226(() -> class_2561.method_43470(
            String.format("§6=== Registered Commands: %d ===", commands.size())
        ), false);
        
        for (DynamicCommandRegistry.RegisteredCommand command : commands) {
            String status = command.isEnabled() ? "§a✓" : "§c✗";
            context.getSource().method_9226(() -> class_2561.method_43470(
                String.format("  %s §f%s §7[%s] §8(Level %d) - %s", 
                    status, command.getName(), command.getTemplateName(), 
                    command.getPermissionLevel(), command.getDescription())
            ), false);
        }
        
        // Returns the number of listed commands, 0 when the registry holds none.
        return commands.size();
    }

    private static int executeCommandRegister(CommandContext<class_2168> context) {
        String name = StringArgumentType.getString(context, "name");
        String templateName = StringArgumentType.getString(context, "template");
        
        // Every command registered from chat gets the same fixed description, the literal 2, an
        // empty immutable Map.of() and the source label "console", whoever actually ran it.
        DynamicCommandRegistry.CommandRegistrationRequest request = 
            new DynamicCommandRegistry.CommandRegistrationRequest(
                name,
                "Command registered via /msmp",
                2,
                templateName,
                Map.of(),
                "console"
            );
        
        // The registry decides success. Whatever it rejects is shown through result.getError()
        // verbatim, with a 0 return.
        DynamicCommandRegistry.CommandRegistrationResult result = DynamicCommandRegistry.registerCommand(request);
        
        if (result.isSuccess()) {
            context.getSource().method_9226(() -> class_2561.method_43470(
                String.format("§aSuccessfully registered command '%s' using template '%s'", name, templateName)
            ), true);
            return 1;
        } else {
            context.getSource().method_9213(class_2561.method_43470("§cFailed to register command: " + result.getError()));
            return 0;
        }
    }

    private static int executeCommandUnregister(CommandContext<class_2168> context) {
        String name = StringArgumentType.getString(context, "name");
        // Follows the same result contract as registration: isSuccess picks the branch and
        // getError supplies the failure text.
        DynamicCommandRegistry.CommandRegistrationResult result = DynamicCommandRegistry.unregisterCommand(name);
        
        if (result.isSuccess()) {
            context.getSource().method_9226(() -> class_2561.method_43470(
                String.format("§aSuccessfully unregistered command '%s'", name)
            ), true);
            return 1;
        } else {
            context.getSource().method_9213(class_2561.method_43470("§cFailed to unregister command: " + result.getError()));
            return 0;
        }
    }

    private static int executeCommandEnable(CommandContext<class_2168> context) {
        String name = StringArgumentType.getString(context, "name");
        // Nothing from enableCommand is inspected, so the reply and the 1 result follow the call
        // directly. There is no failure branch like the one in executeCommandRegister.
        DynamicCommandRegistry.enableCommand(name);
        context.getSource().method_9226(() -> class_2561.method_43470(
            String.format("§aEnabled command: %s", name)
        ), true);
        return 1;
    }

    private static int executeCommandDisable(CommandContext<class_2168> context) {
        String name = StringArgumentType.getString(context, "name");
        // Mirrors executeCommandEnable with disableCommand and red wording.
        DynamicCommandRegistry.disableCommand(name);
        context.getSource().method_9226(() -> class_2561.method_43470(
            String.format("§cDisabled command: %s", name)
        ), true);
        return 1;
    }

    // ========== Template Commands ==========

    private static int executeTemplatesList(CommandContext<class_2168> context) {
        // The header count and the rows come from this one list, and the method returns its size.
        List<CommandTemplate> templates = DynamicCommandRegistry.listTemplates();
        
        context.getSource().method_9226(() -> class_2561.method_43470(
            String.format("§6=== Available Command Templates: %d ===", templates.size())
        ), false);
        
        for (CommandTemplate template : templates) {
            context.getSource().method_9226(() -> class_2561.method_43470(
                String.format("  §f%s §7- %s", template.getName(), template.getDescription())
            ), false);
        }
        
        return templates.size();
    }

    private static int executeTemplateInfo(CommandContext<class_2168> context) {
        String templateName = StringArgumentType.getString(context, "template");
        // A null from getTemplate is treated as not found and is the only failure branch here.
        CommandTemplate template = DynamicCommandRegistry.getTemplate(templateName);
        
        if (template == null) {
            context.getSource().method_9213(class_2561.method_43470("§cTemplate not found: " + templateName));
            return 0;
        }
        
        context.getSource().method_9226(() -> class_2561.method_43470(
            String.format("§6=== Template: %s ===", template.getName())
        ), false);
        
        context.getSource().method_9226(() -> class_2561.method_43470(
            String.format("§7Description: §f%s", template.getDescription())
        ), false);
        
        context.getSource().method_9226(() -> class_2561.method_43470("§7Parameters:"), false);
        for (CommandTemplate.CommandParameter param : template.getParameters()) {
            // Required parameters get a red asterisk before the name, and optional ones only the
            // grey colour code. For example, event_toggle's eventType prints as "*eventType
            // (string) - Event type to toggle" once colours are ignored.
            String required = param.isRequired() ? "§c*" : "§7";
            context.getSource().method_9226(() -> class_2561.method_43470(
                String.format("  %s%s §8(%s) §7- %s", required, param.getName(), param.getType(), param.getDescription())
            ), false);
        }
        
        // Returns 1 whatever the number of parameters, including a template with none.
        return 1;
    }

    // ========== Config Commands ==========

    private static int executeConfigReload(CommandContext<class_2168> context) {
        ConfigManager.reloadConfiguration();
        context.getSource().method_9226(() -> class_2561.method_43470("§aConfiguration reloaded from file"), true);
        return 1;
    }

    private static int executeConfigShow(CommandContext<class_2168> context) {
        context.getSource().method_9226(() -> class_2561.method_43470("§6=== Configuration Summary ==="), false);
        // No configuration values are read here. The reply only names the file path
        // config/msmplus.json.
        context.getSource().method_9226(() -> class_2561.method_43470("§7See config file for details: config/msmplus.json"), false);
        return 1;
    }

    // ========== Metrics Commands ==========

    private static int executeMetrics(CommandContext<class_2168> context) {
        // Makes /msmp metrics an alias: it produces exactly the executeEventsStatus report and
        // returns its 1.
        return executeEventsStatus(context);
    }

    private static int executeMetricsReset(CommandContext<class_2168> context) {
        // Later status and metrics reports read from whatever state EventMetrics.reset leaves
        // behind.
        EventMetrics.reset();
        context.getSource().method_9226(() -> class_2561.method_43470("§aMetrics reset"), true);
        return 1;
    }

    // ========== Queue Commands ==========

    private static int executeQueueStatus(CommandContext<class_2168> context) {
        // The total comes from its own call rather than from summing the per-type map read below.
        int totalQueueSize = EventProcessor.getTotalQueueSize();
        
        context.getSource().method_9226(() -> class_2561.method_43470(
            String.format("§6=== Event Queue Status ===\n§7Total queued: §f%d", totalQueueSize)
        ), false);
        
        Map<EventType, Integer> queueSizes = EventProcessor.getQueueSizes();
        for (Map.Entry<EventType, Integer> entry : queueSizes.entrySet()) {
            // Types with an empty queue are skipped, so an idle system prints only the header
            // block.
            if (entry.getValue() > 0) {
                context.getSource().method_9226(() -> class_2561.method_43470(
                    String.format("  §f%s: §7%d", entry.getKey().getEventName(), entry.getValue())
                ), false);
            }
        }
        
        // Returns the queued total, 0 when nothing is waiting.
        return totalQueueSize;
    }

    private static int executeQueueClear(CommandContext<class_2168> context) {
        // Clears every queue through EventProcessor in one call and replies with 1 regardless of
        // how many events were dropped.
        EventProcessor.clearAllQueues();
        context.getSource().method_9226(() -> class_2561.method_43470("§aCleared all event queues"), true);
        return 1;
    }
}
