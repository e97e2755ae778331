/*
 * Builds a server status command from a parameter map. The constructor declares two optional
 * parameters, format and details. configureCommand attaches extra literal branches to a Brigadier
 * builder, and createExecutor returns the lambda those branches run. The format and details values
 * are read once when an executor is made and stay fixed inside it. The JSON path builds one object
 * through collectServerStatus, sends it to the command source and also broadcasts it as a
 * notification; the text path sends one formatted line per item, adding the detail lines only when
 * details is true.
 */
package msmp.plus.command;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import java.util.List;
import java.util.Map;

import msmp.plus.events.EventMetrics;
import msmp.plus.management.handler.NotificationBroadcaster;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.server.MinecraftServer;

/**
 * Template for server status command.
 */
public class ServerStatusCommandTemplate extends CommandTemplate {
    
    /**
     * Declares format with default "text" and details with default false, the same fallbacks the
     * parameter getters below use when a key is missing from the map.
     */
    public ServerStatusCommandTemplate() {
        super(
            "server_status",
            "Get server status information",
            List.of(
                new CommandParameter("format", "string", false, "text", "Output format (text/json)"),
                new CommandParameter("details", "boolean", false, false, "Include detailed information")
            )
        );
    }
    
    /**
     * Each added branch gets its own executor built from the same parameter map, so the literal
     * typed does not change the output: with format "json" and details true, both "detailed" and
     * "json" produce the same detailed JSON report.
     */
    @Override
    public void configureCommand(
        LiteralArgumentBuilder<class_2168> builder,
        Map<String, Object> parameters
    ) {
        // Add optional details flag
        boolean includeDetails = getBooleanParameter(parameters, "details", false);
        if (includeDetails) {
            builder.then(
                class_2170.method_9247("detailed").executes(createExecutor(parameters)::execute)
            );
        }
        
        // Add format option
        String format = getStringParameter(parameters, "format", "text");
        // Any format value other than "text" adds the json literal, not only the value "json"
        // itself.
        if (!format.equals("text")) {
            builder.then(
                class_2170.method_9247("json").executes(createExecutor(parameters)::execute)
            );
        }
    }
    
