/*
 * Pushes player chat messages out as notifications on every management connection. initialize must
 * run first: it stores the server only when it is a class_3176 and also initializes
 * NotificationBroadcaster. Until then, broadcastChatMessage returns without doing anything. Each
 * broadcast builds one RpcChatMessage and hands that same instance to every connection reached
 * through the accessor mixins.
 */
package msmp.plus.management.handler;

import msmp.plus.MsmplusMod;
import msmp.plus.management.ModOutgoingRpcMethods;
import msmp.plus.management.RpcChatMessage;
import msmp.plus.mixin.ManagementServerAccessor;
import msmp.plus.mixin.MinecraftDedicatedServerAccessor;

import net.minecraft.class_11807;
import net.minecraft.class_3176;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public class ChatNotificationHandler {

    /**
     * Set only by initialize. It stays null for any server that is not a class_3176, which makes
     * every broadcast a no-op.
     */
    private static class_3176 dedicatedServer;
    
    public static void initialize(MinecraftServer server) {
        if (server instanceof class_3176 dedicated) {
            dedicatedServer = dedicated;
            
            // Also initialize the notification broadcaster
            NotificationBroadcaster.initialize(server);
            
            MsmplusMod.LOGGER.info("Chat notification handler initialized");
        }
    }
    
    /**
     * Broadcasts a player's chat message to all management connections.
     */
    public static void broadcastChatMessage(class_3222 player, String message) {
        if (dedicatedServer == null) return;
        
        // Built once before the loop, so every connection receives an identical message with the
        // same millisecond timestamp.
        RpcChatMessage chatMessage = new RpcChatMessage(
                player.method_7334().name(),
                message,
                System.currentTimeMillis(),
                player.method_5667().toString()
        );
        
        try {
            // Get ManagementServer via MinecraftDedicatedServerAccessor
            class_11807 managementServer = ((MinecraftDedicatedServerAccessor) dedicatedServer).getManagementServer();
            
            if (managementServer != null) {
                // Use ManagementServerAccessor to call forEachConnection
                ((ManagementServerAccessor) managementServer).invokeForEachConnection(connection -> {
                    // Caught per connection so that one failing send does not stop delivery to the
                    // remaining connections. The outer catch covers failures in the lookup itself.
                    try {
                        // Send the chat notification over this connection
                        if (ModOutgoingRpcMethods.CHAT_MESSAGE_NOTIFICATION != null) {
                            connection.method_73609(
                                    ModOutgoingRpcMethods.CHAT_MESSAGE_NOTIFICATION,
                                    chatMessage
                            );
                        } else {
                            // Checked inside the loop, so this warning is logged once per
                            // connection rather than once per broadcast.
                            MsmplusMod.LOGGER.warn("CHAT_MESSAGE_NOTIFICATION is null, cannot send notification");
                        }
                    } catch (Exception e) {
                        MsmplusMod.LOGGER.error("Failed to send chat notification: {}", e.getMessage());
                    }
                });
            } else {
                MsmplusMod.LOGGER.warn("ManagementServer is null, cannot broadcast chat notification");
            }
        } catch (Exception e) {
            MsmplusMod.LOGGER.error("Failed to send chat notification: {}", e.getMessage());
        }
    }
}
