package msmp.plus.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;

import msmp.plus.management.handler.NotificationBroadcaster;

import net.minecraft.class_1928;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_7157;

/**
 * Kommando-Klasse fuer MSMP-Notifications.
 */
public class MSMCommand {
    
    /**
     * Registriert MSMP-Kommandos. 
     * 
     * @param dispatcher Das Command-System von Minecraft
     * @param commandRegistryAccess Registry-Zugriff
     * @param registrationEnvironment Registrierungsumgebung
     */
    public static void register(CommandDispatcher<class_2168> dispatcher, class_7157 commandRegistryAccess, class_2170.class_5364 registrationEnvironment) {
        // Haupt-Command: /notify <json>
        dispatcher.register(class_2170.method_9247("notify")
            .requires(source -> source.method_9259(2)) // Permission Level 2 (Operator)
            .then(class_2170.method_9244("json", StringArgumentType.string())
                .executes(MSMCommand::executeNotify))
        );
    }
    
    /**
     * Führt das /notify Kommando aus.
     * 
     * @param context Kontext mit Parametern
     * @return 1 bei Erfolg
     */
    private static int executeNotify(CommandContext<class_2168> context) {
        String json = StringArgumentType.getString(context, "json");
        
        // Source ermitteln (Entity-Name oder "command" ohne Entity, z.B. Console)
        String source = "command";
        if (context.getSource().method_9228() != null) {
            source = context.getSource().method_9228().method_5820();
        }
        
        // Broadcast via NotificationBroadcaster
        NotificationBroadcaster.broadcastDynamicNotification(json, source);
        
        // Feedback an Sender (nur wenn die Spielregel aktiviert ist)
        boolean shouldLog = context.getSource().method_9211()
            .method_3767()
            .method_8355(class_1928.field_19400);
        
        if (shouldLog) {
            context.getSource().method_9226(
                () -> class_2561.method_43470("§aSent custom notification"),
                false
            );
        }
        
        return 1; // Erfolg
    }
}
