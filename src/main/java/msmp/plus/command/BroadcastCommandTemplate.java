/*
 * Defines a broadcast command template with a required message and optional prefix and colour
 * parameters. configureCommand attaches a greedy message argument to the given builder and wires
 * it to the executor from createExecutor. That executor reads prefix and colour once, when it is
 * built. On each run it prepends the colour code and prefix to the message, sends the text to
 * every entry of the player list, reports to the source and returns the number of recipients.
 */
package msmp.plus.command;

import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import java.util.List;
import java.util.Map;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

/**
 * Template for broadcast message commands.
 */
public class BroadcastCommandTemplate extends CommandTemplate {

    public BroadcastCommandTemplate() {
        super("broadcast", "Broadcast message to all players",
            List.of(
                new CommandParameter("message", "string", true, null, "Message to broadcast"),
                new CommandParameter("prefix", "string", false, "[Server]", "Message prefix"),
                new CommandParameter("color", "string", false, "yellow", "Message color")
            ));
    }

    @Override
    public void configureCommand(LiteralArgumentBuilder<class_2168> builder, Map<String, Object> parameters) {
        // greedyString consumes the rest of the input, spaces included, so "hello all" after the
        // literal becomes a single message.
        builder.then(class_2170.method_9244("message", StringArgumentType.greedyString())
            .executes(createExecutor(parameters)::execute));
    }

    @Override
    public DynamicCommandRegistry.CommandExecutor createExecutor(Map<String, Object> parameters) {
        // Resolved once when the executor is created, not on each run, so a later change to
        // parameters needs the command to be rebuilt.
        String prefix = getStringParameter(parameters, "prefix", "[Server]");
        String color = getStringParameter(parameters, "color", "yellow");

        return context -> {
            String message = StringArgumentType.getString(context, "message");
            String colorCode = getColorCode(color);

            // Example: colour "red", prefix "[Server]" and message "hi" give "§c[Server] §rhi";
            // the §r reset keeps the colour on the prefix only.
            class_2561 broadcastText = class_2561.method_43470(colorCode + prefix + " §r" + message);

            for (class_3222 player : context.getSource().method_9211().method_3760().method_14571()) {
                player.method_64398(broadcastText);
            }

            context.getSource().method_9226(() ->
                class_2561.method_43470("§aBroadcasted message to all players"), true);
            // The list is fetched again after sending, and its size becomes the command's integer
            // result.
            return context.getSource().method_9211().method_3760().method_14571().size();
        };
    }

    private String getColorCode(String color) {
        // Matching ignores case, so "RED" also yields "§c"; any unlisted name falls back to the
        // yellow code.
        switch (color.toLowerCase()) {
            case "red": return "§c";
            case "green": return "§a";
            case "blue": return "§9";
            case "yellow": return "§e";
            case "gold": return "§6";
            case "aqua": return "§b";
            case "white": return "§f";
            case "gray": return "§7";
            case "dark_red": return "§4";
            case "dark_green": return "§2";
            case "dark_blue": return "§1";
            case "dark_aqua": return "§3";
            case "dark_gray": return "§8";
            case "black": return "§0";
            case "light_purple": return "§d";
            case "dark_purple": return "§5";
            default: return "§e"; // Default to yellow
        }
    }
}
