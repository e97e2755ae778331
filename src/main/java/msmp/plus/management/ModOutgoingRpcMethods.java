/*
 * Registers outgoing notification RPC methods and hands them out by EventType. initialize first
 * registers the catch-all method "plus:notification/custom" into DYNAMIC_NOTIFICATION. It then
 * walks every EventType, skipping "minecraft:"-prefixed and config-disabled ones, and registers
 * the rest under their own id with a generated description, caching each reference in
 * EVENT_METHODS. getEventMethod reads that cache and falls back to DYNAMIC_NOTIFICATION.
 * initialize must run before getEventMethod; otherwise the map is empty and the fallback is still
 * null.
 */
package msmp.plus.management;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import msmp.plus.MsmplusMod;
import msmp.plus.events.EventType;

import net.minecraft.class_11808;
import net.minecraft.class_11817;
import net.minecraft.class_11818;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_6880;
import net.minecraft.class_7923;

public class ModOutgoingRpcMethods {
    // Typed notification methods for chat, death and advancement messages
    public static class_6880.class_6883<class_11808<RpcChatMessage, ?>> CHAT_MESSAGE_NOTIFICATION;
    public static class_6880.class_6883<class_11808<RpcPlayerDeathMessage, ?>> PLAYER_DEATH_NOTIFICATION;
    public static class_6880.class_6883<class_11808<RpcPlayerAdvancementMessage, ?>> PLAYER_ADVANCEMENT_NOTIFICATION;

    // Universal dynamic notification method
    public static class_6880.class_6883<class_11808<RpcDynamicNotification, ?>> DYNAMIC_NOTIFICATION;

    // Event-specific notification methods - uses direct EventType keys
    private static final Map<EventType, class_6880.class_6883<class_11808<RpcDynamicNotification, ?>>> EVENT_METHODS = new HashMap<>();

    public static void initialize() {
        // Registers the fallback first and the per-event methods after. The logged count below is
        // EVENT_METHODS.size(), so it excludes the fallback and any event whose lookup came back
        // null.
        registerDynamicNotification();

        registerAllEventTypes();

        MsmplusMod.LOGGER.info("MSMPlus notification methods initialized ({} individual event methods)", EVENT_METHODS.size());
    }

    //Register event types dynamically if they are enabled.
    private static void registerAllEventTypes() {
        for (EventType eventType : EventType.values()) {
            registerEventType(eventType);
        }
    }

    private static void registerEventType(EventType eventType) {
        // Returns before anything is registered or cached. getEventMethod repeats the same prefix
        // test to route these constants to DYNAMIC_NOTIFICATION.
        if (eventType.getMsmpMethod().startsWith("minecraft:")) {
            MsmplusMod.LOGGER.debug("Skipping minecraft: namespace event: {}", eventType.getEventName());
            return;
        }

        // The enabled state is read once here. A disabled event keeps resolving to
        // DYNAMIC_NOTIFICATION for as long as EVENT_METHODS is not refilled.
        if (!eventType.isEnabled()) {
            MsmplusMod.LOGGER.debug("Skipping disabled event: {}", eventType.getEventName());
            return;
        }

        String description = getEventDescription(eventType);

        // Every per-event method uses the same parameter name, "notification", and the same schema
        // as the catch-all method. That is why all of them share RpcDynamicNotification.CODEC
        // below.
        class_11817 methodInfo = new class_11817(
                description,
                Optional.of(new class_11818("notification", ModRpcSchema.DYNAMIC_NOTIFICATION.method_73727())),
                Optional.empty()
        );

        class_11808.class_12055 attributes = new class_11808.class_12055(true);

        class_11808.class_11810 registration = new class_11808.class_11810(
                methodInfo,
                attributes,
                RpcDynamicNotification.CODEC
        );

        // Only "plus:" ids can reach this point, because "minecraft:" ones returned earlier.
        // "plus:notification/world/loaded" therefore becomes namespace "plus" with path
        // "notification/world/loaded".
        class_2960 id = parseIdentifier(eventType.getMsmpMethod());
        class_2378.method_10230(class_7923.field_62491, id, registration);

        // Reads the entry back by the same id to get the reference stored in the map. The raw cast
        // is unchecked, so the generic type is only as right as the codec passed above.
        class_6880.class_6883<class_11808<RpcDynamicNotification, ?>> reference = (class_6880.class_6883) class_7923.field_62491
                .method_10223(id)
                .orElse(null);

        // When the lookup is empty, the event is logged and left out of the map. getEventMethod
        // then serves it with DYNAMIC_NOTIFICATION.
        if (reference != null) {
            EVENT_METHODS.put(eventType, reference);
        } else {
            MsmplusMod.LOGGER.error("Failed to register event type: {}", eventType.getEventName());
        }
    }

    /**
     * Builds the text from the config name: underscores become spaces, and for some categories
     * every "player " is removed. For example, PLAYER_BED_ENTER (INTERACTION) becomes "player bed
     * enter", then "bed enter", then "Player bed enter event notification". SERVER_STOPPING keeps
     * its text and becomes "Server server stopping event notification".
     */
    private static String getEventDescription(EventType eventType) {
        return switch (eventType.getCategory()) {
            case SERVER -> "Server " + eventType.getEventName().replace("_", " ");
            case PLAYER -> "Player " + eventType.getEventName().replace("_", " ").replace("player ", "");
            case BLOCK -> "Block " + eventType.getEventName().replace("_", " ").replace("player ", "");
            case ENTITY -> "Entity " + eventType.getEventName().replace("_", " ");
            case WORLD -> "World " + eventType.getEventName().replace("_", " ");
            case INTERACTION -> "Player " + eventType.getEventName().replace("_", " ").replace("player ", "");
            case FISHING -> "Fishing " + eventType.getEventName().replace("_", " ");
            case ITEM -> "Item " + eventType.getEventName().replace("_", " ").replace("player ", "");
            case INVENTORY -> "Inventory " + eventType.getEventName().replace("_", " ").replace("player ", "");
            case FURNACE -> "Furnace " + eventType.getEventName().replace("_", " ");
            case EXPERIENCE -> "Experience " + eventType.getEventName().replace("_", " ").replace("player ", "");
            case PVP -> "PvP " + eventType.getEventName().replace("_", " ");
            case COMMAND -> "Command " + eventType.getEventName().replace("_", " ");
            case PORTAL -> "Portal " + eventType.getEventName().replace("_", " ").replace("player ", "");
            case ADVANCED -> "Advanced " + eventType.getEventName().replace("_", " ");
        } + " event notification";
    }

