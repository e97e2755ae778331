/*
 * Turns batches of queued events into JSON notifications and pushes each one to every connection
 * of the management server reached through the stored server instance. initialize must run first
 * and store the server as a class_3176; until then broadcastEvent logs an error and drops every
 * event. broadcast filters each event by per-player or server-wide enablement from EventType.
 * broadcastEvent then looks up the registered outgoing method and builds one
 * RpcDynamicNotification from formatEventData's JSON, the event timestamp and the type's method
 * name. Exceptions are caught per event, per broadcast and per connection, so one bad item does
 * not stop the rest.
 */
package msmp.plus.events;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import msmp.plus.MsmplusMod;
import msmp.plus.config.ConfigManager;
import msmp.plus.management.ModOutgoingRpcMethods;
import msmp.plus.management.RpcDynamicNotification;
import msmp.plus.mixin.ManagementServerAccessor;
import msmp.plus.mixin.MinecraftDedicatedServerAccessor;

import net.minecraft.class_11807;
import net.minecraft.class_11808;
import net.minecraft.class_3176;
import net.minecraft.class_6880;
import net.minecraft.server.MinecraftServer;

public class EventBroadcaster {
    private static final Gson GSON = new GsonBuilder().create();
    /**
     * Static, so every caller shares one server; it stays null until initialize is given a
     * class_3176.
     */
    private static class_3176 dedicatedServer;

    public static void initialize(MinecraftServer server) {
        // The pattern variable has the same name as the static field, which is why the assignment
        // below must qualify the field with the class name.
        if (server instanceof class_3176 dedicatedServer) {
            EventBroadcaster.dedicatedServer = dedicatedServer;
            MsmplusMod.LOGGER.info("EventBroadcaster initialized with dedicated server");
        } else {
            MsmplusMod.LOGGER.error("EventBroadcaster: Server is not a MinecraftDedicatedServer!");
        }
    }

    /**
     * The debug line runs before the null check, so a null list prints a count of 0 and then
     * returns without sending anything. Each event has its own try, so an exception for one event
     * is logged and the loop moves on to the next. Because of this, a per-event failure does not
     * reach the caller's catch in processBatch.
     */
    public static void broadcast(EventType type, List<EventProcessor.EventInstance> events) {
        boolean logRpcCalls = ConfigManager.getConfig().debug().logRpcCalls();
        if (logRpcCalls) {
            System.out.println("[DEBUG] EventBroadcaster.broadcast() called with " + (events != null ? events.size() : 0) + " events of type: " + type.getEventName());
        }

        if (events == null || events.isEmpty()) return;

        boolean logDetails = ConfigManager.getConfig().debug().logEventDetails();

        for (EventProcessor.EventInstance event : events) {
            try {
                if (logRpcCalls) {
                    System.out.println("[DEBUG] Broadcasting event: " + type.getEventName() + " for player: " + event.playerUuid());
                }

                // Check if event is enabled for this player
                boolean shouldBroadcast = false;
                // Events that carry a player UUID are checked against that player's setting, while
                // a null UUID marks a server-wide event and uses the type's global switch.
                if (event.playerUuid() != null) {
                    shouldBroadcast = type.isEnabledForPlayer(event.playerUuid());
                } else {
                    // Server-wide event
                    shouldBroadcast = type.isEnabled();
                }

                if (!shouldBroadcast) {
                    if (logDetails) {
                        MsmplusMod.LOGGER.debug("Event {} skipped (disabled for player {})",
                                type.getEventName(), event.playerUuid());
                    }
                    // Skipped events are only logged; EventMetrics does not count them as dropped.
                    continue;
                }

                broadcastEvent(type, event);

                if (logDetails) {
                    MsmplusMod.LOGGER.debug("Broadcasted event: {} (player: {})",
                            type.getEventName(), event.playerUuid());
                }

            } catch (Exception e) {
                MsmplusMod.LOGGER.error("Error broadcasting event {} for player {}",
                        type.getEventName(), event.playerUuid(), e);
            }
        }
    }

