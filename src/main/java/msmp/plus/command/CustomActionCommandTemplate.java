/*
 * Defines a template for a command that runs a named custom action, with the name taken from the
 * template parameters. configureCommand registers two paths on the builder, one with a greedy
 * argument string and one bare, and both call executeAction. The executor from createExecutor also
 * calls executeAction, but always with empty arguments. executeAction builds a JSON record of the
 * action, its arguments, the source's executor value and a timestamp, broadcasts it as a
 * "custom_action" notification unless notifyOnExecute is false, and replies to the source.
 */
package msmp.plus.command;

import com.google.gson.JsonObject;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import java.util.List;
import java.util.Map;

import msmp.plus.management.handler.NotificationBroadcaster;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;

/**
 * Template for custom action commands that report the executed action as a notification.
 */
public class CustomActionCommandTemplate extends CommandTemplate {

    public CustomActionCommandTemplate() {
        super("custom_action", "Execute custom action with parameters",
            List.of(
                new CommandParameter("action", "string", true, null, "Action name"),
                new CommandParameter("notifyOnExecute", "boolean", false, true, "Send notification when executed")
            ));
    }

    @Override
    public void configureCommand(LiteralArgumentBuilder<class_2168> builder, Map<String, Object> parameters) {
        // Read once at build time with "unknown" as the default, and captured by both execution
        // lambdas below.
        String action = getStringParameter(parameters, "action", "unknown");

        // Allow optional arguments for the action
        builder.then(class_2170.method_9244("arguments", StringArgumentType.greedyString())
            .executes(context -> {
                String args = StringArgumentType.getString(context, "arguments");
                return executeAction(context.getSource(), action, args, parameters);
            }));

        // Lets the command also run with no argument, passing an empty string, so both the bare
        // form and the form with "a b" appended work.
        builder.executes(context -> executeAction(context.getSource(), action, "", parameters));
    }

    @Override
    public DynamicCommandRegistry.CommandExecutor createExecutor(Map<String, Object> parameters) {
        String action = getStringParameter(parameters, "action", "unknown");

        // This executor has no argument node to read, so args is always empty here.
        return context -> executeAction(context.getSource(), action, "", parameters);
    }

    private int executeAction(class_2168 source, String action, String args, Map<String, Object> parameters) {
        // Looked up on every execution with a default of true, so a notification is sent unless
        // the parameter is explicitly false.
        boolean notifyOnExecute = getBooleanParameter(parameters, "notifyOnExecute", true);

        // Describe the executed action and optionally broadcast it as a notification
        JsonObject actionData = new JsonObject();
        actionData.addProperty("action", action);
        actionData.addProperty("arguments", args);
        actionData.addProperty("executor", source.method_9214());
        // Milliseconds since the epoch at the moment of execution, not at build time.
        actionData.addProperty("timestamp", System.currentTimeMillis());

        if (notifyOnExecute) {
            // The payload is the serialized object, e.g.
            // {"action":"reload","arguments":"","executor":...,"timestamp":...}, tagged with the
            // type "custom_action".
            NotificationBroadcaster.broadcastDynamicNotification(
                actionData.toString(), "custom_action");
        }

        source.method_9226(() -> class_2561.method_43470(
            String.format("§aExecuted action: %s", action)), false);
        // Returns 1 whether or not a notification was sent.
        return 1;
    }
}