    /**
     * Splits a method string into namespace and path for the two known prefixes. Any other string
     * is used whole as a path under "plus".
     */
    private static class_2960 parseIdentifier(String msmpMethod) {
        if (msmpMethod.startsWith("minecraft:")) {
            String path = msmpMethod.substring("minecraft:".length());
            return class_2960.method_60655("minecraft", path);
        }
        else if (msmpMethod.startsWith("plus:")) {
            String path = msmpMethod.substring("plus:".length());
            return class_2960.method_60655("plus", path);
        }
        else {
            return class_2960.method_60655("plus", msmpMethod);
        }
    }

    //Get an RPC method for an event type
    public static class_6880.class_6883<class_11808<RpcDynamicNotification, ?>> getEventMethod(EventType eventType) {
        // Resolution order is: "minecraft:" constants, then the cached per-event method, then the
        // catch-all. For example, SERVER_STARTED, or a PLAYER_MOVE that was disabled at
        // initialize, both get DYNAMIC_NOTIFICATION.
        if (eventType.getMsmpMethod().startsWith("minecraft:")) {
            return DYNAMIC_NOTIFICATION;
        }

        class_6880.class_6883<class_11808<RpcDynamicNotification, ?>> method = EVENT_METHODS.get(eventType);
        if (method != null) {
            return method;
        }

        return DYNAMIC_NOTIFICATION;
    }

    //Registers the universal dynamic notification method
    private static void registerDynamicNotification() {
        class_11817 methodInfo = new class_11817(
                "Dynamic notification",
                Optional.of(new class_11818("notification", ModRpcSchema.DYNAMIC_NOTIFICATION.method_73727())),
                Optional.empty()
        );

        class_11808.class_12055 attributes = new class_11808.class_12055(true);

        class_11808.class_11810 registration = new class_11808.class_11810(
                methodInfo,
                attributes,
                RpcDynamicNotification.CODEC
        );

        // This fixed id is separate from every EventType id. Unlike registerEventType, this method
        // logs nothing if the lookup below returns empty.
        class_2960 id = class_2960.method_60655("plus", "notification/custom");
        class_2378.method_10230(class_7923.field_62491, id, registration);

        DYNAMIC_NOTIFICATION = (class_6880.class_6883) class_7923.field_62491
                .method_10223(id)
                .orElse(null);
    }

    private static void registerChatNotification() {
        class_11817 methodInfo = new class_11817(
                "Player chat message notification",
                Optional.of(new class_11818("message", ModRpcSchema.CHAT_MESSAGE.method_73727())),
                Optional.empty()
        );

        class_11808.class_12055 attributes = new class_11808.class_12055(true);

        class_11808.class_11810 registration = new class_11808.class_11810(
                methodInfo,
                attributes,
                RpcChatMessage.CODEC
        );

        class_2960 id = class_2960.method_60655("plus", "notification/chat/message");
        class_2378.method_10230(class_7923.field_62491, id, registration);

        CHAT_MESSAGE_NOTIFICATION = (class_6880.class_6883) class_7923.field_62491
                .method_10223(id)
                .orElse(null);

        if (CHAT_MESSAGE_NOTIFICATION == null) {
            MsmplusMod.LOGGER.error("Failed to initialize chat message notification RPC method");
        }
    }

    private static void registerPlayerDeathNotification() {
        class_11817 methodInfo = new class_11817(
                "Player death notification",
                Optional.of(new class_11818("death", ModRpcSchema.PLAYER_DEATH_MESSAGE.method_73727())),
                Optional.empty()
        );

        class_11808.class_12055 attributes = new class_11808.class_12055(true);

        class_11808.class_11810 registration = new class_11808.class_11810(
                methodInfo,
                attributes,
                RpcPlayerDeathMessage.CODEC
        );

        class_2960 id = class_2960.method_60655("plus", "notification/player/death");
        class_2378.method_10230(class_7923.field_62491, id, registration);

        PLAYER_DEATH_NOTIFICATION = (class_6880.class_6883) class_7923.field_62491
                .method_10223(id)
                .orElse(null);
    }

    private static void registerPlayerAdvancementNotification() {
        class_11817 methodInfo = new class_11817(
                "Player advancement notification",
                Optional.of(new class_11818("advancement", ModRpcSchema.PLAYER_ADVANCEMENT_MESSAGE.method_73727())),
                Optional.empty()
        );

        class_11808.class_12055 attributes = new class_11808.class_12055(true);

        class_11808.class_11810 registration = new class_11808.class_11810(
                methodInfo,
                attributes,
                RpcPlayerAdvancementMessage.CODEC
        );

        class_2960 id = class_2960.method_60655("plus", "notification/player/advancement");
        class_2378.method_10230(class_7923.field_62491, id, registration);

        PLAYER_ADVANCEMENT_NOTIFICATION = (class_6880.class_6883) class_7923.field_62491
                .method_10223(id)
                .orElse(null);
    }
}
