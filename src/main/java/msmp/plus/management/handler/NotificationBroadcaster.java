package msmp.plus.management.handler;

import msmp.plus.MsmplusMod;
import msmp.plus.management.ModOutgoingRpcMethods;
import msmp.plus.management.RpcChatMessage;
import msmp.plus.management.RpcDynamicNotification;
import msmp.plus.management.RpcPlayerAdvancementMessage;
import msmp.plus.management.RpcPlayerDeathMessage;
import msmp.plus.mixin.ManagementServerAccessor;
import msmp.plus.mixin.MinecraftDedicatedServerAccessor;

import net.minecraft.class_11795;
import net.minecraft.class_11807;
import net.minecraft.class_11808;
import net.minecraft.class_2561;
import net.minecraft.class_3176;
import net.minecraft.class_3222;
import net.minecraft.class_6880;
import net.minecraft.server.MinecraftServer;

/**
 * Handles broadcasting custom notifications to MSMP clients.
 * This allows us to send chat messages and other events through the RPC system.
 * Uses MSMP's notification system to push events to connected clients.
 */
public class NotificationBroadcaster {

    private static class_3176 dedicatedServer;

    /**
     * Initialize the notification broadcaster
     */
    public static void initialize(MinecraftServer server) {
        if (server instanceof class_3176 dedicated) {
            dedicatedServer = dedicated;
            MsmplusMod.LOGGER.info("MSMPlus notification broadcaster initialized");
        }
    }

    /**
     * Broadcast a chat message to all MSMP clients
     */
    public static void broadcastChatMessage(class_3222 player, String message) {
        if (dedicatedServer == null || ModOutgoingRpcMethods.CHAT_MESSAGE_NOTIFICATION == null) {
            return;
        }

        RpcChatMessage msg = new RpcChatMessage(
                player.method_7334().name(),
                message,
                System.currentTimeMillis(),
                player.method_5667().toString()
        );

        sendNotification(ModOutgoingRpcMethods.CHAT_MESSAGE_NOTIFICATION, msg, "chat message");
    }

    /**
     * Broadcast a player death to all MSMP clients
     */
    public static void broadcastPlayerDeath(class_3222 player, class_2561 deathMessage, class_3222 killer, String cause) {
        if (dedicatedServer == null || ModOutgoingRpcMethods.PLAYER_DEATH_NOTIFICATION == null) {
            return;
        }

        RpcPlayerDeathMessage msg = new RpcPlayerDeathMessage(
                player.method_7334().name(),
                deathMessage.getString(),
                System.currentTimeMillis(),
                player.method_5667().toString(),
                killer != null ? killer.method_7334().name() : "",
                cause != null ? cause : ""
        );

        sendNotification(ModOutgoingRpcMethods.PLAYER_DEATH_NOTIFICATION, msg, "player death");
    }

    /**
     * Broadcast a player advancement to all MSMP clients
     */
    public static void broadcastPlayerAdvancement(class_3222 player, String advancementId, String title, String description, String type) {
        if (dedicatedServer == null || ModOutgoingRpcMethods.PLAYER_ADVANCEMENT_NOTIFICATION == null) {
            return;
        }

        RpcPlayerAdvancementMessage msg = new RpcPlayerAdvancementMessage(
                player.method_7334().name(),
                advancementId,
                title,
                description,
                System.currentTimeMillis(),
                player.method_5667().toString(),
                type
        );

        sendNotification(ModOutgoingRpcMethods.PLAYER_ADVANCEMENT_NOTIFICATION, msg, "player advancement");
    }

    /**
     * Generic method to broadcast custom notifications
     */
    public static void broadcastCustomNotification(String type, String title, String message, String source, String level) {
        if (dedicatedServer == null || ModOutgoingRpcMethods.DYNAMIC_NOTIFICATION == null) {
            return;
        }

        // Create a simple JSON payload
        String jsonData = String.format(
                "{\"type\":\"%s\",\"title\":\"%s\",\"message\":\"%s\",\"level\":\"%s\"}",
                escapeJson(type),
                escapeJson(title),
                escapeJson(message),
                escapeJson(level)
        );

        RpcDynamicNotification msg = new RpcDynamicNotification(
                jsonData,
                System.currentTimeMillis(),
                source
        );

        sendNotification(ModOutgoingRpcMethods.DYNAMIC_NOTIFICATION, msg, "custom notification");
    }

    /**
     * Escapes quotes, backslashes and control characters for use inside a JSON string literal.
     */
    private static String escapeJson(String value) {
        StringBuilder sb = new StringBuilder(value.length());
        for (char c : value.toCharArray()) {
            if (c == '"' || c == '\\') {
                sb.append('\\').append(c);
            } else if (c < 0x20) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Broadcast a custom JSON notification
     */
    public static void broadcastDynamicNotification(String jsonData, String source) {
        if (dedicatedServer == null || ModOutgoingRpcMethods.DYNAMIC_NOTIFICATION == null) {
            return;
        }

        RpcDynamicNotification msg = new RpcDynamicNotification(
                jsonData,
                System.currentTimeMillis(),
                source
        );

        sendNotification(ModOutgoingRpcMethods.DYNAMIC_NOTIFICATION, msg, "dynamic notification");
    }

    /**
     * Generic notification sender that handles all the boilerplate.
     * This sends the notification to all connected clients via the management server.
     */
    private static <T> void sendNotification(class_6880.class_6883<class_11808<T, ?>> method, T payload, String notificationType) {
        try {
            // Get the management server using the accessor
            class_11807 managementServer = ((MinecraftDedicatedServerAccessor) dedicatedServer).getManagementServer();
            if (managementServer != null) {
                // Use the forEachConnection method through the accessor
                ((ManagementServerAccessor) managementServer).invokeForEachConnection((class_11795 connection) -> {
                    try {
                        connection.method_73609(method, payload);
                    } catch (Exception e) {
                        MsmplusMod.LOGGER.error("Failed to send {} notification: {}", notificationType, e.getMessage());
                    }
                });
            }
        } catch (Exception e) {
            MsmplusMod.LOGGER.error("Failed to send {} notification: {}", notificationType, e.getMessage());
        }
    }
}