    /**
     * Returns without sending when the event type has no registered method or no server has been
     * stored. The notification is built once and the same instance is handed to every connection.
     */
    private static void broadcastEvent(EventType type, EventProcessor.EventInstance event) {
        boolean logRpcCalls = ConfigManager.getConfig().debug().logRpcCalls();

        class_6880.class_6883<class_11808<RpcDynamicNotification, ?>> method =
                ModOutgoingRpcMethods.getEventMethod(type);

        if (method == null) {
            MsmplusMod.LOGGER.warn("No RPC method registered for event type: {}", type.getEventName());
            return;
        }

        if (dedicatedServer == null) {
            if (logRpcCalls) {
                System.out.println("[DEBUG] EventBroadcaster: dedicatedServer is null!");
            }
            MsmplusMod.LOGGER.error("EventBroadcaster: dedicatedServer is null for event {}", type.getEventName());
            return;
        }

        try {
            RpcDynamicNotification notification = new RpcDynamicNotification(
                    formatEventData(type, event),
                    event.timestamp(),
                    type.getMsmpMethod()
            );

            // A null management server means nothing is sent, and this is only visible when
            // RPC-call debug logging is on.
            class_11807 managementServer = ((MinecraftDedicatedServerAccessor)dedicatedServer).getManagementServer();
            if (managementServer != null) {
                if (logRpcCalls) {
                    System.out.println("[DEBUG] EventBroadcaster: ManagementServer found, sending notification");
                }

                ((ManagementServerAccessor)managementServer).invokeForEachConnection((connection) -> {
                    // Each connection's send has its own try, so a failure on one connection is
                    // logged and the remaining connections still receive the notification.
                    try {
                        if (logRpcCalls) {
                            System.out.println("[DEBUG] EventBroadcaster: Attempting to send notification " +
                                    type.getEventName() + " via method " + method.method_40230().toString());
                            System.out.println("[DEBUG] EventBroadcaster: Notification data: " + notification.data());
                        }

                        connection.method_73609(method, notification);

                        if (logRpcCalls) {
                            System.out.println("[DEBUG] EventBroadcaster: Successfully sent notification " + type.getEventName());
                        }
                    } catch (Exception e) {
                        if (logRpcCalls) {
                            System.out.println("[DEBUG] EventBroadcaster: Failed to send notification " +
                                    type.getEventName() + ": " + e.getMessage());
                            e.printStackTrace();
                        }
                        MsmplusMod.LOGGER.error("Failed to send {} notification: {}",
                                type.getEventName(), e.getMessage());
                    }
                });
            } else {
                if (logRpcCalls) {
                    System.out.println("[DEBUG] EventBroadcaster: ManagementServer is null!");
                }
            }
        } catch (Exception e) {
            MsmplusMod.LOGGER.error("Failed to broadcast event {}: {}", type.getEventName(), e.getMessage());
        }
    }

    /**
     * Map data is copied, so the caller's map is not changed. The copy gets eventType and
     * category, overwriting any existing keys with those names, and gets a timestamp only when it
     * has none. For example, {"x":1} becomes {"x":1, "eventType":…, "category":…,
     * "timestamp":<event time>}. String data is returned unchanged and must already be JSON. Any
     * other data is wrapped in an envelope.
     */
    private static String formatEventData(EventType type, EventProcessor.EventInstance event) {
        Object data = event.data();

        if (data instanceof Map<?, ?> originalMap) {
            @SuppressWarnings("unchecked")
            Map<String, Object> dataMap = new HashMap<>((Map<String, Object>) originalMap);
            dataMap.put("eventType", type.getEventName());
            dataMap.put("category", type.getCategory().name());
            if (!dataMap.containsKey("timestamp")) {
                dataMap.put("timestamp", event.timestamp());
            }
            return GSON.toJson(dataMap);
        }

        if (data instanceof String json) {
            return json;
        }

        // Map.of rejects null values, which is why a null UUID is replaced by "". Null data still
        // throws NullPointerException here, and broadcastEvent's outer catch logs it.
        Map<String, Object> envelope = Map.of(
                "eventType", type.getEventName(),
                "category", type.getCategory().name(),
                "timestamp", event.timestamp(),
                "playerUuid", event.playerUuid() != null ? event.playerUuid() : "",
                "data", data
        );

        return GSON.toJson(envelope);
    }

    /**
     * These three helpers call broadcastEvent directly. They skip the queue, batching, metrics and
     * the enablement check in broadcast.
     */
    public static void broadcastPlayerMoveEvent(EventProcessor.EventInstance event) {
        broadcastEvent(EventType.PLAYER_MOVE, event);
    }

    public static void broadcastBlockBreakEvent(EventProcessor.EventInstance event) {
        broadcastEvent(EventType.PLAYER_BREAK_BLOCK_AFTER, event);
    }

    public static void broadcastEntityDeathEvent(EventProcessor.EventInstance event) {
        broadcastEvent(EventType.ENTITY_DEATH, event);
    }
}
