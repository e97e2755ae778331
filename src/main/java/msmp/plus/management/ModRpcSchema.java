/*
 * Builds named object schemas for the mod's notification and request records and registers each
 * one through RpcSchemaAccessor.registerEntry, in field order, when this class is initialised.
 * ModIncomingRpcMethods uses the three request entries and the custom-notification entry as
 * parameter schemas.
 */
package msmp.plus.management;

import msmp.plus.mixin.RpcSchemaAccessor;

import net.minecraft.class_11821;
import net.minecraft.class_11822;

/**
 * RPC schema entries of the MSMPlus notification and request records.
 */
public class ModRpcSchema {
    public static final class_11822 DYNAMIC_NOTIFICATION = register("dynamic_notification",
            "data", "string", "timestamp", "number", "source", "string");
    public static final class_11822 CHAT_MESSAGE = register("chat_message",
            "player", "string", "message", "string", "timestamp", "number", "uuid", "string");
    public static final class_11822 PLAYER_DEATH_MESSAGE = register("player_death_message",
            "player", "string", "deathMessage", "string", "timestamp", "number", "uuid", "string",
            "killer", "string", "cause", "string");
    public static final class_11822 PLAYER_ADVANCEMENT_MESSAGE = register("player_advancement_message",
            "player", "string", "advancement", "string", "title", "string", "description", "string",
            "timestamp", "number", "uuid", "string", "advancementType", "string");
    public static final class_11822 CUSTOM_NOTIFICATION = register("custom_notification",
            "type", "string", "title", "string", "message", "string", "timestamp", "number",
            "source", "string", "level", "string");
    public static final class_11822 EVENT_LIST_REQUEST = register("event_list_request",
            "category", "string");
    public static final class_11822 EVENT_TOGGLE_REQUEST = register("event_toggle_request",
            "eventName", "string", "enabled", "boolean");
    public static final class_11822 PLAYER_EVENT_REQUEST = register("player_event_request",
            "playerUuid", "string", "eventName", "string", "enabled", "boolean");

    // Object schema from alternating property names and types
    private static class_11822 register(String name, String... properties) {
        class_11821 schema = class_11821.method_73723();
        // Pairs are read two at a time: properties[i] is the name and properties[i + 1] its type,
        // so an odd count throws ArrayIndexOutOfBoundsException at the last name. Example:
        // ("category", "string") gives one string property.
        for (int i = 0; i < properties.length; i += 2) {
            // The returned schema is reassigned each time, so every pair is added onto the result
            // of the previous one.
            schema = schema.method_73718(properties[i], class_11821.method_73724(properties[i + 1]));
        }
        return RpcSchemaAccessor.registerEntry(name, schema);
    }
}
