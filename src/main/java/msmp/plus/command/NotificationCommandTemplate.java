/*
 * Builds a parameterised "notification" command. configureCommand attaches a greedy message
 * argument to the given builder and may add per-level literal branches, each with an executor from
 * createExecutor. Each executor packs the message, level, target and a source value into JSON,
 * broadcasts it through NotificationBroadcaster and reports back to the sender.
 */
package msmp.plus.command;

import com.google.gson.JsonObject;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import msmp.plus.management.handler.NotificationBroadcaster;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;

/**
 * Template für Notification Commands.
 */
public class NotificationCommandTemplate extends CommandTemplate {
    
    public NotificationCommandTemplate() {
        super(
            "notification",
            "Send notifications via MSMP",
            List.of(
                new CommandParameter("message", "string", true, null, "Message to send"),
                new CommandParameter("level", "string", false, "info", "Notification level"),
                new CommandParameter("target", "string", false, "all", "Target audience")
            )
        );
    }
    
    /**
     * The greedy string takes the rest of the input, so the message must be the last argument in
     * every branch.
     */
    @Override
    public void configureCommand(
        LiteralArgumentBuilder<class_2168> builder,
        Map<String, Object> parameters
    ) {
        builder.then(
            class_2170.method_9244("message", StringArgumentType.greedyString())
                .executes(createExecutor(parameters)::execute)
        );
        
        String level = getStringParameter(parameters, "level", "info");
        // With the default "info" only the plain message branch exists; with, for example,
        // "warning", the branches info, warning and error are also registered, while the plain
        // branch keeps "warning".
        if (!level.equals("info")) {
            // The level can be given before the message
            for (String chosen : new String[]{"info", "warning", "error"}) {
                // The parameters map is copied so that each branch captures its own level without
                // changing the map shared by the other executors.
                Map<String, Object> withLevel = new HashMap<>(parameters);
                withLevel.put("level", chosen);
                builder.then(
                    class_2170.method_9247(chosen).then(
                        class_2170.method_9244("message", StringArgumentType.greedyString())
                            .executes(createExecutor(withLevel)::execute)
                    )
                );
            }
        }
    }
    
    @Override
    public DynamicCommandRegistry.CommandExecutor createExecutor(Map<String, Object> parameters) {
        // Level and target are read once, when the command is built, so later changes to the
        // parameters map do not reach an executor already created.
        String level = getStringParameter(parameters, "level", "info");
        String target = getStringParameter(parameters, "target", "all");
        
        return context -> {
            String message = StringArgumentType.getString(context, "message");
            
            // Create notification JSON
            JsonObject notification = new JsonObject();
            notification.addProperty("message", message);
            notification.addProperty("level", level);
            notification.addProperty("target", target);
            // method_9214 on the command source supplies the "source" field; the broadcast itself
            // is always tagged "custom_command".
            notification.addProperty("source", context.getSource().method_9214());
            
            // Broadcast notification
            NotificationBroadcaster.broadcastDynamicNotification(
                notification.toString(),
                "custom_command"
            );
            
            // Feedback
            context.getSource().method_9226(
                () -> class_2561.method_43470(String.format(
                    "§aSent %s notification: %s",
                    level, message
                )),
                false
            );
            
            // Unlike /notify, feedback here is sent without checking a game rule.
            return 1;
        };
    }
}
