/*
 * Registers the mod's incoming JSON-RPC methods in the class_7923.field_62490 registry under the
 * "plus" namespace, so ids read plus:events/list, plus:notification/send and so on. Each method
 * decodes its params with a codec, calls EventRpcHandler or NotificationBroadcaster, and wraps the
 * resulting JsonObject with RpcJsonResponse.fromJsonObject, whose CODEC encodes the reply. Every
 * method except events/categories goes through the private register helper, which attaches exactly
 * one described parameter.
 */
package msmp.plus.management;

import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;

import msmp.plus.MsmplusMod;
import msmp.plus.management.handler.EventRpcHandler;
import msmp.plus.management.handler.NotificationBroadcaster;

import net.minecraft.class_11796;
import net.minecraft.class_11818;
import net.minecraft.class_11821;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

/**
 * Registers the MSMPlus JSON-RPC methods for event management and custom notifications.
 */
public class ModIncomingRpcMethods {

    public static void initialize() {
        // The params object is decoded into an RpcEventListRequest record, and its shape is
        // advertised through the EVENT_LIST_REQUEST schema built in ModRpcSchema.
        register("events/list", "List events, optionally filtered by category",
                new class_11818("request", ModRpcSchema.EVENT_LIST_REQUEST.method_73727()), RpcEventListRequest.CODEC,
                (dispatcher, request, remote) -> RpcJsonResponse.fromJsonObject(EventRpcHandler.listEvents(request.category())));

        // Takes no params, so it is built with method_73619 and no parameter instead of the
        // register helper, which always adds one.
        class_2378.method_10230(class_7923.field_62490, class_2960.method_60655("plus", "events/categories"),
                class_11796.method_73619((dispatcher, remote) -> RpcJsonResponse.fromJsonObject(EventRpcHandler.listCategories()),
                        RpcJsonResponse.CODEC).method_73630("List event categories").method_73631());

        // A single string parameter decoded with Codec.STRING; the decoded string is handed to the
        // handler unchanged as the event name.
        register("events/status", "Get the status of an event",
                new class_11818("eventName", class_11821.method_73724("string")), Codec.STRING,
                (dispatcher, eventName, remote) -> RpcJsonResponse.fromJsonObject(EventRpcHandler.getEventStatus(eventName)));

        register("events/toggle", "Enable or disable an event",
                new class_11818("request", ModRpcSchema.EVENT_TOGGLE_REQUEST.method_73727()), RpcEventToggleRequest.CODEC,
                (dispatcher, request, remote) -> RpcJsonResponse.fromJsonObject(
                        EventRpcHandler.toggleEvent(request.eventName(), request.enabled())));

        register("events/player/set", "Set a player's event override",
                new class_11818("request", ModRpcSchema.PLAYER_EVENT_REQUEST.method_73727()), RpcPlayerEventRequest.CODEC,
                (dispatcher, request, remote) -> RpcJsonResponse.fromJsonObject(
                        EventRpcHandler.setPlayerEventOverride(request.playerUuid(), request.eventName(), request.enabled())));

        register("events/player/get", "Get a player's event overrides",
                new class_11818("playerUuid", class_11821.method_73724("string")), Codec.STRING,
                (dispatcher, playerUuid, remote) -> RpcJsonResponse.fromJsonObject(EventRpcHandler.getPlayerEventOverrides(playerUuid)));

        register("events/player/clear", "Clear a player's event overrides",
                new class_11818("playerUuid", class_11821.method_73724("string")), Codec.STRING,
                (dispatcher, playerUuid, remote) -> RpcJsonResponse.fromJsonObject(EventRpcHandler.clearPlayerEventOverrides(playerUuid)));

        // Broadcasts first and replies {"success": true} only once broadcastCustomNotification has
        // returned; the reply carries no other field.
        register("notification/send", "Send a custom notification to all management clients",
                new class_11818("notification", ModRpcSchema.CUSTOM_NOTIFICATION.method_73727()), RpcCustomNotification.CODEC,
                (dispatcher, notification, remote) -> {
                    NotificationBroadcaster.broadcastCustomNotification(notification.type(), notification.title(),
                            notification.message(), notification.source(), notification.level());
                    JsonObject response = new JsonObject();
                    response.addProperty("success", true);
                    return RpcJsonResponse.fromJsonObject(response);
                });

        // Logged only after every registration above has completed.
        MsmplusMod.LOGGER.info("MSMPlus RPC methods registered");
    }

    /**
     * Registers plus:<path> with the handler, paramsCodec for the request and
     * RpcJsonResponse.CODEC for the reply. The description goes through method_73630 and the
     * single parameter through method_73628, and method_73631 finishes the value stored in the
     * registry.
     */
    private static <P> void register(String path, String description, class_11818 parameter, Codec<P> paramsCodec,
                                     class_11796.class_11801<P, RpcJsonResponse> handler) {
        class_2378.method_10230(class_7923.field_62490, class_2960.method_60655("plus", path),
                class_11796.method_73620(handler, paramsCodec, RpcJsonResponse.CODEC)
                        .method_73630(description)
                        .method_73628(parameter)
                        .method_73631());
    }
}