    @Override
    public DynamicCommandRegistry.CommandExecutor createExecutor(Map<String, Object> parameters) {
        // Read here, outside the lambda, so each executor keeps the values from the moment it was
        // created, whatever later calls pass in.
        String format = getStringParameter(parameters, "format", "text");
        boolean includeDetails = getBooleanParameter(parameters, "details", false);
        
        return context -> {
            MinecraftServer server = context.getSource().method_9211();
            
            // Only the exact string "json" takes this path; every other format value, including
            // unknown ones, falls through to the text output.
            if (format.equals("json")) {
                // Create JSON response
                JsonObject status = collectServerStatus(server, includeDetails);
                
                // Send to command source
                context.getSource().method_9226(
                    () -> class_2561.method_43470(status.toString()),
                    false
                );
                
                // Also broadcast as notification
                NotificationBroadcaster.broadcastDynamicNotification(
                    status.toString(),
                    "server_status"
                );
            } else {
                // Text format
                context.getSource().method_9226(
                    () -> class_2561.method_43470("§6=== Server Status ==="),
                    false
                );
                // Each line is a separate message built lazily through a supplier, so the
                // formatted values are captured server fields, not precomputed strings.
                context.getSource().method_9226(
                    () -> class_2561.method_43470(String.format(
                        "§7Players: §f%d/%d",
                        server.method_3788(),
                        server.method_3802()
                    )),
                    false
                );
                context.getSource().method_9226(
                    () -> class_2561.method_43470(String.format(
                        "§7Version: §f%s",
                        server.method_3827()
                    )),
                    false
                );
                context.getSource().method_9226(
                    () -> class_2561.method_43470("§7Uptime: §fN/A (requires tracking)"),
                    false
                );
                
                if (includeDetails) {
                    context.getSource().method_9226(
                        () -> class_2561.method_43470(String.format(
                            "§7TPS: §f%.2f",
                            server.method_54832()
                        )),
                        false
                    );
                    
                    // Computed before the message lambda because captured locals must be
                    // effectively final; integer division by 1024 twice gives whole megabytes, so
                    // 536870912 used bytes shows as 512MB and any remainder is dropped.
                    Runtime runtime = Runtime.getRuntime();
                    long memUsed = (runtime.totalMemory() - runtime.freeMemory()) / 1024 / 1024;
                    long memMax = runtime.maxMemory() / 1024 / 1024;
                    context.getSource().method_9226(
                        () -> class_2561.method_43470(String.format(
                            "§7Memory: §f%dMB/%dMB",
                            memUsed, memMax
                        )),
                        false
                    );
                    
                    // World info
                    context.getSource().method_9226(
                        () -> class_2561.method_43470("§6Worlds:"),
                        false
                    );
                    // The name and counts are copied into per-iteration locals so each message
                    // lambda captures its own world's values rather than a shared variable.
                    for (class_3218 world : server.method_3738()) {
                        String worldName = world.method_27983().method_29177().toString();
                        int players = world.method_18456().size();
                        int chunks = world.method_14178().method_14151();
                        context.getSource().method_9226(
                            () -> class_2561.method_43470(String.format(
                                "  §7%s: §f%d players, %d chunks",
                                worldName, players, chunks
                            )),
                            false
                        );
                    }
                    
                    // Event system metrics
                    EventMetrics.EventMetricsSnapshot metrics = EventMetrics.getSnapshot();
                    // The text output shows only the processed total, while the JSON form also
                    // reports dropped and failed counts.
                    context.getSource().method_9226(
                        () -> class_2561.method_43470(String.format(
                            "§7Events Processed: §f%d",
                            metrics.totalEventsProcessed()
                        )),
                        false
                    );
                }
            }
            
            // Both the JSON and text paths return 1 as the Brigadier command result.
            return 1;
        };
    }
    
    /**
     * Fills the same core fields as the text output, but memoryUsed and memoryMax stay in raw
     * bytes instead of megabytes, so 536870912 here matches 512MB in text. The worlds array and
     * eventSystem object are added only when includeDetails is true.
     */
    private JsonObject collectServerStatus(MinecraftServer server, boolean includeDetails) {
        JsonObject status = new JsonObject();
        status.addProperty("running", true);
        status.addProperty("playerCount", server.method_3788());
        status.addProperty("maxPlayers", server.method_3802());
        status.addProperty("serverVersion", server.method_3827());
        // Uptime tracking would need to be implemented separately
        status.addProperty("uptime", 0);
        
        if (includeDetails) {
            // Performance metrics
            status.addProperty("tps", server.method_54832());
            
            Runtime runtime = Runtime.getRuntime();
            status.addProperty("memoryUsed", runtime.totalMemory() - runtime.freeMemory());
            status.addProperty("memoryMax", runtime.maxMemory());
            
            // World information
            JsonArray worlds = new JsonArray();
            // One object per world, in the order the server iterates them, holding name, player
            // count and loaded chunks.
            for (class_3218 world : server.method_3738()) {
                JsonObject worldInfo = new JsonObject();
                worldInfo.addProperty("name", world.method_27983().method_29177().toString());
                worldInfo.addProperty("players", world.method_18456().size());
                worldInfo.addProperty("loadedChunks", world.method_14178().method_14151());
                worlds.add(worldInfo);
            }
            status.add("worlds", worlds);
            
            // Event system metrics
            JsonObject eventSystem = new JsonObject();
            // The snapshot is taken once so the processed, dropped and failed values in
            // eventSystem come from the same reading.
            EventMetrics.EventMetricsSnapshot metrics = EventMetrics.getSnapshot();
            eventSystem.addProperty("totalEventsProcessed", metrics.totalEventsProcessed());
            eventSystem.addProperty("eventsDropped", metrics.getTotalDropped());
            eventSystem.addProperty("eventsFailed", metrics.getTotalFailed());
            status.add("eventSystem", eventSystem);
        }
        
        return status;
    }
}
