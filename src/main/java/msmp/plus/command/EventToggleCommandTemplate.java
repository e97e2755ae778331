/*
 * Defines a template named event_toggle. Applied to a literal builder, it adds an eventType string
 * argument followed by an enabled boolean, then attaches an executor that reads both and replies
 * with the choice. configureCommand builds the argument chain and createExecutor supplies the
 * handler, so the argument names used in the two methods must match for the getString and getBool
 * lookups to succeed.
 */
package msmp.plus.command;

import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import java.util.List;
import java.util.Map;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;

/**
 * Example: Event toggle commands via templates
 */
public class EventToggleCommandTemplate extends CommandTemplate {
    
    public EventToggleCommandTemplate() {
        // executeTemplateInfo prints these parameters, and both are marked required.
        super("event_toggle", "Enable or disable specific events", 
            List.of(
                new CommandParameter("eventType", "string", true, null, "Event type to toggle"),
                new CommandParameter("enabled", "boolean", true, null, "Enable or disable")
            ));
    }

    @Override
    public void configureCommand(LiteralArgumentBuilder<class_2168> builder, Map<String, Object> parameters) {
        // createExecutor runs once here, when the command is configured, and its execute method is
        // bound as the callback. BoolArgumentType.bool() parses the true or false token.
        builder
            .then(class_2170.method_9244("eventType", StringArgumentType.string())
                .then(class_2170.method_9244("enabled", BoolArgumentType.bool())
                    .executes(createExecutor(parameters)::execute)));
    }

    @Override
    public DynamicCommandRegistry.CommandExecutor createExecutor(Map<String, Object> parameters) {
        return context -> {
            String eventType = StringArgumentType.getString(context, "eventType");
            boolean enabled = BoolArgumentType.getBool(context, "enabled");
            
            context.getSource().method_9226(() -> 
                class_2561.method_43470(String.format("§a%s event: %s", 
                    enabled ? "Enabled" : "Disabled", eventType)), true);
            
            return 1;
        };
    }
}
